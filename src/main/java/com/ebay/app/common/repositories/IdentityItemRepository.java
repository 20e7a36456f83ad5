package com.ebay.app.common.repositories;

/**
 * Caches an item without converting its response.
 *
 * @param <T> item type
 */
public abstract class IdentityItemRepository<T> extends CachedRepository<T, T> {

    protected IdentityItemRepository() {
    }

    @Override
    protected T convertResponse(T response) {
        // The response is cached as-is, so stored and response types match.
        return response;
    }
}
