/*
 * Starts Chartboost with the app id and signature and routes its delegate to AdManager, where a
 * completed rewarded video earns the reward and a dismissal caches another video at the location
 * it came from.
 */
package ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBLocation;

/**
 * Wraps the Chartboost rewarded video at the default location. A video is cached at start and
 * again after each dismissal.
 */
public class SecondaryAds {
    private Activity activity;
    private AdManager adManager;

    public SecondaryAds(Activity activity, AdManager adManager, String appId, String appSignature) {
        this.activity = activity;
        this.adManager = adManager;

        Chartboost.startWithAppId(activity, appId, appSignature);
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                // Only completion earns; a dismissal without completion just recaches.
                adManager.onRewardEarned();
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                // Recaching on dismiss keeps a video cached for the next isReady check.
                Chartboost.cacheRewardedVideo(location);
            }
        });
        Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    public boolean isReady() {
        return Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }

    public void show() {
        // Shows without checking isReady; the caller decides when to call it.
        Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
    }
}
