// Stand-in for the Facebook Audience Network SDK's AdError: the reason a load failed (here always "no fill").
package com.facebook.ads;

/**
 * Why an ad was not delivered.
 */
public class AdError {

    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int code;
    private final String message;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
