/*
 * Footer row of the ad detail list. bind hands the CategoryNode, even when null, to the footer
 * view's bindVipData, which does all the rendering.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import databinding.VipDetailFooterBinding
import viewholder.BaseViewHolder
import android.view.ViewGroup
import com.ebay.app.domain.vip.R
import vipdata.CategoryNode

class VipDetailFooterViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent, R.layout.vip_detail_footer_holder) {

    private val binding by lazy { VipDetailFooterBinding.bind(itemView) }

    override fun bind(vipData: CategoryNode?) {
        binding.footerView.bindVipData(vipData)
    }
}
