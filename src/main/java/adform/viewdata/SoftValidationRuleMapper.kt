/*
 * Converts a possibly null SoftValidationItem into LengthValidationStageData. It returns null when
 * the item, hint, length or either colour is missing, or when a colour fails to parse.
 */
package adform.viewdata

import app.component.SoftValidationItem
import com.ebay.app.syi.adform.viewmodel.parseColorOrNull

fun SoftValidationItem?.toSoftValidationRule(
    reportFailureIfRuleMatched: Boolean = false,
    usedForMaxLength: Boolean = false,
): LengthValidationStageData? {
    val hint = this?.hintText ?: return null
    return LengthValidationStageData(
        length = this.length ?: return null,
        indicatorColor = this.indicatorColor.parseColorOrNull() ?: return null,
        indicatorBackgroundColor = this.indicatorBackgroundColor.parseColorOrNull() ?: return null,
        hintText = hint,
        reportFailureIfRuleMatched = reportFailureIfRuleMatched,
        usedForMaxLength = usedForMaxLength,
    )
}
