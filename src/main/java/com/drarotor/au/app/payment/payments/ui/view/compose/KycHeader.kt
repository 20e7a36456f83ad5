/*
 * Holds a styled title together with the drawable resource id of its illustration.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.AnnotatedString

private data class KycHeader(
    val title: AnnotatedString,
    @DrawableRes val illustration: Int
)
