/*
 * Keeps the activity, the AdManager and the key passed in as extraAdsKey; init has no body,
 * isReady returns false and show takes no action.
 */
package ads;

import android.app.Activity;

public class ExtraAds {

    private Activity activity;
    private AdManager adManager;

    private String adUnitId;

    public ExtraAds(Activity activity, AdManager adManager, String extraAdsKey) {
        this.activity = activity;
        this.adManager = adManager;
        adUnitId = extraAdsKey;
        init();
    }

    private void init() {

    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

}
