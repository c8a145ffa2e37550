/*
 * Immutable settings built through a Builder bound to the Application. Each string starts as ""
 * unless its builder method is called, and build copies the builder's current values into a new
 * GismConfig.
 */
package com.elsavia.sdk;

import android.app.Application;

/**
 * The app's id, name and channel for GismSDK.init.
 */
public final class GismConfig {
    /**
     * The fields are package-private finals that GismSDK.init reads directly, since the class has
     * no getters.
     */
    final Application application;
    final String appId;
    final String appName;
    final String appChannel;

    private GismConfig(Builder builder) {
        application = builder.application;
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    @Override
    public String toString() {
        // The Application is left out; an unset id shows as an empty value, e.g. "appId=, ".
        return "GismConfig{appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel + "}";
    }

    public static final class Builder {
        private final Application application;
        /**
         * The defaults are "" rather than null, but a setter given null stores null because the
         * setters do no check.
         */
        private String appId = "";
        private String appName = "";
        private String appChannel = "";

        private Builder(Application application) {
            this.application = application;
        }

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /**
         * Each call makes a new config from the builder's values at that moment, so later builder
         * changes don't reach configs already built.
         */
        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
