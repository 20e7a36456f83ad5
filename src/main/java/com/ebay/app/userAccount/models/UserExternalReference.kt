/*
 * The empty-string defaults combined with JvmOverloads let Java callers pass zero to three
 * arguments.
 */
package com.ebay.app.userAccount.models

data class UserExternalReference @JvmOverloads constructor(
    val rel: String = "",
    val userId: String = "",
    val userDisplayName: String = ""
)
