/*
 * Holds the settings for the shopping-native ad type. getType pins the type, and Liberty uses that
 * type to find a provider and to choose which ad set entry to merge. Flags are boxed so that null
 * means unset. Their getters supply defaults: border, image and description default to true,
 * compact defaults to false, and showPrice is returned as stored. getDisplayTitle chooses between
 * title and fallbackTitle using the sub-type.
 */
package com.belrevex.commercialsdk.afsh_native;

import android.text.TextUtils;

import com.belrevex.commercialsdk.SponsoredAdType;

import base.AdConfiguration;

/**
 * A class that holds /hosts the configuration for the Adsense For Shopping native ad provider.
 * It also contains some helper Enums to work with this configuration.
 */
public class AdSenseForShoppingNativeConfiguration extends AdConfiguration {
    private String channel;
    private Boolean compact;
    private Boolean showPrice;
    private String label;
    private String keywords;
    private String categoryId;
    private Boolean showImage;
    private String dataSource;
    private Boolean showDescription;
    private String subType;
    private String subId;
    private String title;
    private Boolean showBorder;
    private Integer height;
    private Integer width;
    private String fallbackTitle;

    public Boolean getShowBorder() {
        return showBorder != null ? showBorder : true;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setShowPrice(Boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setShowBorder(Boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Takes a primitive, so once called, compact can no longer return to the unset default.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setShowImage(Boolean showImage) {
        this.showImage = showImage;
    }

    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    public void setFallbackTitle(String fallbackTitle) {
        this.fallbackTitle = fallbackTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public Boolean isCompact() {
        return compact != null ? compact : false;
    }

    public Boolean getShowImage() {
        return showImage != null ? showImage : true;
    }

    public Boolean getShowDescription() {
        return showDescription != null ? showDescription: true;
    }



    /**
     * Based on its string value, a specific Enum should be matched
     */
    public enum SubTypes {
        /**
         * Each constant carries the string key that sub-type values are compared against.
         */
        TEXT ("text"), PLA_PACK ("pla_pack");
        public final String type;

        SubTypes(String type) {
            this.type = type;
        }

        /**
         * Case-insensitive, so "TEXT" matches. Null never matches, because equalsIgnoreCase
         * returns false for null.
         */
        static boolean isTextType(String type) {
            return TEXT.type.equalsIgnoreCase(type);
        }
    }

    @Override
    public SponsoredAdType getType() {
        return SponsoredAdType.AdSenseForShoppingNative;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getLabel() {
        return label;
    }

    public String getChannel() {
        return channel;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * For example, subType "text" with title "Shoes" gives "Shoes". "text" with an empty title, or
     * "pla_pack", gives fallbackTitle, which may itself be null.
     */
    public String getDisplayTitle() {
        return SubTypes.isTextType(subType) && !TextUtils.isEmpty(title) ? title : fallbackTitle;
    }

    public Integer getHeight() {
        return height;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubId() {
        return subId;
    }

    /**
     * Unlike the other flags, this has no default and may return null.
     */
    public Boolean getShowPrice() {
        return showPrice;
    }
}
