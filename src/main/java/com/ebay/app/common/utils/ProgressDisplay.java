package com.ebay.app.common.utils;

/**
 * A screen that can show and hide a progress indicator, either plain or blocking user input.
 */
public interface ProgressDisplay {
    void showProgressBar();

    void hideProgressBar();

    void showBlockingProgressBar();

    void hideBlockingProgressBar();
}
