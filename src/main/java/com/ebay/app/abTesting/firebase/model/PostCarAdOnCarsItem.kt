/*
 * One variant's title text and call-to-action label for the post-car-ad prompt.
 */
package com.ebay.app.abTesting.firebase.model

data class PostCarAdOnCarsItem(
    val title: String,
    val cta: String
)
