// Stand-in for Braze's Android SDK (not served by any reachable registry): the settings given to
// Braze.configure.
package com.braze.configuration;

public class BrazeConfig {
    private final String apiKey;
    private final int defaultNotificationAccentColor;
    private final int sessionTimeout;
    private final boolean handlePushDeepLinksAutomatically;
    private final boolean firebaseCloudMessagingRegistrationEnabled;
    private final String firebaseCloudMessagingSenderIdKey;
    private final boolean locationCollectionEnabled;
    private final boolean geofencesEnabled;
    private final int triggerActionMinimumTimeIntervalSeconds;

    private BrazeConfig(Builder builder) {
        this.apiKey = builder.apiKey;
        this.defaultNotificationAccentColor = builder.defaultNotificationAccentColor;
        this.sessionTimeout = builder.sessionTimeout;
        this.handlePushDeepLinksAutomatically = builder.handlePushDeepLinksAutomatically;
        this.firebaseCloudMessagingRegistrationEnabled = builder.firebaseCloudMessagingRegistrationEnabled;
        this.firebaseCloudMessagingSenderIdKey = builder.firebaseCloudMessagingSenderIdKey;
        this.locationCollectionEnabled = builder.locationCollectionEnabled;
        this.geofencesEnabled = builder.geofencesEnabled;
        this.triggerActionMinimumTimeIntervalSeconds = builder.triggerActionMinimumTimeIntervalSeconds;
    }

    /**
     * Only the api key can be read back in this stub. The other settings reach nothing but
     * toString, whereas the Braze SDK acts on them, for example for session length and push
     * handling.
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Lists the settings for the log, showing only whether the api key is set.
     */
    @Override
    public String toString() {
        return "BrazeConfig{apiKey=" + (apiKey != null ? "<set>" : "null")
                + ", defaultNotificationAccentColor=" + defaultNotificationAccentColor
                + ", sessionTimeout=" + sessionTimeout
                + ", handlePushDeepLinksAutomatically=" + handlePushDeepLinksAutomatically
                + ", firebaseCloudMessagingRegistrationEnabled=" + firebaseCloudMessagingRegistrationEnabled
                + ", firebaseCloudMessagingSenderIdKey=" + firebaseCloudMessagingSenderIdKey
                + ", locationCollectionEnabled=" + locationCollectionEnabled
                + ", geofencesEnabled=" + geofencesEnabled
                + ", triggerActionMinimumTimeIntervalSeconds=" + triggerActionMinimumTimeIntervalSeconds
                + "}";
    }

    public static class Builder {
        private String apiKey;
        private int defaultNotificationAccentColor;
        private int sessionTimeout;
        private boolean handlePushDeepLinksAutomatically;
        private boolean firebaseCloudMessagingRegistrationEnabled;
        private String firebaseCloudMessagingSenderIdKey;
        private boolean locationCollectionEnabled;
        private boolean geofencesEnabled;
        private int triggerActionMinimumTimeIntervalSeconds;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setDefaultNotificationAccentColor(int color) {
            this.defaultNotificationAccentColor = color;
            return this;
        }

        public Builder setSessionTimeout(int seconds) {
            this.sessionTimeout = seconds;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean enabled) {
            this.handlePushDeepLinksAutomatically = enabled;
            return this;
        }

        public Builder setIsFirebaseCloudMessagingRegistrationEnabled(boolean enabled) {
            this.firebaseCloudMessagingRegistrationEnabled = enabled;
            return this;
        }

        public Builder setFirebaseCloudMessagingSenderIdKey(String senderIdKey) {
            this.firebaseCloudMessagingSenderIdKey = senderIdKey;
            return this;
        }

        public Builder setIsLocationCollectionEnabled(boolean enabled) {
            this.locationCollectionEnabled = enabled;
            return this;
        }

        public Builder setGeofencesEnabled(boolean enabled) {
            this.geofencesEnabled = enabled;
            return this;
        }

        public Builder setTriggerActionMinimumTimeIntervalSeconds(int seconds) {
            this.triggerActionMinimumTimeIntervalSeconds = seconds;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}
