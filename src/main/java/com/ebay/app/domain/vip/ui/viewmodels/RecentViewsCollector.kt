package com.ebay.app.domain.vip.ui.viewmodels

import com.velderex.ads.AdSummary
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class RecentViewsCollector(
    private val newList: MutableList<AdSummary>,
    private val selectedAd: Ref.ObjectRef<AdSummary?>,
    private val viewModel: VipViewModel
) : FlowCollector<List<AdSummary>> {
    override suspend fun emit(value: List<AdSummary>) {
        // Add emitted ads that are not yet in newList, keeping at most 15 entries.
        withContext(Dispatchers.Main) {
            for (ad in value) {
                // Skips duplicate ids. For example, with 14 entries and 3 new ads emitted, only
                // the first new ad is added.
                if (newList.none { it.id == ad.id } && newList.size < 15) {
                    newList.add(ad)
                }
            }
        }
        val emittedIds = value.map { it.id }
        val mergedIds = newList.map { it.id }
        // Ids are compared in order, so the same ids in another order count as different.
        // selectedAd is cleared after any difference, so later emissions don't save.
        if (mergedIds != emittedIds) {
            // The merged list differs from the emitted one: save it while an ad is selected.
            if (selectedAd.element != null) {
                viewModel.recentViewsRepository.saveViewsList(newList)
            }
            selectedAd.element = null
        }
    }
}
