package com.androidnetworking.error;

/**
 * Stand-in for the networking library's error: a failed call, an HTTP status of 400 or more, or
 * a body that is not the JSON asked for.
 */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
