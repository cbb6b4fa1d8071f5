/* Stand-in for the host plug-in framework (stubs/): keeps the last result a plug-in reported. */
package com.talvalio.sdk.wrapper;

public class ChannelListenerContainer {
    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();
    private int lastCode;
    private String lastMessage;

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String message, Object ref) {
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
