/*
 * Robolectric tests that build AdManager in a real activity with ids from fields and check,
 * through the ad screens started as intents, the toasts, dialogs and view tree, which network each
 * request reaches and in what order. An empty id makes that network's load fail, which is how a
 * test sets up failures before calling start() or create(). Idling the main looper delivers the
 * SDK callbacks that were posted, so a call made before idle() finds nothing loaded and no ad
 * closed.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives AdManager as an Activity creates it, over the SDK stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Set by create(); shown() and the view lookups read the latest one.
     */
    private CountingActivity activity;
    /**
     * Bumped by the reward listener create() installs.
     */
    private int rewards = 0;

    /**
     * A test may blank any of these before start() to make that network fail; JUnit builds a new
     * instance per test, so the values reset.
     */
    private String unity = "unity-game", zone2 = "zone-2", startApp = "startapp-app";
    private String admobBanner = "admob-banner", admobInterstitial = "admob-interstitial";
    private String chartboostSignature = "chartboost-signature", fbInterstitial = "fb-interstitial";
    private String appLovinBanner = "applovin-banner", appLovinRewarded = "applovin-rewarded";

    /** Counts the AppLovin banner's tries: each adds its container, a FrameLayout, to the content. */
    public static class CountingActivity extends Activity {
        int appLovinBannerTries = 0;

        @Override
        public void addContentView(View view, ViewGroup.LayoutParams params) {
            if (view instanceof FrameLayout) appLovinBannerTries++;
            // Still adds the view, so the layout assertions see it.
            super.addContentView(view, params);
        }
    }

    /**
     * Idles after creating so that the load results are in; tests that must act before any report
     * call create() directly.
     */
    private AdManager start() {
        AdManager adManager = create();
        idle();
        return adManager;
    }

    /** As the Activity creates it, before the SDKs have reported anything. */
    private AdManager create() {
        // setup() drives the activity through create, start and resume, so it has a window and
        // content frame before AdManager is built.
        activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        // The two-zone array gives showNetwork zones 1 and 2.
        AdManager adManager = new AdManager(activity, unity, "adcolony-app", new String[] {"zone-1", zone2},
                "adcolony-placement", startApp, admobBanner, admobInterstitial,
                "chartboost-app", chartboostSignature, "extra-key", "", "", "",
                "fb-banner", fbInterstitial, "fb-rewarded", "fb-native",
                appLovinBanner, "applovin-interstitial", appLovinRewarded);
        adManager.setRewardListener(() -> rewards++);
        return adManager;
    }

    private static void idle() {
        // Runs the callbacks the SDKs have posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad screens opened since the last call, oldest first, each as its SDK class and ad id. */
    private String shown() {
        StringBuilder shown = new StringBuilder();
        // Each call takes the newest remaining intent, so inserting at the front turns the list
        // oldest first.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
            shown.insert(0, " " + intent.getAction().replaceAll(".*\\.", "") + ":" + intent.getStringExtra("id"));
        // Trim drops the leading space; with nothing opened the result is "".
        return shown.toString().trim();
    }

    /**
     * Depth-first over children in order, returning the first match, or null if none.
     */
    private <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private <T extends View> T find(Class<T> type) {
        // Searching from the decor view also reaches views added with addContentView next to the
        // content.
        return find(type, activity.getWindow().getDecorView());
    }

    private int appLovinBannerTries() {
        // Idles first, so the banner loads posted so far have made their tries.
        idle();
        return activity.appLovinBannerTries;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void setUpLaysTheBannerLayoutOverTheContentWithTheAdmobBanner() {
        start();
        AdView banner = find(AdView.class);
        ViewGroup layout = (ViewGroup) banner.getParent();

        // Compares classes, not instances: the banner's parent is of the same type as a freshly
        // inflated banner layout, and that layout sits in the content frame.
        assertEquals(activity.getLayoutInflater().inflate(LayoutIds.bannerLayoutId, null).getClass(), layout.getClass());
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void eachRewardRequestShowsTheFirstReadyNetworkInItsOrderAndGrantsTheReward() {
        AdManager adManager = start();
        // Idling after each request closes its ad and frees AdManager before the next one.
        for (Runnable request : new Runnable[] {adManager::playRewardAd, adManager::playRewardAdFirst,
                adManager::playRewardAppLovinFirst, adManager::playRewardAll, adManager::playRewardNoUnity,
                adManager::playRewardFallback}) {
            request.run();
            idle();
        }

        // Each request shows its own first ready network, so the list reads as the six orders in
        // turn.
        assertEquals("RewardedVideoAd:fb-rewarded MaxRewardedAd:applovin-rewarded MaxRewardedAd:applovin-rewarded"
                + " InterstitialAd:admob-interstitial UnityAds:rewardedVideo UnityAds:rewardedVideo", shown());
        // One reward per request, since each shown ad ran to its end.
        assertEquals(6, rewards);
        assertEquals("Congratulations!\nItem Unlocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardRequestWhileOneIsShowingIsIgnoredUntilTheAdCloses() {
        AdManager adManager = start();
        adManager.playRewardAd();
        // Sent before any idle, while the FB video has not closed, so it is ignored.
        adManager.playRewardAdFirst();
        assertEquals("RewardedVideoAd:fb-rewarded", shown());

        // Delivers the close, which frees the next request.
        idle();
        adManager.playRewardAdFirst();
        assertEquals("MaxRewardedAd:applovin-rewarded", shown());
    }

    @Test
    public void withNothingReadyEveryRewardRequestShowsTheNoVideoDialog() {
        // The chained assignment blanks all four ids.
        unity = fbInterstitial = admobInterstitial = appLovinRewarded = "";
        AdManager adManager = create();
        // Before the AppLovin SDK has reported its start-up.
        adManager.playRewardAdFirst();
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Video Available!", shadowOf(previous).getTitle());
        idle();
        for (Runnable request : new Runnable[] {adManager::playRewardAd, adManager::playRewardAdFirst,
                adManager::playRewardAppLovinFirst, adManager::playRewardAll, adManager::playRewardNoUnity,
                adManager::playRewardFallback}) {
            request.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Each request opens its own dialog rather than reusing the last one.
            assertNotSame(previous, dialog);
            assertEquals("No Video Available!", shadowOf(dialog).getTitle());
            previous = dialog;
        }
        assertEquals("", shown());
    }

    @Test
    public void aMissingOrThrowingListenerStillGetsTheToastAndFreesTheNextRequest() {
        AdManager adManager = start();
        adManager.setRewardListener(null);
        adManager.playRewardAd();
        idle();
        adManager.setRewardListener(() -> {
            throw new IllegalStateException("listener failed");
        });
        adManager.playRewardAdFirst();
        idle();
        // Not idled, so its reward and toast are not yet counted; that it shows at all proves the
        // throwing listener still freed the busy flag.
        adManager.playRewardNoUnity();

        // Two toasts for the first two rewards, one with no listener and one with a throwing one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("RewardedVideoAd:fb-rewarded MaxRewardedAd:applovin-rewarded UnityAds:rewardedVideo", shown());
    }

    @Test
    public void secondaryAndSafeShowChartboostEvenWhileARewardIsBusy() {
        AdManager adManager = start();
        adManager.playRewardAd();
        // Sent while the FB video is still open, yet Chartboost shows.
        adManager.playRewardSecondary();
        idle();
        adManager.playRewardSafe();

        assertEquals("RewardedVideoAd:fb-rewarded Chartboost:Default Chartboost:Default", shown());
    }

    @Test
    public void withoutTheChartboostSignatureSecondaryGoesOnToThePrimaryNetwork() {
        chartboostSignature = "";
        AdManager adManager = start();
        adManager.playRewardSecondary();

        // Falls through to the first AdColony zone instead of Chartboost.
        assertEquals("AdColonyInterstitial:zone-1", shown());
    }

    @Test
    public void thePrimaryBannerShowsHidesAndResumes() {
        AdManager adManager = start();
        AdView banner = find(AdView.class);
        View layout = (View) banner.getParent();

        // Stopping requests hides the banner view itself; hideBanner, resumeBanner and
        // setAdVisible below act on its layout.
        adManager.stopBannerRequest();
        assertEquals(View.GONE, banner.getVisibility());
        adManager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        adManager.hideBanner();
        assertEquals(View.GONE, layout.getVisibility());
        adManager.resumeBanner();
        assertEquals(View.VISIBLE, layout.getVisibility());
        adManager.setAdVisible(false);
        assertEquals(View.GONE, layout.getVisibility());
        adManager.setAdVisible(true);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void aFailedAdmobBannerLoadsTheAppLovinBannerAndAFailedAppLovinOneReloadsAdmob() {
        admobBanner = "";
        AdManager adManager = start();
        // The failed Admob load at start brought the AppLovin banner in and attached it.
        assertNotNull(find(MaxAdView.class).getParent());

        adManager.showFbBanner();
        idle();
        com.facebook.ads.AdView fbBanner = find(com.facebook.ads.AdView.class);
        // Reports an AppLovin banner failure directly, as its listener would.
        adManager.onBannerFailed("AppLovin");
        idle();
        // The reloaded Admob banner fails again, and onAdmobBannerFailed tears the FB banner down.
        assertNull(fbBanner.getParent());
    }

    @Test
    public void bannerFailuresCountOnlyOnlineAndSwapOnceUntilAReset() {
        appLovinBanner = "";
        AdManager adManager = start();
        NetworkInfo online = connectivity().getActiveNetworkInfo();

        // With no active network the failure is not counted, so no AppLovin try follows.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        adManager.onBannerFailed("Admob");
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        assertEquals(0, appLovinBannerTries());

        adManager.onBannerFailed("Admob");
        // The first online failure swaps to AppLovin once; a second failure makes no further try.
        assertEquals(1, appLovinBannerTries());
        adManager.onBannerFailed("Admob");
        assertEquals(1, appLovinBannerTries());

        adManager.showFbBanner();
        adManager.onBannerFailed("Admob");
        // Showing the FB banner lets the next failure try AppLovin again, making 2.
        assertEquals(2, appLovinBannerTries());

        adManager.resetAndShowBanner();
        adManager.onBannerFailed("Admob");
        // A reset does the same, making 3.
        assertEquals(3, appLovinBannerTries());
    }

    @Test
    public void theFbBannerHidesOnStopShowsOnRequestAndIsDestroyed() {
        admobBanner = "";
        AdManager adManager = start();
        adManager.showFbBanner();
        idle();
        com.facebook.ads.AdView fbBanner = find(com.facebook.ads.AdView.class);

        // Stopping hides the FB banner too, and showBanner makes it visible again.
        adManager.stopBannerRequest();
        assertEquals(View.GONE, fbBanner.getVisibility());
        adManager.showBanner();
        assertEquals(View.VISIBLE, fbBanner.getVisibility());
        adManager.destroyFbBanner();
        assertNull(fbBanner.getParent());

        // Shown again, a new banner loads in the one container, and the destroyed one stays out.
        adManager.showFbBanner();
        idle();
        assertNull(fbBanner.getParent());
        ViewGroup content = activity.findViewById(android.R.id.content);
        int containers = 0;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).getId() == 456) containers++;
        assertEquals(1, containers);
        adManager.stopBannerRequest();
        assertEquals(View.GONE, find(com.facebook.ads.AdView.class).getVisibility());
    }

    @Test
    public void showNetworkShowsThatZoneAndAppLovinsInterstitialShowsNow() {
        // Not idled, so AppLovin has not reported its start-up when the first call runs.
        AdManager adManager = create();
        // Before the AppLovin SDK has reported its start-up, nothing shows.
        adManager.showAppLovinInterstitialNow();
        idle();
        adManager.showNetwork(2);
        adManager.showAppLovinInterstitialNow();

        assertEquals("AdColonyInterstitial:zone-2 MaxInterstitialAd:applovin-interstitial", shown());
    }

    @Test
    public void interstitialHandOffsStopAtTheThirdFailureUntilAReset() {
        // A blank zone 2 makes showNetwork(2) fail and hand off.
        zone2 = "";
        AdManager adManager = start();
        adManager.showNetwork(2);
        idle();
        adManager.retryInterstitial("FBAds");
        idle();
        adManager.retryInterstitial("FBAds");
        // Two ads show across the failed zone and two retries; the last retry shows nothing.
        assertEquals("InterstitialAd:fb-interstitial AdColonyInterstitial:zone-1", shown());

        adManager.resetFailCount();
        idle();
        adManager.retryInterstitial("FBAds");
        adManager.retryInterstitial("FBAds");
        adManager.retryInterstitial("FBAds");
        idle();
        // After the reset, three retries in a row each reach a network, in turn.
        assertEquals("InterstitialAd:fb-interstitial AdColonyInterstitial:zone-1 InterstitialAd:admob-interstitial", shown());

        // A number above the zone count falls back to the first zone.
        adManager.showNetwork(3);
        adManager.retryInterstitial("AppLovin");
        // Zone 1 from showNetwork(3), then the AppLovin retry lands on the Admob interstitial.
        assertEquals("AdColonyInterstitial:zone-1 InterstitialAd:admob-interstitial", shown());
    }

    @Test
    public void theStartupAdShowsOnceAsAReturnAd() {
        AdManager adManager = start();
        adManager.loadSecondary();
        idle();
        // Two pause and resume rounds, yet the StartApp screen opens only once.
        for (int i = 0; i < 2; i++) {
            adManager.pauseSecondary();
            adManager.resumeSecondary();
        }
        assertEquals("StartAppAd:startapp-app", shown());

        // A blank StartApp id gives no ad to show on return.
        startApp = "";
        adManager = start();
        adManager.loadSecondary();
        idle();
        adManager.pauseSecondary();
        adManager.resumeSecondary();
        assertEquals("", shown());
    }
}
