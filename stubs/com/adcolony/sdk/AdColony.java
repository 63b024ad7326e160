// Stand-in for the AdColony SDK, not the SDK itself: only what this project calls.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static Activity activity;
    private static String appId;

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static boolean isSet(String id) {
        return id != null && !id.isEmpty();
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdColony.activity = activity;
        AdColony.appId = appId;
        return true;
    }

    /** Fills when AdColony was configured with an app id and zoneId is set. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        // Fills from the ids alone in this stub; AdColony fills from its servers.
        boolean fills = isSet(appId) && isSet(zoneId);
        Activity shownIn = activity;
        post(() -> {
            if (fills) listener.onRequestFilled(new AdColonyInterstitial(shownIn, zoneId, listener));
            else listener.onRequestNotFilled(new AdColonyZone());
        });
        return true;
    }
}
