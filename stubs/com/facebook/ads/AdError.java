// Stand-in for the Facebook Audience Network SDK's AdError: the reason a load failed (here always no fill).
package com.facebook.ads;

/**
 * Why an ad was not delivered.
 */
public class AdError {
}
