// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): an ad request with keywords, content URL, network extras and error codes.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This stub has no AdRequest.Builder, unlike the SDK, and the constructor is protected, so a
 * request can be made only through a subclass's builder such as AdManagerAdRequest.Builder.
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int MAX_CONTENT_URL_LENGTH = 512;

    private final Set<String> keywords;
    private final String contentUrl;
    private final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras;

    protected AdRequest(AbstractAdRequestBuilder<?> builder) {
        this.keywords = Collections.unmodifiableSet(new LinkedHashSet<>(builder.keywords));
        this.contentUrl = builder.contentUrl;
        this.networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Bundle getNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public abstract static class AbstractAdRequestBuilder<T extends AbstractAdRequestBuilder<T>> {
        final Set<String> keywords = new LinkedHashSet<>();
        String contentUrl;
        final Map<Class<? extends MediationExtrasReceiver>, Bundle> networkExtras = new HashMap<>();

        protected abstract T self();

        public T addKeyword(String keyword) {
            keywords.add(keyword);
            return self();
        }

        public T setContentUrl(String contentUrl) {
            if (contentUrl == null) {
                throw new NullPointerException("Content URL must be non-null.");
            }
            if (contentUrl.trim().isEmpty()) {
                throw new IllegalArgumentException("Content URL must be non-empty.");
            }
            if (contentUrl.length() > MAX_CONTENT_URL_LENGTH) {
                throw new IllegalArgumentException("Content URL must not exceed " + MAX_CONTENT_URL_LENGTH + " in length.");
            }
            this.contentUrl = contentUrl;
            return self();
        }

        public T addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return self();
        }
    }
}
