// Stand-in for the Facebook Audience Network SDK: a full-screen ad that never fills, so every load
// ends in the listener's onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public static final int NO_FILL = 1001;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        // The error arrives at once on the calling thread, whereas the SDK reports it later, after
        // its request.
        if (config.listener != null) config.listener.onError(this, new AdError(NO_FILL, "No fill"));
    }

    public boolean show() {
        return false;
    }

    public static class LoadConfig {
        InterstitialAdListener listener;
    }

    public static class LoadConfigBuilder {
        private final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
