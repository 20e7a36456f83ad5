package features

import com.ebay.app.syi.feature.common.model.FeatureStatus

/**
 * Returns true if the status is a supported status for a feature
 */
internal val FeatureStatus.isSupportedStatus: Boolean
    get() = this in setOf(FeatureStatus.ENABLED, FeatureStatus.PURCHASED, FeatureStatus.DISABLED)

/**
 * Parses a string to a FeatureStatus, returns FeatureStatus.UNKNOWN if the string is not a valid FeatureStatus
 */
internal fun String?.parseFeatureStatus(): FeatureStatus = when {
    // Checked before valueOf so that "INCLUDED" maps to PURCHASED.
    this == "INCLUDED" -> FeatureStatus.PURCHASED
    // valueOf is case-sensitive; any name not in the enum falls back to UNKNOWN instead of
    // throwing.
    this != null -> try {
        FeatureStatus.valueOf(this)
    } catch (e: IllegalArgumentException) {
        FeatureStatus.UNKNOWN
    }
    else -> FeatureStatus.UNKNOWN
}
