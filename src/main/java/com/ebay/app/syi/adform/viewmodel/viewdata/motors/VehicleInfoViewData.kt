/*
 * Shows the details of one vehicle, kept in Compose state so the field recomposes when the vehicle
 * changes. Its value exposes only the nvic and price info, and is null when there is no vehicle or
 * both are null.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata.motors

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ebay.app.syi.adform.ui.dynamicviews.motors.renderVehicleInfoField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo2
import e8.CommonViewData
import e8.ViewData

class VehicleInfoViewData(
    override val commonViewData: CommonViewData,
    vehicleInfo: VehicleInfo2?,
    ) : ViewData {
    private var vehicleInfo: VehicleInfo2? by mutableStateOf(vehicleInfo)

    override var value: Any?
        get() = vehicleInfo?.let { info ->
            info.takeIf { it.priceInfo != null || it.nvic != null }?.let { VehicleInfoValue(info.nvic, info.priceInfo) }
        }
        set(value) {
            // Input that is not a VehicleInfo2, null included, keeps the current vehicle; only
            // setVehicleInfo can clear it.
            vehicleInfo = value as? VehicleInfo2 ?: vehicleInfo
        }

    @Composable
    override fun renderView(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun render(eventFlow: EventFlow) {
        // Nothing is drawn while no vehicle is set.
        vehicleInfo?.let {
            renderVehicleInfoField(it)
        }
    }

    fun setVehicleInfo(vehicleInfo: VehicleInfo2?) {
        this.vehicleInfo = vehicleInfo
    }
}
