package com.ebay.app.domain.vip.ui.viewmodels

/**
 * Extra input the enquiry form receives from the screen that opened it: the loan term picked on
 * the finance calculator (empty when the form was not opened from there).
 */
data class AdditionalScreenData(
    val time: String = "",
) {
    /** The loan term the enquiry message asks the dealer about. */
    fun getLoanTerm(): String = time
}
