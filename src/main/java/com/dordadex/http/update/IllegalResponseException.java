package com.dordadex.http.update;

/**
 * The server answered with a code other than 0. The message carries the server's message and its
 * code as "message###code", the form LoginIllegalResponseException gives too.
 */
public class IllegalResponseException extends IllegalStateException {

    /**
     * JsonCallback.onError splits the code off at the last separator.
     */
    public IllegalResponseException(String msg) {
        super(msg);
    }
}
