/*
 * Shows a Compose page where the seller answers whether to attach a vehicle report to the ad, and
 * handles the page's events. UI events go through an EventFlow tied to the view lifecycle into
 * handleEvent. Vehicle lookup state, saved ad data and analytics live in the activity-scoped
 * shared view model. Choosing a VIN answer saves it through the repository, then moves to the
 * feature page whether the save succeeds or fails.
 */
package com.ebay.app.syi.motors.ppsr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.ResumeEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.ui.events.VinSelectionEvent
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.ui.showSnackbar
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import loginbroadcast.PostActivityBroadcaster
import org.koin.android.ext.android.inject

class ZentaLiaReportFragment : Fragment() {
    private val sharedViewModel by activityViewModels<SellYourItemSharedViewModel>()
    private val falconPapiRepository: FalconPapiRepository by inject()

    /**
     *  After saving the report info, no matter success or not, continue to next part.
     **/
    private fun navigateToNextStep() {
        findNavController().navigate(
            PpsrNavActions.toFeaturePage()
        )
    }

    /**
     * Returns an empty ComposeView. Its content is set in onViewCreated, which casts the view back
     * to ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext())

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this page logs another page view.
        sharedViewModel.analytics.trackPageView("CarSYIPPSR", sharedViewModel.getCategoryId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view as ComposeView
        // Ties the flow to viewLifecycleOwner, so observers stop when the view is destroyed, not
        // when the fragment is.
        val eventFlow = EventFlow(viewLifecycleOwner)
        composeView.setContent {
            ZentaLiaReportPage(
                eventFlow = eventFlow,
                carData = sharedViewModel.regoLookupState
            )
        }

        // Registers after setContent, and every event the page emits is handled by handleEvent.
        eventFlow.registerObserver(::handleEvent)
    }

    private fun setVinValue(vin: String?, selected: Boolean) {
        // If saved data, ad details or the ad id is null, nothing is saved and no navigation
        // happens, so the page stays open.
        sharedViewModel.savedData
            ?.adDetails
            ?.id
            ?.let { adId ->
                falconPapiRepository.updateZentaLiaReportInfo(adId, vin, selected)
                    .catch {
                        activity?.showSnackbar("Something wrong with save ppsr info")
                        navigateToNextStep()
                    }.onEach {
                        sharedViewModel.updateRegoVehicle(vin)
                        navigateToNextStep()
                    }.launchIn(lifecycleScope)
            }
    }

    private fun handleEvent(action: UiEvent) {
        when (action) {
            // Back and clear both log the click, broadcast a finish, reopen the ad in edit mode,
            // then close this activity.
            ResumeEvent, ClearEvent -> {
                sharedViewModel.analytics.trackEvent(
                    "CarSYI",
                    "CarSYIPPSR",
                    "ClickBack"
                )
                PostActivityBroadcaster.sendFinishActivity(activity)
                // Throws if saved data or its ad details is null.
                SellYourItemActivity.launchEdit(activity, sharedViewModel.savedData?.adDetails!!)
                activity?.finish()
            }

            is SelectIndexChangeEvent -> {
                if (PpsrFormHelper.isNeedPpsrKey(action.commonViewData.id)) {
                    val isGroupOn = PpsrFormHelper.selectKeyToBoolean(action.selectedKey)
                    // The helper's result may be null; comparing with true turns null into
                    // inactive.
                    sharedViewModel.regoLookupState.isActive = isGroupOn == true
                }
            }

            PpsrEvent -> {
                findNavController().navigate(
                    PpsrNavActions.toWhereIsMyVin()
                )
            }

            is VinSelectionEvent -> {
                sharedViewModel.analytics.trackEvent(
                    "CarSYI",
                    "CarSYIPPSR",
                    if (action.selected) "SelectYesPPSRReport" else "SelectNoPPSRReport"
                )
                sharedViewModel.analytics.trackEvent(
                    "CarSYI",
                    "CarSYIPPSR",
                    "ClickNext"
                )
                // A VIN from the vehicle lookup takes precedence, and the event's own VIN is used
                // only when the lookup has none.
                val vin = sharedViewModel.regoLookupState.activeVehicleInfo?.vin ?: action.vin
                setVinValue(vin, action.selected)
            }
            else -> Unit
        }
    }
}
