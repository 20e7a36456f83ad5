/*
 * Holds an optional vehicle-info result as a form field. It is rendered only when present, and its
 * identifiers are exposed as the value to submit. rawValue packs nvic and vin into a
 * VehicleInfoRequest, and setValue2 replaces the held info.
 */
package app.motors.vehicleinfo

import androidx.compose.runtime.Composable
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo
import welteza.renderVehicleInfo

class VehicleInfoViewData(
    private val commonViewData: CommonViewData,
    var vehicleInfo: VehicleInfo?
) : FormField {

    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any?
        get() {
            val info = vehicleInfo
            return when {
                // Gives null when there is no info or both identifiers are absent. One identifier
                // is enough: an nvic with a null vin still gives a request.
                info == null || (info.vin == null && info.nvic == null) -> {
                    null
                }

                else -> {
                    VehicleInfoRequest(info.nvic, info.vin)
                }
            }
        }

    override fun setValue2(value: Any?) {
        // Only a VehicleInfo replaces the info; other values, including null, keep it.
        vehicleInfo = value as? VehicleInfo ?: vehicleInfo
    }

    @Composable
    override fun renderEvent(event: EventFlow) {
        render(event)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        vehicleInfo?.let {
            renderVehicleInfo(it)
        }
    }
}
