package app.thresholds

import com.ebay.app.common.utils.ResourceHelper

/**
 * Compares the value from [configurationRetriever] against a fixed ratio threshold.
 */
class ThresholdPolicy(
    private val configurationRetriever: ResourceHelper = ResourceHelper()
) {

    private val primaryRatio: Double = 1.16
    private val secondaryRatio: Double = 1.10

    private val threshold = primaryRatio

    fun isEnabled(): Boolean = false

    /**
     * Strictly greater: a current ratio of exactly 1.16 does not count as above the threshold.
     */
    fun isAboveThreshold(): Boolean = configurationRetriever.currentRatio() > threshold
}
