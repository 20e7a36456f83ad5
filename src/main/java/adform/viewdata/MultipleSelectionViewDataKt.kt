/*
 * Turns a Component into a MultipleSelectionViewData with an unframed layout, deduplicated
 * options, the initially selected keys and validators mapped from the constraint list.
 */
package adform.viewdata

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.toCommonViewData

fun Component.toMultipleSelectionViewData(): MultipleSelectionViewData? {
    val commonViewData = toCommonViewData(isFramed = false)
    if(commonViewData == null) return null
    val options = componentAttributes
        ?.options
        ?.let { with(FalconViewDataProvider.Mapper) { it.distinctOptions() } }
        ?: return null
    // Returns null when the common view data, the options or every option is missing, so a field
    // without choices is never built.
    if (options.isEmpty()) return null
    // The !! holds because the options lookup above returns early when componentAttributes is
    // null.
    val selectedKeys = FalconViewDataProvider.Mapper.extractValue(componentAttributes!!)
    val validator = ConstraintMapper.toConstraints(constraintList)
    return MultipleSelectionViewData(commonViewData, options, selectedKeys, validator)
}
