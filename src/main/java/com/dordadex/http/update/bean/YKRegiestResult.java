package com.dordadex.http.update.bean;

/**
 * A guest account the server made, with its password.
 */
public class YKRegiestResult {
    private String account;
    private String password;

    /**
     * The empty constructor serves Gson. The other carries an account and password from a
     * registration.
     */
    public YKRegiestResult() {
    }

    public YKRegiestResult(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
