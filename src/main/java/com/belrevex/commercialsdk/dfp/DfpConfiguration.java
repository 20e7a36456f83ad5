package com.belrevex.commercialsdk.dfp;

import android.os.Bundle;

import collection.KeyValueMap;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.google.android.gms.ads.AdSize;

import core.AdConfiguration;

import java.util.Map;

/**
 * Configuration class for DFP.
 */
public class DfpConfiguration extends AdConfiguration {
    private KeyValueMap<String, String> targetingParams;
    private KeyValueMap<String, String> extraParams;
    private AdSize[] adSizes;
    private AdSize[] tabletAdSizes;
    /**
     * Null unless set. Null counts as not a tablet, so getAdSizes then returns the phone sizes.
     */
    private DeviceType deviceType;
    private String adUnitId;
    private String categoryId;
    private String contentId;
    /**
     * Both counts are boxed, so an unset count reads back as null rather than 0. Unboxing one
     * without a check throws.
     */
    private Integer minAdCount;
    private Integer maxAdCount;
    private String adUnitName;
    private String publisherName;
    private String contentUrl;
    private String pageUrl;
    private String keywords;
    private Bundle extras;
    private Map<String, Integer> dimensionCounts;
    private String adTagUrl;
    public enum DeviceType {
        PHONE,
        TABLET
    }

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.DFP;
    }

    /**
     * Tablet sizes win only when the device type is TABLET and they are non-null. An empty tablet
     * array still wins and yields no sizes. If neither array is set, this returns null.
     */
    public AdSize[] getAdSizes() {
        if (deviceType == DeviceType.TABLET && tabletAdSizes != null) {
            return tabletAdSizes;
        }
        return adSizes;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public KeyValueMap<String, String> getTargetingParams() {
        return targetingParams;
    }

    public KeyValueMap<String, String> getExtraParams() {
        return extraParams;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public Integer getMaxAdCount() {
        return maxAdCount;
    }
    public Map<String, Integer> getDimensionCounts() {
        return dimensionCounts;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPublisherName() { return publisherName; }

    public String getAdUnitId() { return adUnitId; }

    public Integer getMinAdCount() { return minAdCount; }

    public String getContentId() { return contentId; }

    public String getAdTagUrl() { return adTagUrl; }

    /**
     * Sets the ad sizes. They are used unless the device is a tablet and tablet ad sizes are set.
     *
     * @param adSizes ad size array of {@link AdSize}
     */
    public void setAdSizes(AdSize... adSizes) {
        // The caller's array is kept by reference, so later edits to it show through here. Calling
        // with no arguments stores an empty array, not null.
        this.adSizes = adSizes;
    }

    /**
     * Sets the content URL.
     *
     * @param contentUrl the content URL
     */
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Sets the targeting parameters.
     *
     * @param targetingParams the targeting parameters
     */
    public void setTargetingParams(KeyValueMap<String, String> targetingParams) {
        this.targetingParams = targetingParams;
    }

    /**
     * Sets the extra parameters.
     *
     * @param extraParams the extra parameters
     */
    public void setExtraParams(KeyValueMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Sets the extras bundle.
     *
     * @param extras the key value mapping of extras
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Sets the category value.
     *
     * @param categoryId the category value
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Sets the device type to either phone or tablet, which will affect the ad sizes {@link AdSize}.
     * If the device is a tablet but the tablet ad sizes are not set, the phone ad sizes will be used.
     *
     * @param deviceType the type of device running on
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Sets the URL of the page into which ads are being placed.
     *
     * @param pageUrl The URL of the page the ads placed into.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Sets the keywords.
     *
     * @param keywords keywords to target
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Sets the publisher name.
     *
     * @param publisherName the publisher name
     */
    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    /**
     * Sets the ad unit Id.
     *
     * @param adUnitId the ad unit Id
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Sets the content Id.
     *
     * @param contentId the content Id
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Sets the tablet ad sizes.
     *
     * @param adSizes The tablet ad size array of {@link AdSize}
     */
    public void setTabletAdSizes(AdSize... adSizes) {
        // The same storage rules as setAdSizes apply. Once any array is set here, even an empty
        // one, a TABLET device never falls back to the phone sizes.
        this.tabletAdSizes = adSizes;
    }
}
