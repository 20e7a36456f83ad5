/*
 * Holds the control variant and two test variants of the post-car-ad content.
 */
package com.ebay.app.abTesting.firebase.model

data class PostCarAdOnCars(
    val control: PostCarAdOnCarsItem,
    val testA: PostCarAdOnCarsItem,
    val testB: PostCarAdOnCarsItem
)
