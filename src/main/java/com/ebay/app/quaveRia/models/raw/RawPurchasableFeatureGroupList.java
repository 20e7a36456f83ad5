package com.ebay.app.quaveRia.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * CAPI features/ad answer: the feature groups that can be bought for an ad, each with its
 * features and their priced options. Unknown elements are ignored.
 */
@Root(name = "feature-groups", strict = false)
@Namespace(prefix = "feat", reference = "http://www.marketplace.example/schema/feature/v1")
public class RawPurchasableFeatureGroupList {

    @ElementList(entry = "feature-group", inline = true, required = false)
    private List<RawPurchasableFeatureGroup> supportedFeatureGroups;

    public List<RawPurchasableFeatureGroup> getSupportedFeatureGroups() {
        return supportedFeatureGroups;
    }

    /** One group of features (e.g. the add-ons of a listing). */
    @Root(name = "feature-group", strict = false)
    public static class RawPurchasableFeatureGroup {
        @Attribute(name = "name", required = false)
        private String name;

        @ElementList(entry = "feature", inline = true, required = false)
        private List<RawPurchasableFeature> features;

        public String getName() {
            return name;
        }

        public List<RawPurchasableFeature> getFeatures() {
            return features;
        }
    }

    /** One feature by name (e.g. AD_ADD_ON_1) with its options. */
    @Root(name = "feature", strict = false)
    public static class RawPurchasableFeature {
        @Attribute(name = "name", required = false)
        private String name;

        @ElementList(entry = "option", inline = true, required = false)
        private List<RawPurchasableFeatureOption> options;

        public String getName() {
            return name;
        }

        public List<RawPurchasableFeatureOption> getOptions() {
            return options;
        }
    }

    /** One option of a feature and its price. */
    @Root(name = "option", strict = false)
    public static class RawPurchasableFeatureOption {
        @Element(name = "price", required = false)
        private RawFeaturePrice featurePrice;

        public RawFeaturePrice getFeaturePrice() {
            return featurePrice;
        }
    }

    /** A price as the server writes it: the amount text and its currency. */
    @Root(name = "price", strict = false)
    public static class RawFeaturePrice {
        @Element(name = "amount", required = false)
        private String amount;

        @Element(name = "currency-iso-code", required = false)
        private String currency;

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
