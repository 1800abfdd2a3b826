/*
 * Raised for an aborted request; catching NoConnectionException also catches this.
 */
package com.b.a.net.error;

public class RequestCanceledException extends NoConnectionException {

    public RequestCanceledException() {
        super("Request canceled");
    }
}
