/*
 * Mutable holder for a vehicle search that keeps one vehicle info for rego lookup and another for
 * the other path, with isSearchByRego choosing which is used.
 */
package app.motors

import com.ebay.app.syi.motors.regolookup.RegoInfo
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo

class VehicleSearchState(
    var regoInfo: RegoInfo? = null,
    var searchByRegoVehicleInfo: VehicleInfo? = null,
    private var vehicleInfo: VehicleInfo? = null,
    var isSearchByRego: Boolean = false,
    var fromCarValuation: Boolean = false,
) {
    var isActive: Boolean = true

    /** Reads and writes the vehicle info for the current search mode. */
    var activeVehicleInfo: VehicleInfo?
        get() = if (isSearchByRego) searchByRegoVehicleInfo else vehicleInfo
        set(value) {
            // Writes go to the slot the getter reads, so flipping isSearchByRego switches the
            // visible value without clearing the other one.
            if (isSearchByRego) {
                searchByRegoVehicleInfo = value
            } else {
                vehicleInfo = value
            }
        }
}
