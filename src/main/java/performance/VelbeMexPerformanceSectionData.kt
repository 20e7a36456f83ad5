/*
 * Holds the flat values the performance card draws; a null field hides its part.
 */
package performance

data class VelbeMexPerformanceSectionData(
    val recommendationMessage: String,
    val viewsCount: Int?,
    val repliesCount: Int?,
    val onPageNumber: Int?,
    val currentBundleLabel: String?,
    val isUpgradable: Boolean,
)
