/*
 * String resource ids for the payments settings screen; the verification label is optional.
 */
package com.ebay.app.settings.ui.viewmodels

import androidx.annotation.StringRes

internal data class UiContent(
    @StringRes val paymentRequest: Int,
    @StringRes val hint: Int,
    @StringRes val adyenVerificationStatus: Int? = null,
)
