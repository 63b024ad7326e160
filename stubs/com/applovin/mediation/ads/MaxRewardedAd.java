// Stand-in for the AppLovin MAX SDK, not the SDK itself: only what this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullScreenAd {
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    /** A new instance on each call, bound to the calling activity. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // A new instance on each call here, while the real SDK returns one instance per ad unit
        // id.
        return new MaxRewardedAd(adUnitId, activity);
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (!open()) return;
        MaxRewardedAdListener shown = listener;
        post(() -> {
            shown.onAdDisplayed(this);
            shown.onRewardedVideoStarted(this);
            shown.onRewardedVideoCompleted(this);
            shown.onUserRewarded(this, new MaxReward() {});
            shown.onAdHidden(this);
        });
    }
}
