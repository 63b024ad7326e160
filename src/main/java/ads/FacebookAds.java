/*
 * Wraps Audience Network banner, interstitial and rewarded video ads for AdManager. The
 * constructor sets data processing options, initializes the SDK, creates the banner view without
 * loading it, and creates and loads the interstitial and rewarded ads. showBanner places the
 * banner in a RelativeLayout with id 456 over the activity content and only then loads it;
 * replaceBanner and destroyBanner take that container down and build a fresh view. Interstitial
 * dismissal and rewarded completion report a reward to AdManager and start a new load, while an
 * interstitial that cannot be shown is passed to retryInterstitial.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookAds {
    private Activity activity;
    private AdManager adManager;

    private String bannerPlacementId;
    private String interstitialPlacementId;
    private String rewardedPlacementId;
    private String nativePlacementId;

    private AdView bannerAd = null;
    private InterstitialAd interstitialAd = null;
    private RewardedVideoAd rewardedAd = null;
    private NativeAd nativeAd = null;

    /**
     * Set by the banner's onAdLoaded and cleared only by destroyBanner; while it is true,
     * showBanner returns at once.
     */
    private boolean bannerLoaded = false;

    public FacebookAds(Activity activity, AdManager adManager,
                       String bannerId, String interstitialId, String rewardedId, String nativeId) {
        this.activity = activity;
        this.adManager = adManager;

        bannerPlacementId = bannerId;
        interstitialPlacementId = interstitialId;
        rewardedPlacementId = rewardedId;
        nativePlacementId = nativeId;

        // The options are set before the SDK is initialized and before any ad object is created.
        AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);
        AudienceNetworkAds.initialize(this.activity);
        createBanner();
        createInterstitial();
        createRewarded();
        initNative();
    }

    private void createBanner() {
        // Creates the view only; showBanner loads it after attaching it.
        bannerAd = new AdView(activity, bannerPlacementId, AdSize.BANNER_HEIGHT_50);
    }

    private void createInterstitial() {
        interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
        loadInterstitial();
    }

    private void initNative() {
    }

    private void createRewarded() {
        rewardedAd = new RewardedVideoAd(activity, rewardedPlacementId);
        loadRewarded();
    }

    private void loadBanner() {
        AdView.AdViewLoadConfig loadAdConfig = bannerAd.buildLoadAdConfig()
                .withAdListener(new AdListener() {
                    @Override
                    public void onError (Ad ad, AdError error) {
                        // AdManager only counts "FBAds" banner failures, and bannerLoaded stays
                        // false.
                        adManager.onBannerFailed("FBAds");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        bannerLoaded = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {}

                    @Override
                    public void onLoggingImpression(Ad ad) {}
                }).build();

        bannerAd.loadAd(loadAdConfig);
    }

    /**
     * Detaches the banner and its container (id 456), destroys the banner and creates a new one.
     */
    private void replaceBanner() {
        // If no view with this id is attached, the result is null and the next line throws;
        // destroyBanner and showBanner both catch exceptions.
        RelativeLayout relativeLayout = activity.findViewById(456);
        relativeLayout.removeView(bannerAd);
        ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        bannerAd.destroy();
        createBanner();
    }

    /**
     * Any exception during removal is swallowed. The container goes with the banner, and a new
     * banner view replaces the destroyed one. bannerLoaded is cleared either way, so showBanner
     * can attach a new banner.
     */
    public void destroyBanner(){
        try {
            if (bannerLoaded)
                replaceBanner();
        }
        catch(Exception e) {
        }
        bannerLoaded = false;
    }

    public void hideBanner(){
        if (bannerLoaded)
            bannerAd.setVisibility(View.GONE);
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    public boolean isNativeReady() {
        return false;
    }

    public boolean isInterstitialLoaded(boolean fully) {
        return interstitialAd.isAdLoaded();
    }

    @SuppressLint("ResourceType")
    public void showBanner() {
        // Once destroyBanner has cleared the flag, a fresh banner can be attached here.
        if (bannerLoaded) return;
        try {
            // drop the previous container (id 456) before attaching a fresh banner
            if (bannerAd.getParent() != null)
                replaceBanner();
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            relativeLayout.setId(456);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The container fills the parent, while the banner keeps its own size and sits
            // top-centre inside it.
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            relativeLayout.addView(bannerAd, bannerParams);
            activity.addContentView(relativeLayout, containerParams);
            // Loading starts only after the view is attached to the activity.
            loadBanner();
        } catch(Exception e){
            // If building or attaching the layout throws, a load is still attempted.
            loadBanner();
        }
    }

    public void loadInterstitial() {
        InterstitialAd.InterstitialAdLoadConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {}

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {}

                    @Override
                    public void onLoggingImpression(Ad ad) {}

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // A dismissed interstitial both reloads and reports a reward; AdManager
                        // ignores the reward unless a guarded reward request is active.
                        loadInterstitial();
                        adManager.onRewardEarned();
                    }
                }).build();

        interstitialAd.loadAd(loadAdConfig);
    }

    public void loadRewarded() {
        RewardedVideoAd.RewardedVideoAdLoadConfig loadAdConfig = rewardedAd.buildLoadAdConfig()
                .withAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // The reward is reported before the reload; onRewardedVideoClosed clears
                        // rewardBusy, which covers a video closed before completion.
                        adManager.onRewardEarned();
                        loadRewarded();
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        adManager.resetRewardBusy();
                        loadRewarded();
                    }
                }).build();

        rewardedAd.loadAd(loadAdConfig);
    }

    public void displayBanner() {
        if (bannerLoaded)
            bannerAd.setVisibility(View.VISIBLE);
    }

    public void showInterstitial() {
        try {
            if (null != interstitialAd) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // When the interstitial is not loaded, the request is handed to the primary
                    // network and a new load starts; an exception from show triggers the same
                    // handoff without a reload.
                    adManager.retryInterstitial("FBAds");
                    loadInterstitial();
                }
            }
        } catch(Exception e){
            adManager.retryInterstitial("FBAds");
        }
    }

    public void showRewarded() {
        if (null != rewardedAd && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        } else if (null != rewardedAd) {
            // When the ad is not loaded, nothing is shown and a new load starts instead.
            loadRewarded();
        }
    }

}
