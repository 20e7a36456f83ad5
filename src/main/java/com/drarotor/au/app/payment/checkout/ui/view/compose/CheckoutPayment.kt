/*
 * Renders the checkout payment section: a title above a sentence whose underlined "terms &
 * conditions" words carry the terms URL as an annotation. CheckoutPayment lays out the column and
 * passes its callback to PaymentTermsAndConditions, which calls it with that URL only when a tap
 * lands on those words.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.theme.TextDefaults

@Composable
fun CheckoutPayment(
    onTermsConditionsClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 24.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_title),
            modifier = modifier.padding(bottom = 12.dp),
            style = TextDefaults.title4,
        )
        PaymentTermsAndConditions(onClick = onTermsConditionsClick, modifier = modifier)
    }
}

@Composable
private fun PaymentTermsAndConditions(onClick: (String) -> Unit, modifier: Modifier) {
    val annotatedString = buildAnnotatedString {
        append(stringResource(R.string.payment_instruction))
        // The annotation covers only what is appended before pop(), so the instruction text and
        // the period carry no URL.
        pushStringAnnotation("terms_n_conditions", stringResource(R.string.payment_tnc_url))
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
            append("terms & conditions")
        }
        pop()
        append(".")
    }
    ClickableText(
        text = annotatedString,
        style = TextDefaults.Small(),
        modifier = modifier,
        onClick = { offset ->
            annotatedString.getStringAnnotations("terms_n_conditions", offset, offset)
                .firstOrNull()?.let {
                    onClick(it.item)
                }
        }
    )
}
