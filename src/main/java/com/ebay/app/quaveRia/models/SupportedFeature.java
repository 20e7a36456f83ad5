package com.ebay.app.quaveRia.models;

/**
 * How the app shows one purchasable feature, matched to the server's feature by its API name:
 * the string and drawable resources for its name, descriptions and help graphic (-1 where none
 * is set), its duration, and display flags. Built by {@link SupportedFeatureBuilder}.
 */
public class SupportedFeature {

    public enum FeatureType {
        STANDARD,
        HYBRID,
        CONTEXTUAL
    }

    public final String apiName;
    public final int shortFeatureNameId;
    public final int featureDescriptionId;
    public final int featureLongDescriptionId;
    public final int featureGraphicHelpInfo;
    public final String featureDuration;
    public final String featureDurationUnit;
    public final boolean alwaysEnabled;
    public final boolean ignoreDisplay;
    public final int toolTipLayout;
    public final boolean appendDurationToName;
    public final FeatureType featureType;

    public SupportedFeature(String apiName,
                            int shortFeatureNameId,
                            int featureDescriptionId,
                            int featureLongDescriptionId,
                            int featureGraphicHelpInfo,
                            String featureDuration,
                            String featureDurationUnit,
                            boolean alwaysEnabled,
                            boolean ignoreDisplay,
                            int toolTipLayout,
                            boolean appendDurationToName,
                            FeatureType featureType) {
        this.apiName = apiName;
        this.shortFeatureNameId = shortFeatureNameId;
        this.featureDescriptionId = featureDescriptionId;
        this.featureLongDescriptionId = featureLongDescriptionId;
        this.featureGraphicHelpInfo = featureGraphicHelpInfo;
        this.featureDuration = featureDuration;
        this.featureDurationUnit = featureDurationUnit;
        this.alwaysEnabled = alwaysEnabled;
        this.ignoreDisplay = ignoreDisplay;
        this.toolTipLayout = toolTipLayout;
        this.appendDurationToName = appendDurationToName;
        this.featureType = featureType;
    }

    /**
     * Long description text of its own, used when no long description resource is set. The
     * builder sets none, so it is null and the resource (or nothing) is shown.
     */
    public String getLongDescription() {
        return null;
    }
}
