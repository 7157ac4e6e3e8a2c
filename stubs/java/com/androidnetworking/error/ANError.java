package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's request error: a failed connection, a non-2xx status or a
 * reply that is not a JSON object.
 */
public class ANError extends Exception {

    /**
     * Keeps only a cause; the library's ANError also carries an error code and body.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
