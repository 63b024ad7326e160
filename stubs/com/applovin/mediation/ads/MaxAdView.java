// Stand-in for the AppLovin MAX SDK, not the SDK itself: only what this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner as a plain view; a load fills when the ad unit id is set. */
public class MaxAdView extends View implements MaxAd {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        FullScreenAd.load(this, listener, () -> {});
    }

    /**
     * No-op here; in MAX this stops the refresh.
     */
    public void stopAutoRefresh() {
    }

    public void destroy() {
    }
}
