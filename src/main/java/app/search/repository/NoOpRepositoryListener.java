package app.search.repository;

import app.ads.api.ApiError;

import com.ebay.app.common.repositories.RepositoryListener;

/**
 * Listener that ignores all repository callbacks.
 */
public class NoOpRepositoryListener implements RepositoryListener {
    @Override
    public void onLoaded(String key) {
        // do nothing
    }

    @Override
    public void onLoadError(String key, ApiError error) {
        // do nothing
    }
}
