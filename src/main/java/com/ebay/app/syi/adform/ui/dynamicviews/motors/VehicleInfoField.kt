/*
 * Shows a vehicle's details inside a BorderColumn: a Column holds the car info title between two
 * spacers, and the car attributes for the same VehicleInfo2 follow it.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.motors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.common.ui.BorderColumn
import com.ebay.app.syi.motors.regolookupresult.RenderCarAttributes
import com.ebay.app.syi.motors.regolookupresult.RenderCarInfoTitle
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo2

@Composable
internal fun RenderVehicleInfoField(vehicleInfo: VehicleInfo2) {
    BorderColumn {
        Column(
            modifier = Modifier.h(),
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.g()
        ) {
            Spacer(modifier = Modifier.i(Q.h_2.p(8)))
            RenderCarInfoTitle(vehicleInfo)
            Spacer(modifier = Modifier.i(Q.h_2.p(16)))
        }
        // This call sits outside the Column, so the Column's arrangement and alignment settings do
        // not apply to the attributes. The false flag is passed through unchanged.
        RenderCarAttributes(vehicleInfo, false)
    }
}
