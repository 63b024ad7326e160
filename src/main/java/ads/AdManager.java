/*
 * Routes ad requests across several SDK wrappers built in the constructor: a primary NetworkAds
 * that is also entry 0 of networkAds, one more NetworkAds per extra zone id, plus startup,
 * Audience Network, extra, secondary and AppLovin MAX objects. The reward methods try wrappers in
 * a fixed order and show the first that reports ready. The rewardBusy flag blocks further guarded
 * requests until a wrapper calls back with onRewardEarned or resetRewardBusy. Banner and
 * interstitial failures come back from the wrappers through onBannerFailed, onAdmobBannerFailed
 * and retryInterstitial, which hand the request to another network, with counters limiting how
 * many handoffs happen.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AdManager {
    private Activity activity;
    private String packageName;

    /**
     * primaryAds is the same object as networkAds[0]; networkAds has one entry per element of the
     * adColonyZoneIds array given to the constructor.
     */
    private NetworkAds primaryAds = null;
    private NetworkAds[] networkAds = null;

    private StartupAds startupAds = null;
    private FacebookAds facebookAds = null;
    private ExtraAds extraAds = null;
    private SecondaryAds secondaryAds = null;
    private AppLovinAds appLovinAds = null;
    private FirebaseAnalytics analytics;

    /**
     * Set by showBanner and cleared by stopBannerRequest; onAdmobBannerFailed reads it to decide
     * whether to run showBanner again.
     */
    private boolean bannerRequested;
    private int initialCount = 1;
    /**
     * Counts banner failures reported while online; from the second failure on, onBannerFailed
     * stops handing the banner to another network until resetAndShowBanner or showFbBanner set it
     * back to 0.
     */
    private int bannerFailCount = 0;

    /**
     * Counts interstitial retries while online; retryInterstitial stops once it reaches 3, and
     * resetFailCount and showNetwork set it back to 0.
     */
    private int interstitialFailCount = 0;

    /**
     * Set after a guarded playReward method has called a wrapper's show method, and cleared by
     * onRewardEarned or resetRewardBusy; while true, those methods return at once.
     */
    private boolean rewardBusy = false;
    private OnRewardListener rewardListener;

    /**
     * adColonyZoneIds needs at least one element because index 0 is read. Only that first zone id
     * gets the full NetworkAds with the Unity, startPause, banner and interstitial ids; each
     * further id gets a zone-only object, so an array of length 3 gives networkAds of length 3.
     * Every wrapper receives this manager so its callbacks can reach the routing methods.
     */
    public AdManager(Activity activity, String unityId, String adColonyId,
                     String[] adColonyZoneIds, String adColonyPlacementId, String startPause,
                     String primaryBannerId, String primaryInterstitialId,
                     String secondaryAppId, String secondaryAppKey,
                     String extraAdsKey, String extraAdsCheckin, String extraAdsTransRand, String extraAdsTransKey,
                     String fbBannerId, String fbInterstitialId, String fbRewardedId, String fbNativeId,
                     String appLovinBannerId, String appLovinInterstitialId, String appLovinRewardedId) {
        this.activity = activity;
        this.packageName = activity.getPackageName();

        primaryAds = new NetworkAds(activity, this, unityId, adColonyId,
            adColonyZoneIds[0], adColonyPlacementId, startPause, primaryBannerId, primaryInterstitialId);
        networkAds = new NetworkAds[adColonyZoneIds.length];
        networkAds[0] = primaryAds;
        for (int i=1; i < adColonyZoneIds.length; i++) {
            networkAds[i] = new NetworkAds(activity, this, adColonyZoneIds[i]);
        }

        startupAds = new StartupAds(this.activity, startPause);
        facebookAds = new FacebookAds(activity, this, fbBannerId, fbInterstitialId, fbRewardedId, fbNativeId);
        extraAds = new ExtraAds(activity, this, extraAdsKey);
        secondaryAds = new SecondaryAds(activity, this, secondaryAppId, secondaryAppKey);
        analytics = FirebaseAnalytics.getInstance(this.activity);

        appLovinAds = new AppLovinAds(this.activity, this, appLovinBannerId, appLovinInterstitialId, appLovinRewardedId);
    }

    /**
     * Returns false when there is no active network; onBannerFailed and retryInterstitial then
     * return before touching their counters.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Zeroes the interstitial retry count, then tries the Audience Network interstitial; if that
     * is not loaded, FacebookAds.showInterstitial calls retryInterstitial("FBAds"), which starts
     * the handoff chain again from a count of 1.
     */
    public void resetFailCount(){
        interstitialFailCount = 0;
        facebookAds.showInterstitial();
    }

    /**
     * Order: Audience Network rewarded, primary rewarded, extra source, AppLovin rewarded. The
     * extra-source step goes through playRewardFallback, which runs its own chain.
     */
    public void playRewardAd(){
        if (rewardBusy) return;
        if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (extraAds.isReady())
            playRewardFallback();
        else if (appLovinAds.isRewardedReady())
            appLovinAds.showRewarded();
        else {
            // The OK listener is empty, so the button only closes the dialog; the return after it
            // leaves rewardBusy false so the user can try again at once.
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        // Reached only after a show call; a wrapper clears the flag when it reports a reward or a
        // close.
        rewardBusy = true;
    }

    /**
     * Order: extra source, primary rewarded, Audience Network rewarded. When another playReward
     * method calls this, rewardBusy is still false here because the caller sets it only after this
     * returns.
     */
    public void playRewardFallback(){
        if (rewardBusy) return;
        if (extraAds.isReady())
            extraAds.show();
        else if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else {
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        rewardBusy = true;
    }

    /**
     * Same order as playRewardAppLovinFirst: AppLovin, primary, extra source, then Audience
     * Network.
     */
    public void playRewardAdFirst(){
        if (rewardBusy) return;
        if (appLovinAds.isRewardedReady())
            appLovinAds.showRewarded();
        else if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (extraAds.isReady())
            playRewardFallback();
        else if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else {
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        rewardBusy = true;
    }

    /**
     * Called by wrappers when a reward ad is closed, for example AppLovin onAdHidden and the
     * Audience Network rewarded close, so closing without a reward still allows the next request.
     */
    public void resetRewardBusy(){
        rewardBusy = false;
    }

    /**
     * from names the network whose banner failed. Example while online: a first "Admob" failure
     * raises the count to 1 and calls loadBanner(false) on AppLovin; if AppLovin then fails, the
     * count reaches 2 and no further handoff happens. Other names, such as "FBAds", only raise the
     * count.
     */
    public void onBannerFailed(String from){
        if (!isNetworkConnected()) return;
        bannerFailCount++;
        if (bannerFailCount>=2) return;
        if (from.equalsIgnoreCase("Admob"))
            appLovinAds.loadBanner(false);
        else if (from.equalsIgnoreCase("AppLovin"))
            primaryAds.reloadBanner();
    }

    /**
     * On an AdMob banner failure, any loaded Audience Network banner is torn down, with exceptions
     * swallowed. If the caller still wants a banner, showBanner then picks whichever network is
     * loaded at that point.
     */
    public void onAdmobBannerFailed(String from){
        if (from.equalsIgnoreCase("Admob")) {
            try {
                if (facebookAds.isBannerLoaded())
                    facebookAds.destroyBanner();
            } catch (Exception e) {
            }
            if (bannerRequested)
                showBanner();
        }
    }

    /**
     * Hides only the primary network's banners; stopBannerRequest also covers the Audience Network
     * banner.
     */
    public void hideBanner(){
        primaryAds.hideBanners();
    }

    public void destroyFbBanner(){
        facebookAds.destroyBanner();
    }

    public void pauseSecondary(){
        startupAds.pause();
    }

    /**
     * Ignored unless a guarded reward request is active, so a second callback for the same ad does
     * not unlock twice. rewardListener stays null until setRewardListener is called; any exception
     * from the call is swallowed.
     */
    public void onRewardEarned(){
        if (!rewardBusy) return;
        rewardBusy = false;
        Toast.makeText(activity.getApplicationContext(), "Congratulations!\nItem Unlocked", Toast.LENGTH_SHORT).show();
        try {
            rewardListener.onResponseReceive();
        } catch (Exception e){

        }
    }

    public void resumeSecondary(){
        startupAds.resume();
    }

    /**
     * A loaded primary banner wins; otherwise a loaded Audience Network banner is made visible. If
     * neither is loaded, only the request flag is recorded.
     */
    public void showBanner(){
        bannerRequested = true;
        if (primaryAds.isBannerLoaded())
            primaryAds.showBanner();
        else if (facebookAds.isBannerLoaded())
            facebookAds.displayBanner();
    }

    /**
     * from names the network whose interstitial failed. Example while online: "Admob" fails, the
     * count becomes 1 and Audience Network is tried; its failure calls back with "FBAds", the
     * count becomes 2 and the primary showAny runs; a third failure makes the count 3 and the
     * chain stops. Unknown names only raise the count.
     */
    public void retryInterstitial(String from){
        if (!isNetworkConnected()) return;
        interstitialFailCount++;
        if (interstitialFailCount >= 3) return;
        switch(from) {
            case "Admob":
                facebookAds.showInterstitial();
                break;
            case "FBAds":
            case "AppLovin":
                primaryAds.showAny();
                break;
        }
    }

    /**
     * Zeroing the count lets onBannerFailed hand off again before the primary banner is reloaded.
     */
    public void resetAndShowBanner() {
        bannerFailCount = 0;
        primaryAds.reloadBanner();
    }

    public void setAdVisible(boolean flag){
        primaryAds.setVisible(flag);
    }

    public void showFbBanner(){
        bannerFailCount = 0;
        facebookAds.showBanner();
    }

    public void onResume(){
    }

    public void onPause(){
    }

    public void setRewardListener (OnRewardListener listener){
        rewardListener = listener;
    }

    public void resumeBanner(){
        primaryAds.resumeBanners();
    }

    /**
     * which is 1-based; a value above the number of zone ids falls back to entry 1, so with 2 zone
     * ids a value of 5 shows networkAds[0]. The retry count is zeroed so failures from this show
     * get fresh retries.
     */
    public void showNetwork(int which){
        interstitialFailCount = 0;
        if (which > networkAds.length) which = 1;
        networkAds[which-1].showAny();
    }

    public void loadSecondary(){
        startupAds.load();
    }

    /**
     * Starts with the primary network interstitial, so a non-rewarded interstitial can fill the
     * reward slot before AppLovin, primary rewarded, extra source and Audience Network are tried.
     */
    public void playRewardAll(){
        if (rewardBusy) return;
        if (primaryAds.isInterstitialReady(true))
            primaryAds.showInterstitial();
        else if (appLovinAds.isRewardedReady())
            appLovinAds.showRewarded();
        else if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (extraAds.isReady())
            playRewardFallback();
        else if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else {
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        rewardBusy = true;
    }

    /**
     * Primary rewarded first, then AppLovin, extra source and Audience Network.
     */
    public void playRewardNoUnity(){
        if (rewardBusy) return;
        if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (appLovinAds.isRewardedReady())
            appLovinAds.showRewarded();
        else if (extraAds.isReady())
            playRewardFallback();
        else if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else {
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        rewardBusy = true;
    }

    public void showAppLovinInterstitialNow() {
        appLovinAds.showInterstitial();
    }

    public void playRewardAppLovinFirst(){
        if (rewardBusy) return;
        if (appLovinAds.isRewardedReady())
            appLovinAds.showRewarded();
        else if (primaryAds.isRewardedReady(true))
            primaryAds.showRewarded();
        else if (extraAds.isReady())
            playRewardFallback();
        else if (facebookAds.isInterstitialLoaded(true))
            facebookAds.showRewarded();
        else {
            new AlertDialog.Builder(activity).setTitle("No Video Available!")
                    .setMessage("Currently no videos are available. Please try again later.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info).show();
            return;
        }
        rewardBusy = true;
    }

    /**
     * Clearing the flag stops onAdmobBannerFailed from showing a banner again; the banner that
     * showBanner would choose is then hidden.
     */
    public void stopBannerRequest(){
        bannerRequested = false;
        if (primaryAds.isBannerLoaded())
            primaryAds.hideBanner();
        else if (facebookAds.isBannerLoaded())
            facebookAds.hideBanner();
    }

    /**
     * Neither checks nor sets rewardBusy, and shows no dialog when nothing is ready. Order:
     * secondary, Audience Network interstitial gated on isNativeReady, any loaded primary ad, then
     * the extra source.
     */
    public void playRewardSecondary(){
        if (secondaryAds.isReady())
            secondaryAds.show();
        else if (facebookAds.isNativeReady())
            facebookAds.showInterstitial();
        else if (primaryAds.isAnyLoaded())
            primaryAds.showAny();
        else if (extraAds.isReady())
            extraAds.show();
    }

    /**
     * Same chain as playRewardSecondary without the extra-source step, so nothing happens if the
     * first three are not ready.
     */
    public void playRewardSafe(){
        if (secondaryAds.isReady())
            secondaryAds.show();
        else if (facebookAds.isNativeReady())
            facebookAds.showInterstitial();
        else if (primaryAds.isAnyLoaded())
            primaryAds.showAny();
    }
}
