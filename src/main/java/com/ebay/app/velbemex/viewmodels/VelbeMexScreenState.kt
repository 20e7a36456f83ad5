package com.ebay.app.velbemex.viewmodels

/**
 * What the seller view of an ad shows: the full-screen loader, the loaded ad (with the seller's
 * profile and the add-on cards, which load after it), or an error message.
 */
sealed class VelbeMexScreenState {
    object ScreenLoadingState : VelbeMexScreenState()

    /** isRefreshing is true while a pause/unpause reload runs over the shown content. */
    data class ScreenSuccessState(
        val data: VelbeMexData,
        val sellerProfile: SellerProfileState = SellerProfileState(),
        val addOns: AddOnsState = AddOnsState(),
        val isRefreshing: Boolean = false,
    ) : VelbeMexScreenState()

    data class ScreenErrorState(val message: String) : VelbeMexScreenState()
}
