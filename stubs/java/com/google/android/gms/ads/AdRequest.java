/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: a small replacement written for this
 * project, not the SDK's code. No ads are fetched; a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
