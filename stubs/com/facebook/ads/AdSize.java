// Stand-in for the Facebook Audience Network SDK's AdSize: the banner size a placement asks for.
package com.facebook.ads;

/**
 * A banner size; only the 50 dp high banner is used.
 */
public class AdSize {

    /**
     * No size is kept here, while the SDK's constant carries a height of 50.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
