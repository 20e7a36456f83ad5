/*
 * Wraps a display-only form field for a price range. The range sits in Compose state, so a write
 * through the property or through setPriceRange redraws render. render shows the range with
 * renderPriceRange and draws nothing while it is null. The field reports no raw value and ignores
 * setValue2.
 */
package app.motors.vehicleinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.motors.regolookupresult.PriceRange
import welteza.renderPriceRange

class VehiclePriceViewData(
    private val commonViewData: CommonViewData,
    priceRangeInit: PriceRange?
) : FormField {
    private val priceRangeState = mutableStateOf(priceRangeInit)

    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any?
        get() = null

    override fun setValue2(value: Any?) = Unit

    var priceRange: PriceRange?
        get() = priceRangeState.value
        /**
         * The JVM name keeps this setter from clashing with the setPriceRange function, which has
         * the same signature.
         */
        @JvmName("updatePriceRange") set(value) { priceRangeState.value = value }

    @Composable
    override fun renderEvent(flow: EventFlow) {
        render(flow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        val range = priceRange
        if (range != null) {
            renderPriceRange(range)
        }
    }

    fun setPriceRange(value: PriceRange?) {
        priceRangeState.value = value
    }
}
