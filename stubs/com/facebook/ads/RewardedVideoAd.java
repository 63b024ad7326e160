// Stand-in for the Audience Network SDK (com.facebook.ads), not the SDK itself: only what this project calls.
package com.facebook.ads;

import android.content.Context;

/**
 * Here any non-empty placement id fills and show() fires impression, completed and closed at once,
 * unlike the SDK, which awaits network fill and the viewer.
 */
public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoAdLoadConfig buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfig();
    }

    public void loadAd(RewardedVideoAdLoadConfig config) {
        listener = config.listener;
        load(listener);
    }

    public boolean show() {
        if (!open()) return false;
        RewardedVideoAdListener shown = listener;
        post(() -> {
            shown.onLoggingImpression(this);
            shown.onRewardedVideoCompleted();
            shown.onRewardedVideoClosed();
        });
        return true;
    }

    public static class RewardedVideoAdLoadConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoAdLoadConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfig build() {
            return this;
        }
    }
}
