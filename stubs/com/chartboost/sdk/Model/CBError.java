// Stand-in for the Chartboost SDK, not the SDK itself: only what this project calls.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
