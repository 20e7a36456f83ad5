/*
 * User credentials mapped to JSON through Gson, where each property is bound to a fixed JSON key.
 */
package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

data class GumtreeUser(
    @SerializedName("username")
    val userName: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("rel")
    val token: String?,
    @SerializedName("socialAutoRegistration")
    val social: Boolean
)
