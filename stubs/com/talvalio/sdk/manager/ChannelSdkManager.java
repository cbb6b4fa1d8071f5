/* Stand-in for the host plug-in framework (stubs/): keeps the last login result a plug-in reported. */
package com.talvalio.sdk.manager;

public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();
    private int lastCode;
    private String lastMessage;

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public void onChannelLogined(int code, String message, Object ref) {
        lastCode = code;
        lastMessage = message;
    }

    public int getLastCode() {
        return lastCode;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
