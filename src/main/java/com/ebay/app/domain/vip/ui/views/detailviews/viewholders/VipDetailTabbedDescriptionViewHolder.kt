/*
 * Shows an ad's description, optionally with tabs, from states published by
 * VipDetailTabbedDescriptionViewModel. bindData feeds ad details to the view model, and tab
 * callbacks feed selectTab. Each resulting state reaches updateUi through stateObserver, which
 * onBind passes to viewState.k and onUnbind passes to viewState.o.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import databinding.VipDetailTabbedDescriptionBinding
import viewstates.VipDetailTabbedDescriptionViewState
import viewmodels.VipDetailTabbedDescriptionViewModel
import viewholders.VipDetailBaseViewHolder
import vipdata.VipData
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.ebay.app.domain.vip.R
import com.google.android.material.tabs.TabLayout

class VipDetailTabbedDescriptionViewHolder(
    parent: ViewGroup,
    private val collapseAnimation: (Long, Int) -> Unit
) : VipDetailBaseViewHolder(parent, R.layout.vip_detail_tabbed_description) {

    private val binding by lazy { VipDetailTabbedDescriptionBinding.bind(itemView) }

    private val detailsViewModel = VipDetailTabbedDescriptionViewModel()

    override fun bindData(vipData: VipData?) {
        // A null vipData or null adDetails is passed on as null, and the view model decides what
        // state that produces.
        detailsViewModel.updateAd(vipData?.adDetails)
    }

    override fun onBind() {
        super.onBind()
        binding.vipTabLayout.h(object : TabLayout.d_2 {
            override fun a(tab: TabLayout.Tab?) {
                // A null tab selects index 0, the same index that updateUi treats as the
                // description tab.
                detailsViewModel.selectTab(tab?.g() ?: 0)
            }

            override fun b(tab: TabLayout.Tab?) {
                // No-op
            }

            override fun c(tab: TabLayout.Tab?) {
                // No-op
            }

        })
        detailsViewModel.viewState.k(stateObserver)
        binding.vipDetailDescription.setCallback(collapseAnimation)
        // Size changes animated inside the description then do not also animate the layout of its
        // parent views.
        binding.vipDetailDescription.layoutTransition.setAnimateParentHierarchy(false)
    }

    override fun onUnbind() {
        detailsViewModel.viewState.o(stateObserver)
        super.onUnbind()
    }

    private val stateObserver = Observer<VipDetailTabbedDescriptionViewState>(::updateUi)

    private fun updateUi(state: VipDetailTabbedDescriptionViewState) = with(binding) {
        itemView.visibility = if (state.isVisible) View.VISIBLE else View.GONE
        vipTabLayout.visibility = if (state.isTabLayoutVisible) View.VISIBLE else View.GONE
        vipTabLayoutDivider.visibility = if (state.isTabLayoutVisible) View.VISIBLE else View.GONE
        // Tab 0 binds the description with true and the tabs view with false. Any other index
        // flips both values, so selectedTab 2 gives false and true.
        val isGoneSafeToAccess = state.selectedTab == 0

        vipDetailDescription.bind(itemView.context, state.content, isGoneSafeToAccess)
        vipDetailTabs.bind(state.content, !isGoneSafeToAccess)
    }
}
