/*
 * Holds one length-validation stage: a threshold length, two indicator colours as colour ints,
 * hint text and two boolean flags.
 */
package adform.viewdata

import androidx.annotation.ColorInt

data class LengthValidationStageData(
    val length: Int,
    @ColorInt val indicatorColor: Int,
    @ColorInt val indicatorBackgroundColor: Int,
    val hintText: String,
    val reportFailureIfRuleMatched: Boolean,
    val usedForMaxLength: Boolean
)
