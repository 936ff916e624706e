package com.melrovel.play.view;

/**
 * Progress callbacks of the countdown views: each step, and the end of the countdown.
 */
public interface ProgressListener {
    void onProgress(int remain);

    void onTimeout();
}
