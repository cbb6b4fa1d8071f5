/* Stand-in for UC's Gism SDK (an ad service, stubs/): its start-up settings. */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    String appId;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Ignored; the real builder keeps the app name in the config.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String appChannel) {
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
