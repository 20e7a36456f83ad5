/*
 * Wraps a plain info string as an ad item so it can sit in the same lists as real ads. It defaults
 * its provider to INFO, and its pause, resume and destroy calls do nothing.
 */
package com.ebay.app.common.models;

/**
 * General info item.
 */
public class AdInfo implements AdInterface {
    private String mInfo;
    private AdProvider mAdProvider;

    public AdInfo(String info) {
        this(info, AdProvider.INFO);
    }

    public AdInfo(String info, AdProvider provider) {
        mInfo = info;
        mAdProvider = provider;
    }

    public String getInfo() {
        return mInfo;
    }

    @Override
    public void pause() {
        // Intentionally Empty
    }

    @Override
    public void resume() {
        // Intentionally Empty
    }

    @Override
    public void destroy() {
        // Intentionally Empty
    }

    @Override
    public AdProvider getAdProvider() {
        return mAdProvider;
    }
}
