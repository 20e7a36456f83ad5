/*
 * Groups a price field's options, label, validator and placeholders with its mutable current
 * selection id and price text.
 */
package adform.viewdata

import app.syi.fielditem.CommonViewData
import validation.CompositeValidator

internal data class PriceViewDataHolder(
    val commonViewData: CommonViewData,
    val priceOptionList: List<PriceOptionViewData>,
    val priceOptionLabel: String?,
    var currentSelectionId: String?,
    var currentPrice: String,
    val validator: CompositeValidator?,
    val pricePlaceHolder: String,
    val priceTypePlaceHolder: String,
)
