// Stand-in for the Facebook Audience Network SDK's Ad: what every ad callback names as its source.
package com.facebook.ads;

/**
 * An ad (native or interstitial); listeners compare it by identity.
 */
public interface Ad {
}
