/*
 * Shows share buttons for Facebook, Messenger, WhatsApp and a generic share. Each button is
 * visible only if its CategorySelection reports the app as available. A click sends that app's
 * package name to the view model's shareAppEvent. The view model is held through a WeakReference,
 * and bind alone decides whether the whole block is shown.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import sharing.CategorySelection
import sharing.ThirdPartyAppList
import databinding.VipDetailAdSharingBinding
import viewholder.BaseViewHolder
import adchecks.AdChecks
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.isVisible
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import vipdata.CategoryNode
import java.lang.ref.WeakReference

class VipDetailAdSharingViewHolder(
    parent: ViewGroup,
    private val thirdPartyAppList: ThirdPartyAppList,
    private val viewModel: WeakReference<VipAdViewModel>
) : BaseViewHolder(
    parent, R.layout.vip_detail_ad_sharing
) {

    private val binding by lazy { VipDetailAdSharingBinding.bind(itemView) }

    /**
     * Gives all four buttons the same visibility and click wiring from their CategorySelection.
     */
    private fun ImageButton.setupShareButton(appStatus: CategorySelection) {
        isVisible = appStatus.isAvailable
        setOnClickListener {
            // Once the weak reference is cleared, get() returns null and the ?. chain turns the
            // click into a no-op.
            viewModel.get()?.shareAppEvent?.n(appStatus.packageName)
        }
    }

    override fun bindShareButtons() {
        super.bindShareButtons()
        with(binding) {
            facebookShareButton.setupShareButton(thirdPartyAppList.facebook)
            messengerShareButton.setupShareButton(thirdPartyAppList.messenger)
            whatsappShareButton.setupShareButton(thirdPartyAppList.whatsapp)
            genericShareButton.setupShareButton(thirdPartyAppList.generic)

            // Leaves the whole block hidden. Only bind sets root visibility again, from the ad's
            // share flag and AdChecks.
            root.isVisible = false
        }
    }

    override fun bind(vipData: CategoryNode?) {
        // If vipData is null, the left side is false and && stops evaluating. Otherwise vipData is
        // smart-cast to non-null, so vipData.adDetails can be read without a safe call.
        binding.root.isVisible = vipData?.isShareEnabled == true && AdChecks.canBeShared(vipData.adDetails)
    }
}
