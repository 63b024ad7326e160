// Stand-in for the Audience Network SDK (com.facebook.ads), not the SDK itself: only what this project calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner as a plain view; a load fills when the placement id is set. */
public class AdView extends View implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        FullScreenAd.load(this, placementId, config.listener, () -> {});
    }

    /**
     * Empty here, while the real view releases its ad.
     */
    public void destroy() {
    }

    public static class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
