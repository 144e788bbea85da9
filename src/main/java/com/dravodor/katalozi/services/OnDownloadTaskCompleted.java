/*
 * Single-method callback for signalling that a download task has finished.
 */
package com.dravodor.katalozi.services;

public interface OnDownloadTaskCompleted {
    public void onTaskCompleted();

}
