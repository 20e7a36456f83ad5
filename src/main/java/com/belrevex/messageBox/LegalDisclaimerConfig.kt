package com.belrevex.messageBox

import android.text.SpannableString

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
     * This is resolved once, on the first spannable() call. AppDependencies must therefore be
     * ready by then. An empty message falls back to the default resource string.
     */
    private val lazySpannable by lazy {
        if (spannableLegalMessage.isEmpty()) {
            SpannableString(AppDependencies.mbDependencies().i18n().context().getString(R.string.mb_string_legal_disclaimer))
        } else {
            spannableLegalMessage
        }
    }

    fun spannable() = lazySpannable
}
