/*
 * Wraps an add-on features load as either the loaded data or an error with a default message.
 */
package com.ebay.app.velbemex.repositories

import com.ebay.app.velbemex.viewmodels.VelbeMexFeaturesData

sealed class AddOnFeaturesResult {
    data class AddOnFeaturesSuccess(val features: VelbeMexFeaturesData) : AddOnFeaturesResult()
    data class AddOnFeaturesError(val message: String = "Unable to load add-on features. Please try again later.") : AddOnFeaturesResult()
}
