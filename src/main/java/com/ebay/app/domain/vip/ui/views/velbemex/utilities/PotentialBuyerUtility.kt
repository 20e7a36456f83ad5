/*
 * Wraps the navigator's potential-buyer check for an ad and user in a cold Flow that emits one
 * Boolean per collection.
 */
package com.ebay.app.domain.vip.ui.views.velbemex.utilities

import navigation.AdNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object PotentialBuyerUtility {

    fun hasPotentialBuyers(navigation: AdNavigator, adId: String, userId: String): Flow<Boolean> = flow {
        emit(navigation.hasPotentialBuyers(adId, userId))
    }
}
