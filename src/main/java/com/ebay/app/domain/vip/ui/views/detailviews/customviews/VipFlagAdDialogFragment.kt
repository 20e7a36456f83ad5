/*
 * Runs the dialog for reporting an ad. `newInstance` stores the `AdDetails` in the fragment
 * arguments. `onCreate` reads them back, subscribes to the view model's result stream and tracks
 * the start event. `onViewCreated` asks for the reasons that apply to the ad's category and wires
 * the reason group, submit and cancel. States from the view model come back through
 * `handleFooterState`: reasons become radio buttons, and a success or failure state tracks the
 * outcome and dismisses the dialog. The observer is attached in `onCreate` and detached in
 * `onDestroy`, so results are handled for the whole life of the fragment, not just its view.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.customviews

import analytics.ReportAdTracker
import com.ebay.app.domain.vip.databinding.VipFlagAdDialogBinding
import com.ebay.app.domain.vip.ui.states.detailviews.customviews.VipDetailFooterViewState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import user.CurrentUser
import viewbinding.viewBinding

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.api.model.FlagAdReason
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipFlagAdViewModel
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.views.NoNetworkSnackBarHost

class VipFlagAdDialogFragment : DialogFragment(), KoinComponent {
    private val binding by viewBinding(VipFlagAdDialogBinding::bind)

    private val flagService: CurrentUser by inject()
    private val viewModel: VipFlagAdViewModel by inject()

    /**
     * Kept in a field so the exact instance passed to `observeForever` can be removed again in
     * `onDestroy`.
     */
    private val footerStateObserver = Observer<VipDetailFooterViewState>(::handleFooterState)
    private var adDetails: AdDetails? = null

    /**
     * Holds -1 until a radio button is checked, then the view id of that button; `populateReasons`
     * compares new ids against it to restore the check.
     */
    private var selectedReasonId = -1

    private fun handleFooterState(state: VipDetailFooterViewState) {
        when (state) {
            VipDetailFooterViewState.Loading -> {
                binding.flagAdDialogProgress.visibility = View.VISIBLE
            }
            is VipDetailFooterViewState.ReasonsLoaded -> {
                binding.flagAdDialogProgress.visibility = View.GONE
                // A null reason list leaves the group as it was.
                state.response.reasons?.let {
                    populateReasons(it)
                }
            }
            is VipDetailFooterViewState.FlagSuccess -> {
                // Dismiss the dialog and notify the user
                Toast.makeText(requireContext(), requireContext().getString(R.string.ad_flagged_successfully), Toast.LENGTH_SHORT).show()
                // The reason id carried by the state is sent as the `flagged_ad_type` parameter.
                trackFlagEvent(adDetails, "ReportAdSuccess", state.reasonId)
                dismiss()
            }
            is VipDetailFooterViewState.FlagFailure -> {
                (activity as? NoNetworkSnackBarHost)?.showNoNetworkSnackBar()
                trackFlagEvent(adDetails, "ReportAdFail", state.reasonId)
                dismiss()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, UiR.style.ClassifiedsDialogStyle)

        // `observeForever` is not tied to a lifecycle, so the removal in `onDestroy` is what stops
        // the view model from calling back into a destroyed fragment.
        viewModel.result.observeForever(footerStateObserver)

        val extras = arguments
        adDetails = extras?.getParcelable("flag_ad")

        //Make sure to track the report ad action only on initialization (not on rotation change)
        if (savedInstanceState == null) {
            trackEvent(adDetails, "ReportAdBegin")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vip_flag_ad_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the ad, its category or the category id is null, no reasons are requested and the
        // group stays empty.
        adDetails?.category?.id?.let {
            viewModel.requestReason(it)
        }

        if (flagService.isLoggedIn) {
            binding.flagAdDialogEmail.setText(flagService.email)
        }

        binding.flagAdDialogReasonGroup.setOnCheckedChangeListener { group, checkedId ->
            selectedReasonId = checkedId
            // The tag is the `FlagAdReason` attached in `populateReasons`; if it is missing, the
            // layouts and the submit button are left unchanged.
            val selectedReason = group.findViewById<RadioButton>(checkedId).tag as? FlagAdReason
            selectedReason?.let {
                binding.flagAdDialogReasonLayout.visibility = if (it.requiresComment == true) View.VISIBLE else View.GONE
                binding.flagAdDialogEmailLayout.visibility = if (it.requiresEmail == true) View.VISIBLE else View.GONE
                binding.flagAdDialogSubmit.isEnabled = true
            }
        }
        binding.flagAdDialogSubmit.setOnClickListener {
            val selectedReason = binding.flagAdDialogReasonGroup.findViewById<RadioButton>(selectedReasonId).tag as? FlagAdReason
            val isReasonValid = validateReason(selectedReason)
            // Both checks run before the result is tested, so the comment and email errors can
            // appear together.
            val isEmailValid = validateEmail(selectedReason)

            if (isReasonValid && isEmailValid) {
                // The dialog is only hidden so the fragment lives on to receive the success or
                // failure state, which then dismisses it.
                dialog?.hide()
                val id = selectedReason?.id
                // An empty comment falls back to the reason's description: choosing a reason
                // described as "Spam" and typing nothing sends "Spam".
                val message = binding.flagAdDialogReason.text.toString().ifEmpty { selectedReason?.description }
                // The email is sent only for reasons that require it; otherwise an empty string is
                // passed.
                val email = if (selectedReason?.requiresEmail == true) binding.flagAdDialogEmail.text.toString() else ""
                trackEvent(adDetails, "ReportAdAttempt")
                viewModel.flagAd(adDetails?.id ?: "", message ?: "", id ?: "", email)
            }
        }
        binding.flagAdDialogCancel.setOnClickListener {
            trackEvent(adDetails, "ReportAdCancel")
            dismiss()
        }
    }

    override fun onDestroy() {
        viewModel.result.removeObserver(footerStateObserver)
        super.onDestroy()
    }

    private fun validateEmail(selectedReason: FlagAdReason?): Boolean {
        // The trimmed text is matched, so surrounding spaces do not fail the check.
        if (selectedReason?.requiresEmail == true && !Patterns.EMAIL_ADDRESS.matcher(binding.flagAdDialogEmail.text.toString().trim()).matches()) {
            binding.flagAdDialogEmail.error = requireContext().getString(R.string.please_provide_email)
            return false
        }
        return true
    }

    private fun validateReason(selectedReason: FlagAdReason?): Boolean {
        // Only a completely empty comment fails; text made of spaces passes.
        if (selectedReason?.requiresComment == true && binding.flagAdDialogReason.text?.isEmpty() == true) {
            binding.flagAdDialogReason.error = requireContext().getString(R.string.please_provide_reason)
            return false
        }
        return true
    }

    private fun populateReasons(reasonList: List<FlagAdReason>) {
        val inflater = LayoutInflater.from(context)
        binding.flagAdDialogReasonGroup.removeAllViews()
        // Radio button ids are assigned sequentially from a fixed base
        var reasonId = 2323
        for (reason in reasonList) {
            (inflater.inflate(R.layout.report_ad_radio_item, binding.flagAdDialogReasonGroup, false) as RadioButton)
                .apply {
                    this.text = reason.description
                    tag = reason
                    id = reasonId++
                    binding.flagAdDialogReasonGroup.addView(this)
                    // Checking is done after `addView`, so the group registers the restored
                    // selection.
                    isChecked = id == selectedReasonId
                }
        }
    }

    private fun trackEvent(currentAd: AdDetails?, event: String) {
        trackFlagEvent(currentAd, event, null)
    }

    /**
     * A null reason id leaves out the `flagged_ad_type` parameter, which is how `trackEvent` sends
     * plain events.
     */
    private fun trackFlagEvent(currentAd: AdDetails?, event: String, reasonId: String?) {
        ReportAdTracker()
            .addAdDetails(currentAd)
            .addCommonData()
            .apply {
                reasonId?.let {
                    addParameter("flagged_ad_type", it)
                }
            }
            .sendEvent(event)
    }

    companion object {
        /**
         * The ad goes under the `flag_ad` key that `onCreate` reads, and arguments are restored
         * when the fragment is recreated.
         */
        fun newInstance(ad: AdDetails): VipFlagAdDialogFragment {
            val flagAdDialogFragment = VipFlagAdDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("flag_ad", ad)
            flagAdDialogFragment.arguments = bundle
            return flagAdDialogFragment
        }
    }
}
