package com.cybefen.clustersdk.bean;

/**
 * Whether the server lets this install report to its ad channel.
 */
public class ChannelActivateBean {
    /**
     * Stays false when the server's JSON omits the key.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }
}
