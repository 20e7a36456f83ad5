/*
 * Shows a price block inside a BorderColumn, with a fixed caption, the price range from PriceRange
 * and a disclaimer stacked in one Column with spacers between them.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.motors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.i_2
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularCaptionMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.common.ui.BorderColumn
import com.ebay.app.syi.motors.regolookupresult.PriceRange
import com.ebay.app.syi.motors.regolookupresult.RenderCarPriceRange
import com.ebay.app.syi.motors.regolookupresult.RenderPriceDisclaimer

@Composable
internal fun RenderVehiclePriceField(priceRange: PriceRange) {
    BorderColumn {
        Column(
            verticalArrangement = Arrangement.h(),
            horizontalAlignment = Alignment.g()
        ) {
            // The caption is a hard-coded string and is not taken from priceRange, so it reads the
            // same for every range.
            text("Based on a similar car, your vehicle may be worth", style = TextStyle.regularCaptionMd())
            Spacer(modifier = Modifier.i(Q.h_2.p(8)))
            RenderCarPriceRange(priceRange = priceRange)
            Spacer(modifier = Modifier.i(Q.h_2.p(4)))
            // The disclaimer gets its argument from i_2.a() and not from priceRange, so it does
            // not vary with the range shown above it.
            RenderPriceDisclaimer(i_2.a())
        }
    }
}
