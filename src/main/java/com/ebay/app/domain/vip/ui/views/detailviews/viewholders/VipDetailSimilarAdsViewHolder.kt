/*
 * Shows ads similar to the current one. The holder gives the page-selection flow to the view once,
 * when it is constructed. Each bind then asks the view to load similar ads for the bound ad's id.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import databinding.SimilarAdsBinding
import viewholder.BaseViewHolder
import android.view.ViewGroup
import com.ebay.app.domain.vip.R
import vipdata.CategoryNode
import kotlinx.coroutines.flow.Flow

class VipDetailSimilarAdsViewHolder(
    parent: ViewGroup,
    pageSelectedFlow: Flow<Boolean>
) : BaseViewHolder(parent, R.layout.vip_detail_similar_ads) {

    val binding by lazy { SimilarAdsBinding.bind(itemView) }

    init {
        // Runs once per holder. Touching binding here creates the lazy binding at construction
        // time.
        binding.similarAdsView.setSelectedFlow(pageSelectedFlow)
    }
    override fun bind(vipData: CategoryNode?) {
        val adId = vipData?.adDetails?.id

        // If the node, its ad details or the id is null, nothing is loaded and the view keeps
        // whatever it showed before.
        if (adId != null) {
            binding.similarAdsView.loadSimilarAds(adId, 5)
        }
    }
}
