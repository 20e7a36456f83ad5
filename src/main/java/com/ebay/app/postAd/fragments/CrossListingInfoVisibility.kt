/*
 * Shows the binding's cross-listing info container for true, and hides it with GONE, freeing its
 * space, for false or null.
 */
package com.ebay.app.postAd.fragments

import android.view.View
import databinding.PostAdBinding

internal class CrossListingInfoVisibility(
    private val binding: PostAdBinding
) : Function1<Boolean?, Unit> {
    override fun invoke(visible: Boolean?) {
        binding.crossListingInfoContainer.visibility = if (visible ?: false) View.VISIBLE else View.GONE
    }
}
