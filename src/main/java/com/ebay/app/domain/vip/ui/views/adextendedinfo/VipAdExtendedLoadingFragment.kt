/*
 * Loads an ad's extended info and picks the next step from the result. The host activity's intent
 * supplies a URL and an AdDetails. The URL goes to the injected repository, whose flow is
 * collected in the fragment's lifecycleScope. Each emitted value picks a direction object that is
 * passed to J. Item and group lists carry their data as arrays along with the AdDetails. Both
 * failure kinds use the error direction and then open a dialog whose action finishes the activity.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo

import W1.D0_2
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.api.repositories.VipAdExtendedInfoRepository
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.views.DialogUtils
import extendedinfo.VipAdExtendedInfoData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject

class VipAdExtendedLoadingFragment : Fragment() {
    /**
     * Resolved lazily from Koin on first access, which here happens in onActivityCreated.
     */
    private val repository: VipAdExtendedInfoRepository by inject()

    private fun showFinishDialog() {
        // The callback closes the whole host activity, not just this fragment.
        DialogUtils.showFinishDialog(requireActivity()) {
            requireActivity().finish()
        }
    }

    private fun showErrorDialog() {
        // Closes the activity like showFinishDialog, but shows fixed title and message text for
        // the network-failure case.
        DialogUtils.showErrorDialog(
            requireActivity(),
            "Fail to get the data",
            "There is something wrong. Please use this function later.",
            {
                requireActivity().finish()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vip_ad_extended_loading, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()
        // Both extras are required: a missing key throws at !!, and an AdKey value that is not an
        // AdDetails throws ClassCastException at the cast.
        val url: String = activity.intent.getStringExtra("UrlKey")!!
        val adDetails = activity.intent.getParcelableExtra<Parcelable>("AdKey")!! as AdDetails

        // Navigates to the matching screen once the extended info has been loaded
        repository.getAdExtendedInfo(url).onEach { response ->
            val containerView = requireView()
            // The view is looked up on each emission, so it must still exist when each value
            // arrives; requireView throws otherwise.
            val findNavController = D0_2.d(containerView)
            when (response) {
                is VipAdExtendedInfoData.VipExtendedInfoDataItemList ->
                    findNavController.J(
                        VipAdExtendedLoadingFragmentDirections.actionVipAdExtendedLoadingFragmentToVipAdExtendedDetailsFragment(
                            response.items.toTypedArray(),
                            adDetails
                        )
                    )

                is VipAdExtendedInfoData.VipExtendInfoDataGroupList ->
                    findNavController.J(
                        VipAdExtendedLoadingFragmentDirections.actionVipAdExtendedLoadingFragmentToVipAdExtendedGroupFragment(response.groups.toTypedArray(), adDetails)
                    )

                VipAdExtendedInfoData.FetchFailed -> {
                    findNavController.J(VipAdExtendedLoadingFragmentDirections.actionVipAdExtendedLoadingFragmentToVipAdExtendedErrorFragment())
                    showFinishDialog()
                }

                VipAdExtendedInfoData.NetworkFailure -> {
                    findNavController.J(VipAdExtendedLoadingFragmentDirections.actionVipAdExtendedLoadingFragmentToVipAdExtendedErrorFragment())
                    showErrorDialog()
                }
            }
        }.launchIn(lifecycleScope)
    }
}
