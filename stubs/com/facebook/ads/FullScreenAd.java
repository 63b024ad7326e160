// Stand-in for the Audience Network SDK (com.facebook.ads), not the SDK itself: only what this project calls.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/** What the interstitial and the rewarded video share: a placement that fills when its id is set. */
abstract class FullScreenAd implements Ad {
    private final Context context;
    private final String placementId;
    private boolean loaded;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** Reports a load of placementId, on the main looper, to the ad that made the request. */
    static void load(Ad ad, String placementId, AdListener listener, Runnable filled) {
        post(() -> {
            // Any non-empty id fills here, while the real SDK can still report no fill.
            if (placementId != null && !placementId.isEmpty()) {
                filled.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, new AdError());
            }
        });
    }

    void load(AdListener listener) {
        load(this, placementId, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Opens the ad's screen and uses the ad up; false when nothing is loaded. */
    boolean open() {
        if (!loaded) return false;
        loaded = false;
        context.startActivity(new Intent(getClass().getName()).putExtra("id", placementId));
        return true;
    }
}
