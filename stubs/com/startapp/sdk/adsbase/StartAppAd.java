// Stand-in for the StartApp SDK, not the SDK itself: only what this project calls.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad that fills when the SDK was started with an app id, and shows as a return ad: on the
 * first resume after a pause, once.
 */
public class StartAppAd {
    private final Context context;
    private boolean loaded;
    private boolean paused;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd() {
        String appId = StartAppSDK.appId;
        new Handler(Looper.getMainLooper()).post(() -> loaded = appId != null && !appId.isEmpty());
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        if (paused && loaded) {
            loaded = false;
            context.startActivity(new Intent(getClass().getName()).putExtra("id", StartAppSDK.appId));
        }
        paused = false;
    }
}
