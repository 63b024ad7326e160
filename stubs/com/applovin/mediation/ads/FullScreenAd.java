// Stand-in for the AppLovin MAX SDK, not the SDK itself: only what this project calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** What the interstitial and the rewarded ad share: an ad unit that fills when its id is set. */
abstract class FullScreenAd implements MaxAd {
    private final String adUnitId;
    private final Activity activity;
    private boolean ready;

    FullScreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    abstract MaxAdListener listener();

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** Reports a load of adUnitId, on the main looper, to the view or ad that made the request. */
    static void load(MaxAd ad, MaxAdListener listener, Runnable filled) {
        String id = ad.getAdUnitId();
        post(() -> {
            // Fills from a set id alone; AppLovin MAX loads from its servers.
            if (id != null && !id.isEmpty()) {
                filled.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(id, new MaxError() {});
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        load(this, listener(), () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    /** Opens the ad's screen and uses the ad up; false when nothing is ready. */
    boolean open() {
        if (!ready) return false;
        ready = false;
        activity.startActivity(new Intent(getClass().getName()).putExtra("id", adUnitId));
        return true;
    }
}
