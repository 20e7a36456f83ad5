/*
 * Title and subtitle pair used by every text group; either may be null.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BayTreeFeatureOptionTextMessage(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?)
