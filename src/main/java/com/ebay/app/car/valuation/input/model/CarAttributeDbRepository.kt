/*
 * Converts a VehicleInfo into category attributes and inserts them through CarAttributeDao,
 * starting the write with subscribeOnIoCompletable and subscribeSafely and returning nothing to
 * the caller.
 */
package com.ebay.app.car.valuation.input.model

import cardb.CarAttributeDao
import com.ebay.app.common.extensions.subscribeOnIoCompletable
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.models.VehicleInfo
import com.ebay.core.database.car.CarDatabase
import io.reactivex.Completable

class CarAttributeDbRepository(
    private val dao: CarAttributeDao = CarDatabase.getInstance().carAttributeDao()
) {

    fun updateAttributes(vehicleInfo: VehicleInfo) {
        val attributes = CategorySelection.fromVehicleInfo(vehicleInfo)
        // fromAction defers the insert until subscription, so nothing is written until the next
        // line subscribes.
        val saveCompletable = Completable.fromAction { dao.insertAll(attributes) }
        saveCompletable.subscribeOnIoCompletable().subscribeSafely {}
    }
}
