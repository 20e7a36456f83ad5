/*
 * Pairs a required video URL with its type string.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexVideo(
    val url: String,
    val type: String
)
