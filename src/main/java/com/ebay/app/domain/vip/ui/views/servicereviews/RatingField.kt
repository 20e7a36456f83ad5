/*
 * Holds a single rating value as a Double, starting at 0.0.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

data class RatingField(val rating: Double = 0.0)
