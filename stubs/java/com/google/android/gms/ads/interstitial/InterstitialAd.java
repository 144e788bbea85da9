/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd: a small replacement written for this
 * project, not the SDK's code. No ads are fetched; load answers at once with an ad that shows
 * nothing and only logs that it was shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i(TAG, "shown: " + adUnitId);
    }
}
