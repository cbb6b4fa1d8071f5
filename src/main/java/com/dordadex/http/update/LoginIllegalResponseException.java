/*
 * Exception for a rejected login that carries a numeric code and a verification result alongside
 * the message.
 */
package com.dordadex.http.update;

import com.dordadex.http.update.bean.VerifyingLoginResult;

public class LoginIllegalResponseException extends IllegalResponseException{
    public static final String SPLIT_SEPARATOR = "###";
    private int code;
    private VerifyingLoginResult verifyingLoginResult;

    public LoginIllegalResponseException(String msg) {
        super(msg);
    }

    public LoginIllegalResponseException(String msg, int code, VerifyingLoginResult verifyingLoginResult) {
        super(msg);
        this.code = code;
        this.verifyingLoginResult = verifyingLoginResult;
    }

    @Override
    public String getMessage() {
        // Appends the code after ###, so message expired with code 401 gives expired###401. The
        // one-argument constructor leaves code at 0.
        return super.getMessage() + SPLIT_SEPARATOR + code;
    }

    public VerifyingLoginResult getVerifyingLoginResult() {
        return verifyingLoginResult;
    }
}
