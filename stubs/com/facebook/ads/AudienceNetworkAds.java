// Stand-in for the Audience Network SDK (com.facebook.ads), not the SDK itself: only what this project calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, while the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
