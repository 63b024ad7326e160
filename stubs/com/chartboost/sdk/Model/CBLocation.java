// Stand-in for the Chartboost SDK, not the SDK itself: only what this project calls.
package com.chartboost.sdk.Model;

public class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
