// Stand-in for the unserved AdSense for Search part of the Google Mobile Ads SDK: a search-ad
// request holding the query and the styling options the app sets.
package com.google.android.gms.ads.search;

import android.os.Bundle;

public final class DynamicHeightSearchAdRequest {
    private final Bundle options;
    private final boolean adTest;

    private DynamicHeightSearchAdRequest(Builder builder) {
        this.options = new Bundle(builder.options);
        this.adTest = builder.adTest;
    }

    public String getQuery() {
        return options.getString("q");
    }

    public Bundle getOptions() {
        return new Bundle(options);
    }

    public boolean isTestRequest() {
        return adTest;
    }

    public static final class Builder {
        private final Bundle options = new Bundle();
        private boolean adTest;

        public Builder setQuery(String query) {
            options.putString("q", query);
            return this;
        }

        public Builder setNumber(int number) {
            options.putString("adNumber", Integer.toString(number));
            return this;
        }

        public Builder setPage(int page) {
            options.putString("adPage", Integer.toString(page));
            return this;
        }

        public Builder setChannel(String channel) {
            options.putString("channel", channel);
            return this;
        }

        public Builder setAdTest(boolean adTest) {
            this.adTest = adTest;
            options.putString("adtest", adTest ? "on" : "off");
            return this;
        }

        public Builder setCssWidth(int width) {
            options.putString("width", width + "px");
            return this;
        }

        public Builder setIsTitleBold(boolean bold) {
            options.putString("titleBold", Boolean.toString(bold));
            return this;
        }

        public Builder setIsTitleUnderlined(boolean underlined) {
            options.putString("noTitleUnderline", Boolean.toString(!underlined));
            return this;
        }

        public Builder setFontSizeTitle(int size) {
            options.putString("fontSizeTitle", size + "px");
            return this;
        }

        public Builder setFontSizeDescription(int size) {
            options.putString("fontSizeDescription", size + "px");
            return this;
        }

        public Builder setFontSizeDomainLink(int size) {
            options.putString("fontSizeDomainLink", size + "px");
            return this;
        }

        public Builder setFontSizeAnnotation(int size) {
            options.putString("fontSizeAnnotation", size + "px");
            return this;
        }

        public Builder setIsSiteLinksEnabled(boolean enabled) {
            options.putString("siteLinks", Boolean.toString(enabled));
            return this;
        }

        public Builder setIsSellerRatingsEnabled(boolean enabled) {
            options.putString("sellerRatings", Boolean.toString(enabled));
            return this;
        }

        public Builder setIsLocationEnabled(boolean enabled) {
            options.putString("location", Boolean.toString(enabled));
            return this;
        }

        public Builder setLongerHeadlines(boolean enabled) {
            options.putString("longerHeadlines", Boolean.toString(enabled));
            return this;
        }

        public Builder setIsClickToCallEnabled(boolean enabled) {
            options.putString("clickToCall", Boolean.toString(enabled));
            return this;
        }

        public Builder setDetailedAttribution(boolean enabled) {
            options.putString("detailedAttribution", Boolean.toString(enabled));
            return this;
        }

        public Builder setColorBackground(String color) {
            options.putString("colorBackground", color);
            return this;
        }

        public Builder setColorBorder(String color) {
            options.putString("colorBorder", color);
            return this;
        }

        public Builder setColorAnnotation(String color) {
            options.putString("colorAnnotation", color);
            return this;
        }

        public Builder setColorDomainLink(String color) {
            options.putString("colorDomainLink", color);
            return this;
        }

        public Builder setColorText(String color) {
            options.putString("colorText", color);
            return this;
        }

        public Builder setColorTitleLink(String color) {
            options.putString("colorTitleLink", color);
            return this;
        }

        public Builder setAdvancedOptionValue(String key, String value) {
            options.putString(key, value);
            return this;
        }

        public DynamicHeightSearchAdRequest build() {
            return new DynamicHeightSearchAdRequest(this);
        }
    }
}
