/*
 * Maps a SellingOption to add-on option view data, returning null without a featureType and
 * filling other missing fields with defaults.
 */
package app.viewdata.addon

import ui.components.models.SellingOption

fun SellingOption.toAddOnOptionViewData(): AddOnOptionViewData? =
    featureType?.let {
        AddOnOptionViewData(
            price = price ?: 0.0,
            displayOption = displayOption ?: "",
            displayPrice = displayPrice ?: "",
            duration = option ?: "7",
            featureType = it
        )
    }
