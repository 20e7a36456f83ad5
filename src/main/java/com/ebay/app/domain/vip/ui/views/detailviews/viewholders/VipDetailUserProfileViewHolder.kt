/*
 * Shows an ad poster's profile in a detail-page row. bindData asks the injected view model to load
 * the profile for the ad's user id, and the observer attached in onStart passes each result to the
 * row's UserProfileView. Clicking the row opens the full profile and records a click event.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import Gh.UserProfileService
import androidx.lifecycle.Observer
import android.view.ViewGroup
import c6.AnalyticsEvent
import com.ebay.app.domain.vip.R
import com.velderex.userprofile.view.UserProfileView
import com.velderex.userprofile.view.UserProfileViewModel
import e6.VipData
import w6.BaseViewHolder
import yh.UserProfileFetchResult
import zp.KoinComponent
import zp.inject

class VipDetailUserProfileViewHolder(parent: ViewGroup) :
    BaseViewHolder<VipData>(parent, R.layout.vip_detail_user_profile), KoinComponent {

    private val profileService: UserProfileService by inject()
    private val viewModel: UserProfileViewModel by inject()

    private val observer: Observer<UserProfileFetchResult> = Observer(::updateProfile)

    private fun updateProfile(result: UserProfileFetchResult) {
        (itemView as? UserProfileView)?.setProfile(result)
    }

    override fun onStart() {
        viewModel.getProfileResult().observe(this, observer)
        super.onStart()
    }

    override fun bindData(data: VipData?) {
        // If data, its adDetails or the userId is missing, binding stops with no profile load and
        // no click listener.
        val safeData = data ?: return
        val details = safeData.adDetails ?: return
        val userId = details.userId ?: return
        viewModel.loadProfile(userId)

        // The profile load is still requested when the root view is not a UserProfileView; only
        // the click handling is skipped then.
        val view = itemView as? UserProfileView ?: return
        view.setOnClickListener {
            profileService.openUserProfile(view.context, userId)
            AnalyticsEvent().withVipData(safeData).withAdDetails(details).trackClick("RelatedAdSearch")
        }
    }
}
