// Stand-in for the AdColony SDK, not the SDK itself: only what this project calls.
package com.adcolony.sdk;

public class AdColonyZone {
}
