/*
 * Displays a vehicle price range held in Compose state, so assigning priceRange recomposes the
 * field.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata.motors

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ebay.app.syi.adform.ui.dynamicviews.motors.renderVehiclePriceField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.motors.regolookupresult.PriceRange
import e8.CommonViewData
import e8.ViewData

class VehiclePriceViewData(
    override val commonViewData: CommonViewData,
    priceRangeInit: PriceRange?,
) : ViewData {
    /**
     * This field contributes no form value: reads always return null and writes are dropped, so
     * the range changes only through priceRange.
     */
    override var value: Any?
        get() = null
        set(value) {}

    private val priceRangeState: MutableState<PriceRange?> = mutableStateOf(priceRangeInit)

    var priceRange: PriceRange?
        get() = priceRangeState.value
        set(value) {
            priceRangeState.value = value
        }

    @Composable
    override fun renderView(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        // Nothing is drawn while the range is null.
        priceRange?.let {
            renderVehiclePriceField(it)
        }
    }
}
