/*
 * Pairs a non-null CarSeriesOption with CommonViewData in one event; plain class, so equality is
 * identity.
 */
package com.ebay.app.syi.adform.ui.events

import app.motors.vehicleinfo.CarSeriesOption
import app.syi.fielditem.CommonViewData

class VehicleInfoAndCommonDataEvent(
    val vehicleInfo: CarSeriesOption,
    val commonViewData: CommonViewData
) : UiEvent
