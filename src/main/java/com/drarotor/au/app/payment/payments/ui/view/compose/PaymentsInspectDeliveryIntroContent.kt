/*
 * Shows the inspection intro screen through ResultContent, with a fixed illustration, a title and
 * a start button that calls onStartClick. The inspection date is inserted into the description
 * string, which is then turned from HTML into styled text, and the disclosure slot is left empty.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.payment.R
import app.ui.htmlToAnnotatedString

@Composable
fun PaymentsInspectDeliveryIntroContent(
    inspectionDate: String,
    onStartClick: () -> Unit
) {
    ResultContent(
        drawRes = R.drawable.ils_emergency_funds,
        title = stringResource(R.string.payments_order_inspect_title),
        mainButtonText = stringResource(R.string.payments_order_button_inspect_start),
        mainAction = onStartClick,
        description = stringResource(
            R.string.payments_order_inspect_desc,
            inspectionDate
        ).htmlToAnnotatedString(),
        disclosureDesc = {}
    )
}
