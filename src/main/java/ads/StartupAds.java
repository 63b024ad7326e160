package ads;

import android.app.Activity;

import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Wraps the StartApp ad. The SDK starts with the app id; pause and resume are the activity's,
 * handed on so that the ad can show when the user returns.
 */
public class StartupAds {
    private Activity activity;
    private StartAppAd startAppAd;

    public StartupAds(Activity activity, String appId) {
        this.activity = activity;
        StartAppSDK.init(activity, appId);
        startAppAd = new StartAppAd(activity);
    }

    /**
     * In the tests, a load is shown once, on the first resume after it.
     */
    public void load() {
        startAppAd.loadAd();
    }

    public void pause() {
        startAppAd.onPause();
    }

    public void resume() {
        startAppAd.onResume();
    }
}
