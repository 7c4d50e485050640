/*
 * Receives upload events: start, progress as a fraction, the resulting URL, or the failure.
 */
package com.calrero.rank.utils;

public interface UploadCallback {

    void onStart();

    void onSuccess(String url);

    void onFailure(Exception e);

    void onProgress(float progress);
}
