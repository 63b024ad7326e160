// Stand-in for the Unity Ads SDK, not the SDK itself: only what this project calls.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * One default placement, a rewarded video, that fills once initialised with a game id and is
 * cached again after each finish.
 */
public class UnityAds {
    static final String DEFAULT_PLACEMENT = "rewardedVideo";
    private static String gameId;
    private static IUnityAdsListener listener;
    private static boolean ready;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        ready = false;
        cache();
    }

    private static void cache() {
        String id = gameId;
        IUnityAdsListener to = listener;
        post(() -> {
            if (id == null || id.isEmpty()) {
                to.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
            } else {
                ready = true;
                to.onUnityAdsReady(DEFAULT_PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    /** Plays the default placement to its end and uses it up. */
    public static void show(Activity activity) {
        if (!ready) return;
        ready = false;
        activity.startActivity(new Intent(UnityAds.class.getName()).putExtra("id", DEFAULT_PLACEMENT));
        IUnityAdsListener shown = listener;
        post(() -> {
            shown.onUnityAdsStart(DEFAULT_PLACEMENT);
            // The result is always COMPLETED here, while the real SDK can also report SKIPPED or
            // ERROR.
            shown.onUnityAdsFinish(DEFAULT_PLACEMENT, FinishState.COMPLETED);
            cache();
        });
    }
}
