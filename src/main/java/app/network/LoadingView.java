/*
 * Callbacks a screen implements for loading progress, API errors and analytics events.
 */
package app.network;

import android.os.Bundle;

import app.ads.api.ApiError;

public interface LoadingView {
    void showProgress();
    void hideProgress();
    void onCapiError(ApiError apiError);
    void triggerAnalyticsPageViewOrEvent(Bundle bundle);

    /**
     * Leaves the error and analytics callbacks empty, so subclasses implement only the progress
     * methods.
     */
    abstract class NoOpLoadingView implements LoadingView {
        @Override
        public void onCapiError(ApiError apiError) {

        }

        @Override
        public void triggerAnalyticsPageViewOrEvent(Bundle eventMap) {

        }
    }
}
