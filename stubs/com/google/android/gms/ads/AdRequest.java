/*
 * Stand-in for the ad service's request (the ads library is not served here, and an ad service is
 * not rebuilt). It carries nothing; AdView's stand-in loads no ad with it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
