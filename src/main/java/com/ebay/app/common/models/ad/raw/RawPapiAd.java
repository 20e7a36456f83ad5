/*
 * Carries one ad in the JSON form Gson reads and writes for PAPI. Field names on the wire come
 * from SerializedName. Outgoing ads start from getInstance with the user id and are filled through
 * the chaining with* methods. Links, statistics and the three dates have no with* method, so they
 * are only set when Gson reads a response. Enum values arriving as loose strings go through
 * fromValue, which falls back to UNKNOWN.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.Date;
import java.util.List;

/**
 * An ad as PAPI reads and writes it (JSON); built with the with* setters when an ad is sent.
 */
public class RawPapiAd {

    /**
     * OFFER and WANTED map to those exact JSON strings. UNKNOWN has no SerializedName, so Gson
     * would write it as its constant name.
     */
    public enum AdType {
        @SerializedName("OFFER") OFFER("OFFER"),
        @SerializedName("WANTED") WANTED("WANTED"),
        UNKNOWN("UNKNOWN");

        private final String value;

        AdType(String value) {
            this.value = value;
        }

        /**
         * The match is case-insensitive on the stored string, so "offer" gives OFFER.
         * String.valueOf turns null into "null", which matches no constant, so fromValue(null)
         * returns UNKNOWN instead of throwing.
         */
        public static AdType fromValue(String value) {
            for (AdType type : values()) {
                if (type.value.equalsIgnoreCase(String.valueOf(value))) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Status has no SerializedName, so Gson uses the constant names as the JSON strings.
     */
    public enum Status {
        ACTIVE, PENDING, PAUSED, DELETED, EXPIRED, DELAYED, UNKNOWN;

        /**
         * This works like AdType.fromValue but compares against the constant names: "paused" gives
         * PAUSED, and null or an unlisted string gives UNKNOWN.
         */
        public static Status fromValue(String value) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(String.valueOf(value))) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

    @SerializedName("id") private String id;
    @SerializedName("userId") private String userId;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("categoryId") private Long categoryId;
    @SerializedName("businessLogo") private URI businessLogo;
    @SerializedName("status") private Status status;
    @SerializedName("adType") private AdType adType;
    @SerializedName("location") private RawPapiLocation location;
    @SerializedName("price") private RawPapiPrice price;
    @SerializedName("contactInfo") private RawPapiContactInfo contactInfo;
    @SerializedName("categoryAttributes") private List<RawPapiCategoryAttribute> categoryAttributes;
    @SerializedName("contactMethods") private List<RawPapiContactMethod> contactMethods;
    @SerializedName("pictures") private List<List<RawPapiPicture>> pictures;
    @SerializedName("featuresActive") private List<RawPapiFeaturesActive> featuresActive;
    @SerializedName("links") private List<RawPapiLink> links;
    @SerializedName("statistics") private RawPapiStatistics statistics;
    @SerializedName("postDate") private Date postDate;
    @SerializedName("expirationDate") private Date expirationDate;
    @SerializedName("lastModificationDate") private Date lastModificationDate;

    /**
     * Only userId is set, and every other field stays null until a with* method fills it.
     */
    public static RawPapiAd getInstance(String userId) {
        RawPapiAd ad = new RawPapiAd();
        ad.userId = userId;
        return ad;
    }

    /**
     * Each with* method sets one field and returns this, so calls chain:
     * getInstance(u).withTitle(t).withPrice(p) yields one object with three fields set.
     */
    public RawPapiAd withId(String id) { this.id = id; return this; }
    public RawPapiAd withTitle(String title) { this.title = title; return this; }
    public RawPapiAd withDescription(String description) { this.description = description; return this; }
    public RawPapiAd withCategoryId(Long categoryId) { this.categoryId = categoryId; return this; }
    public RawPapiAd withBusinessLogo(URI businessLogo) { this.businessLogo = businessLogo; return this; }
    public RawPapiAd withStatus(Status status) { this.status = status; return this; }
    public RawPapiAd withAdType(AdType adType) { this.adType = adType; return this; }
    public RawPapiAd withLocation(RawPapiLocation location) { this.location = location; return this; }
    public RawPapiAd withPrice(RawPapiPrice price) { this.price = price; return this; }
    public RawPapiAd withContactInfo(RawPapiContactInfo contactInfo) { this.contactInfo = contactInfo; return this; }
    public RawPapiAd withCategoryAttributes(List<RawPapiCategoryAttribute> attributes) { this.categoryAttributes = attributes; return this; }
    public RawPapiAd withContactMethods(List<RawPapiContactMethod> contactMethods) { this.contactMethods = contactMethods; return this; }
    public RawPapiAd withPictures(List<List<RawPapiPicture>> pictures) { this.pictures = pictures; return this; }
    public RawPapiAd withFeaturesActive(List<RawPapiFeaturesActive> featuresActive) { this.featuresActive = featuresActive; return this; }

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public Long getCategoryId() { return categoryId; }
    public URI getBusinessLogo() { return businessLogo; }
    public Status getStatus() { return status; }
    public AdType getAdType() { return adType; }
    public RawPapiLocation getLocation() { return location; }
    public RawPapiPrice getPrice() { return price; }
    public RawPapiContactInfo getContactInfo() { return contactInfo; }
    public List<RawPapiCategoryAttribute> getCategoryAttributes() { return categoryAttributes; }
    public List<RawPapiContactMethod> getContactMethods() { return contactMethods; }
    public List<List<RawPapiPicture>> getPictures() { return pictures; }
    public List<RawPapiFeaturesActive> getFeaturesActive() { return featuresActive; }
    public List<RawPapiLink> getLinks() { return links; }
    public RawPapiStatistics getStatistics() { return statistics; }
    public Date getPostDate() { return postDate; }
    public Date getExpirationDate() { return expirationDate; }
    public Date getLastModificationDate() { return lastModificationDate; }
}
