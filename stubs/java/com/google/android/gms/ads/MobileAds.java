/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds: a small replacement written for this
 * project, not the SDK's code. No ads are fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Initialises nothing and answers the listener once, at once.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
