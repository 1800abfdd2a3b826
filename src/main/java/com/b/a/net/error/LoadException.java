/*
 * Thrown when a reply or a stored file cannot be parsed, read or written.
 */
package com.b.a.net.error;

public class LoadException extends Exception {

   public LoadException(String message) {
      super(message);
   }

   public LoadException(Throwable ex) {
      super(ex);
   }
}
