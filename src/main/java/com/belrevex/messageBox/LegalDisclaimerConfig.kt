package com.belrevex.messageBox

import android.text.SpannableString
import com.ebay.app.common.utils.AppInstance2

/**
 * ============================================================================
 * Configures MessageBox legal disclaimer
 *
 * ============================================================================
 *
 *
 * The default MessageBox legal disclaimer is represented by `Spannable R.string.mb_string_legal_disclaimer` string resource.
 * It is used when [spannableLegalMessage] is empty.
 *
 * ============================================================================
 */
data class LegalDisclaimerConfig(
    private val spannableLegalMessage: SpannableString = SpannableString(""),
    val enable: Boolean = true
) {
    /**
     * This is resolved once, on the first spannable() call. The application must therefore be
     * created by then. An empty message falls back to the default resource string.
     */
    private val lazySpannable by lazy {
        if (spannableLegalMessage.isEmpty()) {
            SpannableString(AppInstance2.getInstance().getString(R.string.mb_string_legal_disclaimer))
        } else {
            spannableLegalMessage
        }
    }

    fun spannable() = lazySpannable
}
