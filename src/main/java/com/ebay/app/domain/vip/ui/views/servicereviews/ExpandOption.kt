/*
 * Pairs each review-expansion context with its description line limit and prompt text.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

internal sealed class ExpandOption(val descriptionMaxLines: Int, val text: String) {
    data object ReviewList : ExpandOption(3, "Expand review")
    data object VipCarousel : ExpandOption(4, "Read more")
}
