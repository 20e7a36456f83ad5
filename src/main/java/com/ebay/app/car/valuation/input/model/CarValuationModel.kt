/*
 * Looks up vehicle info for a car, identified either by nvic or by code plus authority, and turns
 * it into a LengthValidationData result. Both lookups use the same steps inside map: start the
 * attribute and car-info database writes, build the result with AfsNativeDependency.create, then
 * save the vehicle info back through the valuation repository under the key used for the lookup.
 * The database writes start only after a lookup succeeds.
 */
package com.ebay.app.car.valuation.input.model

import com.ebay.app.common.models.VehicleInfo
import com.ebay.app.common.repositories.CarValuationRepository
import io.reactivex.Single

class CarValuationModel(
    private val valuationRepository: CarValuationRepository = CarValuationRepository.instance(),
    private val carAttributeDbRepository: CarAttributeDbRepository = CarAttributeDbRepository(),
    private val carInfoDbRepository: CarInfoDbRepository = CarInfoDbRepository()
) {

    fun getCarValuation(nvic: String): Single<LengthValidationData> =
        valuationRepository
            .getVehicleInfoByNvic(nvic)
            .map { vehicleInfo: VehicleInfo ->
                carAttributeDbRepository.updateAttributes(vehicleInfo)
                carInfoDbRepository.updateCarInfo(vehicleInfo)
                val result = AfsNativeDependency.create(vehicleInfo)
                // The save runs only after the result is built, so if create throws, nothing is
                // saved and the Single emits that error.
                valuationRepository.saveByNvic(nvic, vehicleInfo)
                return@map result
            }

    fun getCarValuation(code: String, authority: String): Single<LengthValidationData> =
        valuationRepository
            .getVehicleInfoByCode(code, authority)
            .map { vehicleInfo: VehicleInfo ->
                carAttributeDbRepository.updateAttributes(vehicleInfo)
                carInfoDbRepository.updateCarInfo(vehicleInfo)
                val result = AfsNativeDependency.create(vehicleInfo)
                valuationRepository.saveByCode(code, authority, vehicleInfo)
                return@map result
            }
}
