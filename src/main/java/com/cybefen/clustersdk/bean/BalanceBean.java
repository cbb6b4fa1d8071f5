package com.cybefen.clustersdk.bean;

/**
 * A YSDK balance and the rate of the game currency to the fen.
 */
public class BalanceBean {
    private int balance;
    /**
     * Both fields stay 0 when the server's JSON omits them.
     */
    private int rate;

    public int getBalance() {
        return balance;
    }

    public int getRate() {
        return rate;
    }
}
