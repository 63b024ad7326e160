/*
 * A minimal host activity that sets its content before building AdManager, so the button stays the
 * content's first child while AdManager's banner layout goes over it, and that hands its own pause
 * and resume on to the startup ad.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * An app's part, and no more: creates AdManager, shows the banner, loads the startup ad and
 * offers a reward video behind one button.
 */
public class ExampleActivity extends Activity {
    private AdManager adManager;
    /**
     * Package-visible so that ExampleActivityTest can read the count.
     */
    int rewards = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Watch a video");
        // The lambda reads adManager on click, so assigning it after this line is fine.
        button.setOnClickListener(view -> adManager.playRewardAd());
        setContentView(button);

        adManager = new AdManager(this, "unity-game", "adcolony-app", new String[] {"zone-1", "zone-2"},
                "adcolony-placement", "startapp-app", "admob-banner", "admob-interstitial",
                "chartboost-app", "chartboost-signature", "extra-key", "extra-checkin", "extra-rand", "extra-trans",
                "fb-banner", "fb-interstitial", "fb-rewarded", "fb-native",
                "applovin-banner", "applovin-interstitial", "applovin-rewarded");
        adManager.setRewardListener(() -> rewards++);
        adManager.showBanner();
        adManager.loadSecondary();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passed on after super so that the startup ad follows the activity's own pause and
        // resume.
        adManager.pauseSecondary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeSecondary();
    }
}
