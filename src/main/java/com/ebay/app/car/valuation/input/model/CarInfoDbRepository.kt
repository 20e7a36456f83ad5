/*
 * Converts a VehicleInfo into a single carousel item and inserts it through CarInfoDao, starting
 * the write with subscribeOnIoCompletable and subscribeSafely.
 */
package com.ebay.app.car.valuation.input.model

import cardb.CarInfoDao
import com.ebay.app.common.extensions.subscribeOnIoCompletable
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.models.VehicleInfo
import com.ebay.core.database.car.CarDatabase
import io.reactivex.Completable

class CarInfoDbRepository(
    private val dao: CarInfoDao = CarDatabase.getInstance().carInfoDao()
) {

    fun updateCarInfo(vehicleInfo: VehicleInfo) {
        val carInfo = HomeFeedBaseCarouselItem.fromVehicleInfo(vehicleInfo)
        val saveCompletable = Completable.fromAction { dao.insert(carInfo) }
        // updateCarInfo returns nothing, so callers cannot tell whether or when the insert
        // finished.
        saveCompletable.subscribeOnIoCompletable().subscribeSafely {}
    }
}
