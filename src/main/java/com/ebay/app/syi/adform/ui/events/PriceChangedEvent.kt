/*
 * Carries a non-null price and a range whose lower or upper bound may be null.
 */
package com.ebay.app.syi.adform.ui.events

import java.math.BigDecimal
import kotlin.Pair

class PriceChangedEvent(
    val price: BigDecimal,
    val priceRange: Pair<BigDecimal?, BigDecimal?>
) : UiEvent
