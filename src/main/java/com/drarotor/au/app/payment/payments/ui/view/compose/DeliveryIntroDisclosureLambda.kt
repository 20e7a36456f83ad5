/*
 * Renders a primary disclosure whose title and description both come from string resources, giving
 * the delivery intro its disclosure block without any parameters or state.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.disclosures.DisclosurePrimary
import com.drarotor.au.app.payment.R

internal object DeliveryIntroDisclosureLambda {
    @Composable
    fun renderDisclosure() {
        DisclosurePrimary(
            title = stringResource(R.string.payments_order_inspect_disclosure_label),
            description = stringResource(R.string.payments_order_inspect_disclosure_desc),
        )
    }
}
