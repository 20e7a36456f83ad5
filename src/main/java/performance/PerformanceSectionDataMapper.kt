package performance

import com.ebay.app.velbemex.viewmodels.VelbeMexPackagesData
import com.ebay.app.velbemex.viewmodels.VelbeMexPerformanceData

/**
 * Converts ViewModel data types to the flat [VelbeMexPerformanceSectionData] consumed by [velbeMexPerformance].
 * Returns null when [performanceData] is null or has none of the views, replies and on-page values.
 */
fun toSectionData(
    performanceData: VelbeMexPerformanceData?,
    packagesData: VelbeMexPackagesData?,
): VelbeMexPerformanceSectionData? {
    if (performanceData == null) return null

    val views = performanceData.views?.value
    val replies = performanceData.replies?.value
    val onPage = performanceData.adOnPage?.value

    // The section is dropped only when all three counts are missing; a blank recommendation does
    // not drop it.
    if (views == null && replies == null && onPage == null) return null

    val recommendationMessage = performanceData.recommendationMessage
    // A blank label becomes null, so the plan box is hidden rather than shown empty.
    val currentLabel = packagesData?.currentLabel?.takeIf { it.isNotBlank() }
    // This defaults to true without packages data, but the label is then null, so no button
    // appears.
    val isUpgradable = packagesData?.isUpgradable ?: true

    return VelbeMexPerformanceSectionData(
        recommendationMessage = recommendationMessage,
        viewsCount = views,
        repliesCount = replies,
        onPageNumber = onPage,
        currentBundleLabel = currentLabel,
        isUpgradable = isUpgradable,
    )
}
