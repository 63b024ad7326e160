// Stand-in for the AdColony SDK, not the SDK itself: only what this project calls.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Intent;

/** A filled interstitial for one zone; it can be shown once. */
public class AdColonyInterstitial {
    private final Activity activity;
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(Activity activity, String zoneId, AdColonyInterstitialListener listener) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        if (shown) return false;
        shown = true;
        activity.startActivity(new Intent(getClass().getName()).putExtra("id", zoneId));
        // Closes at once; AdColony waits for the user.
        AdColony.post(() -> {
            listener.onOpened(this);
            listener.onClosed(this);
        });
        return true;
    }
}
