/*
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener: a small replacement
 * written for this project, not the SDK's code. No ads are fetched.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
