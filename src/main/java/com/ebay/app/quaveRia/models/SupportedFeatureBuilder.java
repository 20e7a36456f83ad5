/*
 * Collects the settings for a SupportedFeature through chained setters, each returning the
 * builder, then hands them all to the SupportedFeature constructor in build. Unset fields keep
 * their defaults: -1 for each int setting, null for the API name and duration values, false for
 * always enabled and for appending the duration, true for ignore display, and the STANDARD type.
 * build can be called more than once, each call creating a new object from the current values.
 */
package com.ebay.app.quaveRia.models;

public class SupportedFeatureBuilder {
    private String mApiName;
    /**
     * Each int setting starts at -1 and stays there unless its setter supplies another value.
     */
    private int mShortFeatureNameId = -1;
    private int mFeatureDescriptionId = -1;
    private int mFeatureLongDescriptionId = -1;
    private int mFeatureGraphicHelpInfo = -1;
    private String mFeatureDuration = null;
    private String mFeatureDurationUnit = null;
    private boolean mAlwaysEnabled = false;
    /**
     * Defaults to true, unlike the other booleans; only setIgnoreDisplay(false) turns it off.
     */
    private boolean mIgnoreDisplay = true;
    private int mToolTipLayout = -1;
    private boolean mAppendDurationToName = false;
    private SupportedFeature.FeatureType mFeatureType = SupportedFeature.FeatureType.STANDARD;

    public SupportedFeature build() {
        // Arguments are positional and several share the int or boolean type, so swapping two of
        // them still compiles but builds a feature with the values crossed.
        return new SupportedFeature(mApiName,
                mShortFeatureNameId,
                mFeatureDescriptionId,
                mFeatureLongDescriptionId,
                mFeatureGraphicHelpInfo,
                mFeatureDuration,
                mFeatureDurationUnit,
                mAlwaysEnabled,
                mIgnoreDisplay,
                mToolTipLayout,
                mAppendDurationToName,
                mFeatureType);
    }

    public SupportedFeatureBuilder setAlwaysEnabled(boolean aAlwaysEnabled) {
        mAlwaysEnabled = aAlwaysEnabled;
        return this;
    }

    public SupportedFeatureBuilder setApiName(String aApiName) {
        mApiName = aApiName;
        return this;
    }

    public SupportedFeatureBuilder setAppendDurationToName(boolean aAppendName) {
        mAppendDurationToName = aAppendName;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDescriptionId(int aFeatureDescriptionId) {
        mFeatureDescriptionId = aFeatureDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDuration(String aFeatureDuration) {
        mFeatureDuration = aFeatureDuration;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDurationUnit(String aFeatureDurationUnit) {
        mFeatureDurationUnit = aFeatureDurationUnit;
        return this;
    }

    public SupportedFeatureBuilder setFeatureGraphicHelpInfo(int aFeatureGraphicHelpInfo) {
        mFeatureGraphicHelpInfo = aFeatureGraphicHelpInfo;
        return this;
    }

    public SupportedFeatureBuilder setFeatureLongDescriptionId(int aFeatureLongDescriptionId) {
        mFeatureLongDescriptionId = aFeatureLongDescriptionId;
        return this;
    }

    /**
     * No null check is made; a null type replaces the STANDARD default and is passed on to the
     * constructor.
     */
    public SupportedFeatureBuilder setFeatureType(SupportedFeature.FeatureType aFeatureType) {
        mFeatureType = aFeatureType;
        return this;
    }

    public SupportedFeatureBuilder setIgnoreDisplay(boolean aIgnoreDisplay) {
        mIgnoreDisplay = aIgnoreDisplay;
        return this;
    }

    public SupportedFeatureBuilder setShortFeatureNameId(int aShortFeatureNameId) {
        mShortFeatureNameId = aShortFeatureNameId;
        return this;
    }

    public SupportedFeatureBuilder setToolTipLayout(int aToolTipLayout) {
        mToolTipLayout = aToolTipLayout;
        return this;
    }
}
