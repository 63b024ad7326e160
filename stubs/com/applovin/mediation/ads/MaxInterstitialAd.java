// Stand-in for the AppLovin MAX SDK, not the SDK itself: only what this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullScreenAd {
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (!open()) return;
        MaxAdListener shown = listener;
        // Hidden at once; MAX waits for the user.
        post(() -> {
            shown.onAdDisplayed(this);
            shown.onAdHidden(this);
        });
    }
}
