/*
 * Shows the ad's extended introduction as a vertical list inside this row. On each bind the holder
 * gives the CategoryNode to a new AdExtendedInfoAdapter, sets a linear layout manager and adds the
 * small divider drawable.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import viewholder.BaseViewHolder
import decorations.RecyclerViewDividers
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.views.adextendedinfo.AdExtendedInfoAdapter
import vipdata.CategoryNode
import databinding.VipDetailAdExtendedIntroductionBinding

class VipDetailAdExtendedIntroductionViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent, R.layout.vip_detail_ad_extendedintroduction_holder) {

    private val binding by lazy { VipDetailAdExtendedIntroductionBinding.bind(itemView) }

    override fun bind(vipData: CategoryNode?) {
        with(binding.extendedInfoRecyclerView) {
            // A null vipData is passed straight to the adapter, so the adapter decides what an
            // empty row shows.
            adapter = AdExtendedInfoAdapter(vipData)
            layoutManager = LinearLayoutManager(context)
            RecyclerViewDividers.addDivider(this, R.drawable.vip_detail_small_divider)
        }
    }
}
