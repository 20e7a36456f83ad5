package com.ebay.app.common.repositories;

import app.ads.api.ApiError;

/**
 * Interface to be notified of repository loading progress.
 *
 * @param <T> repository item type
 */
public interface RepositoryListener<T> {

    /**
     * Called when the item with the given key starts loading
     *
     * @param key
     */
    void onLoading(String key);

    /**
     * Called when loading the item with the given key failed
     * @param error the error details
     */
    void onFailed(String key, ApiError error);

    /**
     * Called when the item with the given key was loaded
     * @param key the unique item's key
     * @param item the retrieved item
     */
    void onLoaded(String key, T item);

    /**
     * Convenience class to minimize the amount of stubs when implementing a listener
     * @param <T> repository item type
     */
    class RepositoryListenerAdapter<T> implements RepositoryListener<T> {

        /**
         * Every callback is a no-op, so subclasses override only the events they care about. A
         * subclass that overrides nothing ignores loading, failures and loaded items alike.
         */
        @Override
        public void onLoading(String key) {
        }

        @Override
        public void onFailed(String key, ApiError error) {
        }

        @Override
        public void onLoaded(String key, T item) {
        }
    }
}
