/*
 * Supplies Glide with a loader from GlideUrl to InputStream that rewrites each image URL for the
 * requested width and height, adds a Referer header, and hands the new model to an OkHttp-backed
 * delegate that does the fetch. The factory builds that delegate from one static OkHttp client,
 * created lazily under a lock with custom TLS connection specs. Glide calls the factory's build to
 * get a loader, then buildLoadData for each request, and teardown passes straight through to the
 * OkHttp factory.
 */
package com.ebay.app.common.glide;

import logging.Logger;

import com.ebay.app.common.utils.EbayImageUrlOptimizer;
import com.ebay.app.common.utils.AppSettings;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

/**
 * ModelLoader that rewrites image URLs and delegates the loading to the OkHttp based loader.
 */
public class OkHttpImageLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Guards the lazy creation of client, so concurrent first calls from different threads still
     * build only one client.
     */
    private static final Object lock = new Object();
    private static final EbayImageUrlOptimizer urlOptimizer = new EbayImageUrlOptimizer();

    ModelLoader<GlideUrl, InputStream> delegateLoader;
    private static OkHttpClient client;

    public OkHttpImageLoader(ModelLoader<GlideUrl, InputStream> delegateLoader) {
        this.delegateLoader = delegateLoader;
    }

    static OkHttpClient getClient() {
        return getOrCreateClient();
    }

    /**
     * Builds the client on the first call only; every later call returns that same instance.
     */
    private static OkHttpClient getOrCreateClient() {
        synchronized (lock) {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // These suites are placed ahead of each spec's own suites, so they come first in
                // the order offered.
                CipherSuite[] mySuites = new CipherSuite[]{
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
                };

                CipherSuite[] cipherSuites;

                // The same merge is done twice: once on MODERN_TLS's suites and once on
                // COMPATIBLE_TLS's, each keeping its base spec's other settings.
                ConnectionSpec.Builder cipherSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                cipherSuites = new CipherSuite[]{};
                // Passing an empty array lets toArray allocate a new array of the right size.
                cipherSuites = ConnectionSpec.MODERN_TLS.cipherSuites().toArray(cipherSuites);
                cipherSpecBuilder.cipherSuites(mergeCipherSuites(mySuites, cipherSuites));

                ConnectionSpec.Builder cipherSpecHiddenBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
                cipherSuites = new CipherSuite[]{};
                cipherSuites = ConnectionSpec.COMPATIBLE_TLS.cipherSuites().toArray(cipherSuites);
                cipherSpecHiddenBuilder.cipherSuites(mergeCipherSuites(mySuites, cipherSuites));

                // The two TLS specs are listed modern first, then compatible; CLEARTEXT is also
                // listed, so plain http URLs are allowed as well.
                builder.connectionSpecs(Util.immutableListOf(
                        cipherSpecBuilder.build(),
                        cipherSpecHiddenBuilder.build(),
                        ConnectionSpec.CLEARTEXT));

                client = builder.build();
            }
            return client;
        }
    }

    /**
     * Combines two arrays of cipher suites.
     */
    private static CipherSuite[] mergeCipherSuites(CipherSuite[] mySuites, CipherSuite[] cipherSuites) {
        // Example: 6 suites in mySuites and 10 in cipherSuites give a 16-slot array, with mySuites
        // in slots 0–5. If only one array is non-null, a copy of it is returned; if both are null,
        // the result is null.
        CipherSuite[] resultSuites = null;
        if (mySuites != null && cipherSuites != null) {
            resultSuites = new CipherSuite[mySuites.length + cipherSuites.length];
            System.arraycopy(mySuites, 0, resultSuites, 0, mySuites.length);
            System.arraycopy(cipherSuites, 0, resultSuites, mySuites.length, cipherSuites.length);
        } else if (mySuites != null) {
            resultSuites = mySuites.clone();
        } else if (cipherSuites != null) {
            resultSuites = cipherSuites.clone();
        }

        return resultSuites;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // Logging is skipped entirely when the app settings disable it.
        if (!AppSettings.getInstance().isLoggingDisabled()) {
            Logger.log(OkHttpImageLoader.class.getSimpleName(), "Loading " + model +
                    "W: " + width + " H: " + height);
        }

        //Use the URL optimizer to rewrite the URL for the best image for this width & height
        //And then build the details needed for the requesting
        String modifiedUrl = urlOptimizer.optimizeUrl(model.toStringUrl(), width, height);
        // The new model carries only this header, so any headers on the incoming model are not
        // passed on.
        LazyHeaders.Builder headers = new LazyHeaders.Builder().addHeader("Referer", "gumtree-api");
        LazyHeaders lazyHeaders = headers.build();
        GlideUrl myModel = new GlideUrl(modifiedUrl, lazyHeaders);

        if (!AppSettings.getInstance().isLoggingDisabled()) {
            Logger.log(OkHttpImageLoader.class.getSimpleName(), "Changed to " + myModel +
                    "W: " + width + " H: " + height);
        }

        // The delegate gets the rewritten model, so the cache key and the fetch both use the
        // optimized URL.
        return delegateLoader.buildLoadData(myModel, width, height, options);
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Claims every GlideUrl, so every such request goes through the URL rewrite.
        return true;
    }

    /**
     * Factory for OkHttpImageLoader, backed by the shared OkHttp client.
     */
    public static class OkHttpImageLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private OkHttpUrlLoader.Factory factory;

        /**
         * Constructor for a new OkHttpImageLoaderFactory using the shared http client.
         */
        public OkHttpImageLoaderFactory() {
            // May be the call that first creates the shared client.
            this.factory = new OkHttpUrlLoader.Factory(getClient());
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpImageLoader(factory.build(multiFactory));
        }

        @Override
        public void teardown() {
            // Releases whatever the wrapped OkHttp factory holds.
            factory.teardown();
        }

    }
}
