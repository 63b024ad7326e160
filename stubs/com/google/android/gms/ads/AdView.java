// Stand-in for the Google Mobile Ads SDK (Admob), not the SDK itself: only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner as a plain view; a load fills when the ad unit id is set. */
public class AdView extends View {
    static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a load of adUnitId to listener on the main looper; a fill runs filled first. */
    static void load(String adUnitId, AdListener listener, Runnable filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                filled.run();
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public void loadAd(AdRequest request) {
        load(adUnitId, listener, () -> {});
    }

    /**
     * Empty here, while the real banner pauses its refresh.
     */
    public void pause() {
    }

    public void resume() {
    }
}
