/*
 * Stand-in for the Google Mobile Ads SDK's InitializationStatus: a small replacement written for
 * this project, not the SDK's code. No ads are fetched; it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
