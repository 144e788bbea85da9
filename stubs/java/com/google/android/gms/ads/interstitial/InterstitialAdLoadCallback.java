/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback: a small replacement written
 * for this project, not the SDK's code. No ads are fetched.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
