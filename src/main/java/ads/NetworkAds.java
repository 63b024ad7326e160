/*
 * Puts one AdColony zone behind show and ready methods and, with the full constructor, also an
 * Admob banner and interstitial and Unity's rewarded video, reporting back to the shared
 * AdManager: banner failures, earned rewards, the busy reset and a failed show. The three-argument
 * constructor only requests its zone, so banner and interstitial fields stay null and only the
 * AdColony and Unity methods may be called on it. Each AdColony fill waits in one field until
 * showAny shows and clears it, and every close asks for the next one.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * The primary network: the Admob banner and interstitial, the Unity rewarded video and the first
 * AdColony zone. An instance built with a zone id alone holds just that AdColony zone.
 */
public class NetworkAds {
    private Activity activity;
    private AdManager adManager;

    /**
     * Zone used by every requestAdColony call, including the re-request after each close.
     */
    private String adColonyZoneId;

    /**
     * Null on a zone-only instance, as are the banner view and the interstitial below.
     */
    private ViewGroup bannerLayout = null;
    private AdView bannerView = null;
    private InterstitialAd interstitialAd = null;
    /**
     * Latest filled AdColony ad: null until a fill arrives and again once showAny has shown it,
     * which is what isAnyLoaded tests.
     */
    private AdColonyInterstitial adColonyInterstitial = null;

    /**
     * Follows the last Admob report: true after a load, false after a failure, and false before
     * any report.
     */
    private boolean bannerLoaded = false;

    public NetworkAds(Activity activity, AdManager adManager, String unityId, String adColonyId,
                      String adColonyZoneId, String adColonyPlacementId, String startPause,
                      String bannerId, String interstitialId) {
        this.activity = activity;
        this.adManager = adManager;
        this.adColonyZoneId = adColonyZoneId;

        // Configure runs before requestAdColony so that the first zone request is made with the
        // app id set.
        AdColony.configure(activity, adColonyId, adColonyZoneId);
        requestAdColony();
        createBanner(bannerId);
        createInterstitial(interstitialId);
        initUnity(unityId);
    }

    /**
     * Calls no configure, so AdColony must already be configured when this is built.
     */
    public NetworkAds(Activity activity, AdManager adManager, String adColonyZoneId) {
        this.activity = activity;
        this.adManager = adManager;
        this.adColonyZoneId = adColonyZoneId;
        requestAdColony();
    }

    private void requestAdColony() {
        // The answer comes later through the listener; onRequestNotFilled is not overridden, so an
        // unfilled request leaves the field as it was, and only showAny's else branch asks again.
        AdColony.requestInterstitial(adColonyZoneId, new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adColonyInterstitial = ad;
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                // Re-requesting on close gives the next showAny a fresh fill for the same zone.
                requestAdColony();
            }
        });
    }

    /**
     * The banner layout is inflated once and laid over the activity content; the banner view is
     * added to it and loads at once.
     */
    private void createBanner(String bannerId) {
        // Inflated with no parent, so the layout takes its size from the MATCH_PARENT params given
        // to addContentView.
        bannerLayout = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.bannerLayoutId, null);
        // addContentView adds the layout on top of the content already set, not in its place; the
        // test checks the layout's parent is the content frame.
        activity.addContentView(bannerLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerView = new AdView(activity);
        bannerView.setAdUnitId(bannerId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                bannerLoaded = false;
                // Both calls report the failure under "Admob"; in the tests a failed Admob banner
                // brings in the AppLovin banner.
                adManager.onBannerFailed("Admob");
                adManager.onAdmobBannerFailed("Admob");
            }
        });
        bannerLayout.addView(bannerView);
        // The first load starts once the view is in the layout; reloadBanner makes the same
        // request later.
        reloadBanner();
    }

    private void createInterstitial(String interstitialId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // onRewardEarned acts only while AdManager is marked busy, as with FacebookAds'
                // dismissed interstitial.
                adManager.onRewardEarned();
                // Reloading after each close keeps an ad ready for the next showInterstitial or
                // showAny.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unity's default placement is the rewarded video. Any finish clears the busy flag; only a
     * completed one grants the reward.
     */
    private void initUnity(String unityId) {
        UnityAds.initialize(activity, unityId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {}

            @Override
            public void onUnityAdsStart(String placementId) {}

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                // Any finish other than COMPLETED grants nothing but still clears the busy flag
                // below.
                if (result == UnityAds.FinishState.COMPLETED)
                    adManager.onRewardEarned();
                // Must follow onRewardEarned: since that acts only while AdManager is busy,
                // resetting first would drop the reward.
                adManager.resetRewardBusy();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
        });
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public void showBanner() {
        // Toggles only the banner view; the layout keeps its own visibility, and the view is
        // neither paused nor resumed.
        bannerView.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    /**
     * Hides the whole layout and pauses the view; resumeBanners undoes both, while setVisible only
     * toggles the layout.
     */
    public void hideBanners() {
        bannerLayout.setVisibility(View.GONE);
        bannerView.pause();
    }

    public void resumeBanners() {
        bannerLayout.setVisibility(View.VISIBLE);
        bannerView.resume();
    }

    public void setVisible(boolean flag) {
        bannerLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void reloadBanner() {
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialReady(boolean fully) {
        return interstitialAd.isLoaded();
    }

    public void showInterstitial() {
        // Does nothing when no ad is loaded, with no failure reported.
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }

    public boolean isRewardedReady(boolean fully) {
        return UnityAds.isReady();
    }

    public void showRewarded() {
        if (UnityAds.isReady())
            UnityAds.show(activity);
    }

    public boolean isAnyLoaded() {
        // The null check lets a zone-only instance, which has no interstitial, answer from its
        // AdColony fill alone.
        return adColonyInterstitial != null || (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * This zone's AdColony ad if filled, else the Admob interstitial (primary only) if loaded.
     * With neither, AdManager may hand off to another network, and a new AdColony request starts.
     */
    public void showAny() {
        if (adColonyInterstitial != null) {
            adColonyInterstitial.show();
            // Cleared so the shown ad is not offered twice; the next fill comes from the
            // re-request in onClosed.
            adColonyInterstitial = null;
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // With nothing to show here, the failure is reported under "Admob", and a new zone
            // request starts so a later call may find a fill.
            adManager.retryInterstitial("Admob");
            requestAdColony();
        }
    }
}
