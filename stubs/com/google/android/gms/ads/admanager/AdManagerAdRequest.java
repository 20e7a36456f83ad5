// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads-api): an Ad Manager request (adds custom targeting and a publisher-provided id).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    private final Map<String, List<String>> customTargeting;
    private final String publisherProvidedId;

    private AdManagerAdRequest(Builder builder) {
        super(builder);
        this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(builder.customTargeting));
        this.publisherProvidedId = builder.publisherProvidedId;
    }

    /**
     * This stub returns a map of value lists, while the SDK returns a Bundle holding each list as
     * one string joined by commas.
     */
    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public static final class Builder extends AdRequest.AbstractAdRequestBuilder<Builder> {
        final Map<String, List<String>> customTargeting = new LinkedHashMap<>();
        String publisherProvidedId;

        @Override
        protected Builder self() {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            List<String> values = new ArrayList<>();
            values.add(value);
            customTargeting.put(key, values);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, new ArrayList<>(values));
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
