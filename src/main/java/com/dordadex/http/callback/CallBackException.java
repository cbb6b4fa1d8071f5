/*
 * Checked exception carrying a description; getMessage returns the superclass message unchanged.
 */
package com.dordadex.http.callback;

public class CallBackException extends Exception{

    public CallBackException(String desc) {
        super(desc);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
