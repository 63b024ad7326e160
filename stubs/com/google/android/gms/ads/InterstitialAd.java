// Stand-in for the Google Mobile Ads SDK (Admob), not the SDK itself: only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdView.load(adUnitId, listener, () -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens the ad's screen and uses the ad up. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        context.startActivity(new Intent(getClass().getName()).putExtra("id", adUnitId));
        AdListener shown = listener;
        // Closing fires at once here, while the real ad waits for the user.
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onAdOpened();
            shown.onAdClosed();
        });
    }
}
