/*
 * Renders a vehicle lookup result as a bordered card: a horizontally centred title padded by 8dp
 * and 16dp spacers, then the vehicle's attribute list. Both parts read from the single VehicleInfo
 * argument, and no state is kept between calls.
 */
package welteza

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.common.ui.BorderColumn
import com.ebay.app.syi.motors.regolookupresult.RenderCarAttributes
import com.ebay.app.syi.motors.regolookupresult.RenderCarInfoTitle
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo

@Composable
fun renderVehicleInfo(vehicleInfo: VehicleInfo){

    BorderColumn{
        // Only the title sits in this full-width centred column, so the attributes below keep
        // BorderColumn's own layout.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(8.dp))
            RenderCarInfoTitle(vehicleInfo)
            Spacer(Modifier.height(16.dp))
        }
        // The disclaimer is switched off here because the price-range card draws its own through
        // RenderPriceDisclaimer.
        RenderCarAttributes(resultInfo = vehicleInfo, showPriceDisclaimer = false)
    }
}
