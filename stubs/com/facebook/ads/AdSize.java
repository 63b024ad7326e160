// Stand-in for the Audience Network SDK (com.facebook.ads), not the SDK itself: only what this project calls.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
