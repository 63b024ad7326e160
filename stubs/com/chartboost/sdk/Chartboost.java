// Stand-in for the Chartboost SDK, not the SDK itself: only what this project calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Rewarded videos cached by location. A cache fills once started with both an app id and an app
 * signature; a shown video is used up.
 */
public class Chartboost {
    private static Activity activity;
    private static boolean started;
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        cached.clear();
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheRewardedVideo(String location) {
        boolean fills = started;
        post(() -> {
            if (fills) {
                cached.add(location);
                delegate.didCacheRewardedVideo(location);
            } else {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.remove(location)) return;
        activity.startActivity(new Intent(Chartboost.class.getName()).putExtra("id", location));
        ChartboostDelegate shown = delegate;
        post(() -> {
            shown.didDisplayRewardedVideo(location);
            // The reward is always 1 here, while the real SDK passes the amount set for the app.
            shown.didCompleteRewardedVideo(location, 1);
            shown.didDismissRewardedVideo(location);
        });
    }
}
