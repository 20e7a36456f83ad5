/*
 * Pairs an AdMapping.AnciallryCardType with a string value as immutable data.
 */
package com.ebay.app.domain.vip.ui.views.screens

import com.ebay.app.domain.vip.ui.views.utilities.AdMapping

data class CardNavigationResource(
    val type: AdMapping.AnciallryCardType,
    val value: String
)
