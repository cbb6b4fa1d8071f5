/* Stand-in for the host plug-in framework (stubs/): the channel configuration the host sets. */
package com.talvalio.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static ChannelConf channelConf = new ChannelConf(new JSONObject());

    public static ChannelConf getChannelConf() {
        return channelConf;
    }

    public static void setChannelConf(JSONObject values) {
        channelConf = new ChannelConf(values);
    }

    public static class ChannelConf {
        private final JSONObject values;

        ChannelConf(JSONObject values) {
            this.values = values;
        }

        public Object getValue(String key) throws JSONException {
            return values.get(key);
        }
    }
}
