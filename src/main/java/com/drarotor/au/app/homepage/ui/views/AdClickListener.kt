/*
 * Passes a card click's ad and category ids unchanged to goToVip, whether through onAdClick or by
 * calling the listener directly.
 */
package com.drarotor.au.app.homepage.ui.views

/**
 * Responsible for handling clicks on item cards
 */
internal class AdClickListener(
    private val goToVip: (adId: String, categoryId: String) -> Unit
) : (String, String) -> Unit {
    fun onAdClick(adId: String, categoryId: String) {
        goToVip(adId, categoryId)
    }

    /**
     * Lets this listener be passed wherever a (String, String) -> Unit lambda is expected.
     */
    override fun invoke(adId: String, categoryId: String) {
        onAdClick(adId, categoryId)
    }
}
