package com.velderex.uicomponents.views

// Implemented by views that can show or hide a progress indicator.
public interface ProgressBarView {
    /**
     * Both calls should be safe to repeat when already in that state.
     */
    public fun showProgressBar()
    public fun hideProgressBar()
}
