/*
 * Shows a notice for an ad that AdUtils reports as unavailable, with its title and first location,
 * and hides the whole item otherwise.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import databinding.VipDetailUnavailableBinding
import viewholders.VipDetailBaseViewHolder
import vipdata.VipData
import adutils.AdUtils
import android.view.View
import android.view.ViewGroup
import com.ebay.app.domain.vip.R
import com.velderex.ads.AdDetails

class VipDetailUnavailableViewHolder(parent: ViewGroup):
    VipDetailBaseViewHolder(parent, R.layout.vip_detail_unavailable) {

    val binding by lazy { VipDetailUnavailableBinding.bind(itemView) }

    private fun bindAd(ad: AdDetails) {
        if (AdUtils.isUnavailable(ad)) {
            itemView.visibility = View.VISIBLE
            binding.vipUnavailableAdTitle.text = ad.title
            // Location text is set only when the first location has a name; otherwise the view
            // keeps whatever text it already had.
            ad.locations?.firstOrNull()?.name?.let { suburb ->
                binding.vipUnavailableLocation.text = itemView.resources.getString(R.string.unavailable_ad_location, suburb)
            }
            binding.vipUnavailableHeader.setText(R.string.unavailable_ad_title)
        } else {
            itemView.visibility = View.GONE
        }
    }

    override fun bindData(vipData: VipData?) {
        // A null vipData or null adDetails leaves visibility and text unchanged.
        vipData?.adDetails?.let { bindAd(it) }
    }
}
