// Stand-in for the AppLovin MAX SDK, not the SDK itself: only what this project calls.
package com.applovin.mediation;

public interface MaxReward {
}
