/*
 * Wraps AppLovin MAX banner, interstitial and rewarded ads for AdManager. The constructor selects
 * the "max" mediation provider and starts SDK initialization; the interstitial and rewarded
 * objects are created and loaded only in the initialization callback, so their ready checks return
 * false until then. Full-screen ads reload after being hidden or failing to display, and load
 * failures retry after a doubling delay. Rewarded callbacks report rewards and closes back to
 * AdManager. The banner is built on demand in a top-centred FrameLayout over the activity content;
 * if it fails to load it is torn down and reported to onBannerFailed.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

public class AppLovinAds implements MaxAdViewAdListener {
    private Activity activity;
    private AdManager adManager;

    private String bannerAdUnitId;
    private String interstitialAdUnitId;
    private String rewardedAdUnitId;

    private MaxAdView bannerView;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    private boolean bannerLoaded = false;
    /**
     * Consecutive load failures, used as the backoff exponent and reset to 0 on a successful load.
     */
    private int interstitialRetryCount;
    private int rewardedRetryCount;
    /**
     * Copied from loadBanner's argument so the banner's onAdLoaded callback can read it later.
     */
    private boolean bannerShowOnLoad;
    private FrameLayout bannerContainer;

    public AppLovinAds(Activity activity, AdManager adManager,
                       String bannerId, String interstitialId, String rewardedId) {
        this.activity = activity;
        this.adManager = adManager;

        bannerAdUnitId = bannerId;
        interstitialAdUnitId = interstitialId;
        rewardedAdUnitId = rewardedId;

        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this.activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Both full-screen ad fields are assigned only here, so they stay null until
                // initialization finishes.
                loadInterstitial();
                loadRewarded();
            }
        });
    }

    private void loadInterstitial() {
        // Each call replaces interstitialAd with a new object and a new listener.
        interstitialAd = new MaxInterstitialAd(interstitialAdUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                interstitialRetryCount = 0;
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // A failed display starts a fresh load so the next show has an ad.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Once the user closes an interstitial, the next one is loaded at once.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // retry with exponential backoff, capped at 2^6 seconds
                interstitialRetryCount++;
                // Example: count 1 gives 2^1 = 2 s (2000 ms), count 3 gives 8 s, and from count 6
                // on the exponent stays at 6, so the delay is 64 s.
                long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryCount)));
                // new Handler() binds to the Looper of the thread delivering this callback, and
                // the retry runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMs);
            }
        });
        interstitialAd.loadAd();
    }

    private void loadRewarded() {
        // getInstance returns the SDK's shared rewarded object for this ad unit id.
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                rewardedRetryCount = 0;
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Closing the rewarded ad clears AdManager's busy flag whether or not
                // onUserRewarded fired, so a skipped video still allows a new request.
                adManager.resetRewardBusy();
                rewardedAd.loadAd();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // retry with exponential backoff, capped at 2^6 seconds
                rewardedRetryCount++;
                // Same schedule as the interstitial: 2, 4, 8 and so on up to 64 seconds.
                long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardedRetryCount)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMs);
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd ad) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad) {}

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                // AdManager ignores this unless a guarded reward request is active.
                adManager.onRewardEarned();
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Acts only once a banner has loaded; stopping auto refresh keeps the hidden view from
     * fetching new ads.
     */
    public void hideBanner() {
        if (bannerLoaded) {
            bannerView.setVisibility(View.GONE);
            bannerView.stopAutoRefresh();
        }
    }

    /**
     * False until SDK initialization has completed: interstitialAd is null until then.
     */
    public boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Also false until SDK initialization completes: rewardedAd stays null until then.
     */
    public boolean isRewardedReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Returns at once if a banner has already loaded. Otherwise each call builds a new view and
     * container, and the view is attached before loadAd is called.
     */
    public void loadBanner(boolean show) {
        if (bannerLoaded) return;
        bannerShowOnLoad = show;
        bannerView = new MaxAdView(bannerAdUnitId, activity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Nothing in this class sets bannerLoaded back to false once it is true.
                bannerLoaded = true;
                if (bannerShowOnLoad)
                    hideBanner();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // On failure the view and its container are detached and the view destroyed, and
                // AdManager may move the banner to another network.
                bannerContainer.removeView(bannerView);
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                bannerView.destroy();
                // bannerLoaded stays false here, so a later loadBanner call builds a new view and
                // container.
                adManager.onBannerFailed("AppLovin");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}
        });
        // Full width, content height, top-centred; addContentView layers the container over the
        // activity's existing content.
        bannerContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bannerContainer.setLayoutParams(layoutParams);
        activity.addContentView(bannerContainer, layoutParams);
        bannerContainer.addView(bannerView);
        bannerView.loadAd();
    }

    public void showInterstitial() {
        // Checking isInterstitialReady makes calls before SDK initialization do nothing.
        if (isInterstitialReady())
            interstitialAd.showAd();
    }

    public void showRewarded() {
        // AdManager checks isRewardedReady before calling this.
        if (rewardedAd.isReady())
            rewardedAd.showAd();
    }

    /**
     * Class-level MaxAdViewAdListener callbacks: they apply the same interstitial retry counter,
     * backoff and reload steps to interstitialAd as the listener set in loadInterstitial.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        interstitialRetryCount = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        interstitialRetryCount++;
        long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interstitialRetryCount)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMs);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdClicked(final MaxAd ad) {}

    @Override
    public void onAdHidden(final MaxAd ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        interstitialAd.loadAd();
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {}

    @Override
    public void onAdCollapsed(final MaxAd ad) {}

}
