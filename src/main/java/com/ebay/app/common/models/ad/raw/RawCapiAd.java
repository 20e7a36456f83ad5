/*
 * Maps the XML of one CAPI ad onto plain fields through Simple XML annotations. The root declares
 * every namespace prefix once, and each field then names its element and the namespace it lives
 * in. Every element and attribute is optional, so anything the server leaves out stays null, and
 * strict=false makes the reader skip elements the class does not model instead of failing. Small
 * compound elements such as values, the address, the price, price options and the feature group
 * have their own nested classes. Dates, counts and coordinates are kept as the raw element text.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * A CAPI ad (ad:ad) as the Simple XML models read it: the same elements the TikXml TkAd reads.
 */
@NamespaceList({@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1"),
        @Namespace(prefix = "loc", reference = "http://www.belrevex.com/schema/location/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "pic", reference = "http://www.belrevex.com/schema/picture/v1"),
        @Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1"),
        @Namespace(prefix = "feat", reference = "http://www.belrevex.com/schema/feature/v1")})
@Root(name = "ad", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAd {
    // Annotation attributes must be compile-time constants, so the ad and types namespace
    // references are held here. They must match the references in the NamespaceList above; a
    // mismatch would leave the affected fields null without any error.
    private static final String AD = "http://www.belrevex.com/schema/ad/v1";
    private static final String TYPES = "http://www.belrevex.com/schema/types/v1";

    // Read from the id attribute of the ad element itself, which is not namespaced; it is null
    // when the attribute is missing.
    @Attribute(required = false) public String id;
    // data=true makes Simple write the title and description as CDATA when serializing, so markup
    // in the text is not escaped into entities. Reading accepts either form.
    @Element(name = "title", required = false, data = true) @Namespace(reference = AD) public String title;
    @Element(name = "description", required = false, data = true) @Namespace(reference = AD) public String description;
    // The category lives in the category namespace, not the ad namespace, so its reference is
    // spelled out here.
    @Element(name = "category", required = false) @Namespace(reference = "http://www.belrevex.com/schema/category/v1") private RawCapiCategory category;
    // The locations come in a wrapper element with one location entry per item. The list stays
    // null, not empty, when the wrapper is absent.
    @ElementList(name = "locations", entry = "location", required = false) @Namespace(reference = "http://www.belrevex.com/schema/location/v1") private List<RawCapiLocation> locations;
    // The ad type is a nested ad:value element, not text, so it is read through ValueElement and
    // the string is in getType().value.
    @Element(name = "ad-type", required = false) @Namespace(reference = AD) private ValueElement type;
    @Element(name = "phone", required = false) @Namespace(reference = AD) public String phone;
    @Element(name = "email", required = false) @Namespace(reference = AD) public String email;
    // This is the ad-level visible-on-map flag in the ad namespace. RawCapiAdAddress has its own
    // visible-on-map in the types namespace, and the two are read separately.
    @Element(name = "visible-on-map", required = false) @Namespace(reference = AD) public String visibleOnMap;
    @Element(name = "poster-contact-name", required = false) @Namespace(reference = AD) private String posterName;
    @Element(name = "ad-address", required = false) @Namespace(reference = AD) private RawCapiAdAddress address;
    @Element(name = "price", required = false) @Namespace(reference = AD) private RawCapiPrice price;
    // Kept as text, unlike the structured price element. Nothing here parses it, so a malformed
    // number does not fail the read.
    @Element(name = "highest-price", required = false) @Namespace(reference = AD) public String highestPrice;
    @Element(name = "price-frequency", required = false) @Namespace(reference = AD) public TypesValue priceFrequency;
    @ElementList(name = "pictures", entry = "picture", required = false) @Namespace(reference = "http://www.belrevex.com/schema/picture/v1") private List<RawCapiPicture> pictures;
    @ElementList(name = "attributes", entry = "attribute", required = false) @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1") private List<RawCapiAttribute> attributes;
    // All four timestamps are the unparsed element text. Turning them into dates happens outside
    // this class.
    @Element(name = "start-date-time", required = false) @Namespace(reference = AD) public String startDateTime;
    @Element(name = "end-date-time", required = false) @Namespace(reference = AD) public String endDateTime;
    @Element(name = "creation-date-time", required = false) @Namespace(reference = AD) public String creationDateTime;
    @Element(name = "modification-date-time", required = false) @Namespace(reference = AD) public String modificationDateTime;
    // Rank and the view, map and phone counters are strings too, so an empty or non-numeric value
    // is read as is rather than rejected.
    @Element(name = "rank", required = false) @Namespace(reference = AD) public String rank;
    @Element(name = "view-ad-count", required = false) @Namespace(reference = AD) public String viewAdCount;
    @Element(name = "map-view-count", required = false) @Namespace(reference = AD) public String mapCount;
    @Element(name = "phone-click-count", required = false) @Namespace(reference = AD) public String phoneCount;
    @Element(name = "ad-external-reference-id", required = false) @Namespace(reference = AD) public String externalReferenceId;
    @Element(name = "ad-source-id", required = false) @Namespace(reference = AD) public String sourceId;
    @Element(name = "ad-channel-id", required = false) @Namespace(reference = AD) public String channelId;
    @Element(name = "neighborhood", required = false) @Namespace(reference = AD) public String neighborhood;
    @Element(name = "user-id", required = false) @Namespace(reference = AD) public String userId;
    @Element(name = "account-id", required = false) @Namespace(reference = AD) public String accountId;
    @Element(name = "account-vat", required = false) @Namespace(reference = AD) public String vat;
    @Element(name = "replyTemplate", required = false) @Namespace(reference = AD) public String replyTemplate;
    @Element(name = "ad-status", required = false) @Namespace(reference = AD) private ValueElement status;
    // inline=true means the link elements sit directly under ad:ad with no wrapper. Every ad:link
    // child becomes one RawCapiAdLink carrying rel and href.
    @ElementList(entry = "link", inline = true, required = false) @Namespace(reference = AD) private List<RawCapiAdLink> links;
    @Element(name = "user-logos", required = false) @Namespace(reference = "http://www.belrevex.com/schema/user/v1") private RawUserLogos rawUserLogos;
    @Element(name = "extended-info", required = false) @Namespace(reference = AD) private RawCapiExtendedInfo extendedInfo;
    @Element(name = "price-options", required = false) @Namespace(reference = AD) private RawPriceOptionsContainer rawPriceOptionsContainer;
    @ElementList(name = "contact-methods", entry = "contact-method", required = false) @Namespace(reference = AD) private List<RawCapiContactMethod> contactMethods;
    // Also inline, so each feat:features-active element directly under the ad becomes its own
    // container. An ad can therefore yield several containers, and each holds its own list of
    // active features.
    @ElementList(entry = "features-active", inline = true, required = false) @Namespace(reference = "http://www.belrevex.com/schema/feature/v1") private List<RawCapiFeaturesActiveContainer> featuresActive;
    @Element(name = "feature-group-active", required = false) @Namespace(reference = "http://www.belrevex.com/schema/feature/v1") private RawFeatureGroupActive featureGroupActive;
    // adSlots is a public field with no getter, unlike the other lists. It is read from a wrapper
    // element with adSlot entries.
    @ElementList(name = "adSlots", entry = "adSlot", required = false) @Namespace(reference = AD) public List<RawCapiAdSlot> adSlots;

    // The getters return the fields as read, without copying or defaulting. Any of them can be
    // null when the element was missing.
    public RawCapiCategory getCategory() { return category; }
    public List<RawCapiLocation> getLocations() { return locations; }
    public ValueElement getType() { return type; }
    public String getPosterName() { return posterName; }
    public RawCapiAdAddress getAddress() { return address; }
    public RawCapiPrice getPrice() { return price; }
    public List<RawCapiPicture> getPictures() { return pictures; }
    public List<RawCapiAttribute> getAttributes() { return attributes; }
    public ValueElement getStatus() { return status; }
    public List<RawCapiAdLink> getLinks() { return links; }
    public RawUserLogos getRawUserLogos() { return rawUserLogos; }
    public RawCapiExtendedInfo getExtendedInfo() { return extendedInfo; }
    public RawPriceOptionsContainer getRawPriceOptionsContainer() { return rawPriceOptionsContainer; }
    public List<RawCapiContactMethod> getContactMethods() { return contactMethods; }
    public List<RawCapiFeaturesActiveContainer> getFeaturesActive() { return featuresActive; }
    public RawFeatureGroupActive getFeatureGroupActive() { return featureGroupActive; }

    /** An element holding one ad:value (ad type, ad status). */
    @Root(strict = false)
    public static class ValueElement {
        /**
         * The value child is in the ad namespace, so this class only fits the ad-type and
         * ad-status elements.
         */
        @Element(required = false) @Namespace(reference = AD) public String value;
    }

    /** An element holding one types:value with its label (price type, currency, price frequency). */
    @Root(strict = false)
    public static class TypesValue {
        /**
         * Here the value child is in the types namespace; that is what separates it from
         * ValueElement.
         */
        @Element(required = false) @Namespace(reference = TYPES) public String value;
        /**
         * The label attribute is read without a namespace, next to the value.
         */
        @Attribute(name = "localized-label", required = false) public String localizedLabel;
    }

    /** A link of the ad (ad:link): relation and target. */
    @Root(name = "link", strict = false)
    public static class RawCapiAdLink extends RawCapiLink {
    }

    /** The ad's address (ad:ad-address). */
    @Root(strict = false)
    public static class RawCapiAdAddress {
        /**
         * Every address part is optional and read independently. A full address may come without
         * its parts, and the parts may come without a full address.
         */
        @Element(name = "full-address", required = false) @Namespace(reference = TYPES) private String fullAddress;
        @Element(name = "street", required = false) @Namespace(reference = TYPES) private String street;
        @Element(name = "city", required = false) @Namespace(reference = TYPES) private String city;
        @Element(name = "radius", required = false) @Namespace(reference = TYPES) private String radius;
        @Element(name = "state", required = false) @Namespace(reference = TYPES) private String state;
        @Element(name = "zip-code", required = false) @Namespace(reference = TYPES) private String zipCode;
        @Element(name = "visible-on-map", required = false) @Namespace(reference = TYPES) private String visibleOnMap;
        /**
         * Coordinates stay strings, so an address without them simply has null here and nothing
         * tries to parse a number.
         */
        @Element(name = "longitude", required = false) @Namespace(reference = TYPES) private String longitude;
        @Element(name = "latitude", required = false) @Namespace(reference = TYPES) private String latitude;

        public String getFullAddress() { return fullAddress; }
        public String getStreet() { return street; }
        public String getCity() { return city; }
        public String getRadius() { return radius; }
        public String getState() { return state; }
        public String getZipCode() { return zipCode; }
        public String getVisibleOnMap() { return visibleOnMap; }
        public String getLongitude() { return longitude; }
        public String getLatitude() { return latitude; }
    }

    /** The ad's price (ad:price): amount, price type and currency. */
    @Root(strict = false)
    public static class RawCapiPrice {
        /**
         * The amount is the unparsed text of types:amount. Price type and currency each carry both
         * a value and a localized label, so they use TypesValue.
         */
        @Element(name = "amount", required = false) @Namespace(reference = TYPES) private String amount;
        @Element(name = "price-type", required = false) @Namespace(reference = TYPES) private TypesValue priceType;
        @Element(name = "currency-iso-code", required = false) @Namespace(reference = TYPES) private TypesValue currencyIsoCode;

        public String getAmount() { return amount; }
        public TypesValue getPriceType() { return priceType; }
        public TypesValue getCurrencyIsoCode() { return currencyIsoCode; }
    }

    /** The ad's price options (ad:price-options). */
    @Root(strict = false)
    public static class RawPriceOptionsContainer {
        /**
         * The price-option entries sit inline inside ad:price-options. The list is null when the
         * container has no entries.
         */
        @ElementList(entry = "price-option", inline = true, required = false) @Namespace(reference = AD) private List<RawPriceOption> rawPriceOption;

        public List<RawPriceOption> getRawPriceOption() { return rawPriceOption; }
    }

    /** The listing group the ad's features belong to (feat:feature-group-active). */
    @Root(strict = false)
    public static class RawFeatureGroupActive {
        /**
         * Both are attributes of feat:feature-group-active and carry no child elements.
         */
        @Attribute(required = false) public String name;
        @Attribute(name = "localized-label", required = false) public String localizedLabel;
    }
}
