/*
 * Checked exception for a request that ended without a usable reply.
 */
package com.b.a.net.error;

public class NoConnectionException extends Exception {

   public NoConnectionException() {
      super("No connection");
   }

   public NoConnectionException(String message) {
      super(message);
   }
}
