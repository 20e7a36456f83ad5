/*
 * Shows the found-vehicle page as Compose UI, built from the active vehicle info in the shared
 * view model's lookup state. If that info is missing, the fragment logs a non-fatal exception to
 * Crashlytics and goes back instead of showing the page. Page events arrive through an EventFlow
 * and are routed by handleEvent. Each branch either logs analytics and goes back, finishes the
 * activity, or opens the main form. The main form gets isSearchByRego true when the car is
 * confirmed and false for manual entry.
 */
package com.ebay.app.syi.motors.regolookupresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.ResumeEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.ui.getRootVisibility as navigateUp
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.motors.regolookup.EnterManuallyEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics

class RegoLookupSuccessFragment : Fragment() {
    private val viewModel: SellYourItemSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        viewModel.analytics.trackPageView("CarSYICarFound", viewModel.getCategoryId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page cannot be shown without the looked-up vehicle info
        if (viewModel.regoLookupState.activeVehicleInfo == null) {
            // The rego is read through a safe call, so the message shows null when regoInfo is
            // absent.
            val exception = IllegalAccessException("searchByRegoVehicleInfo is null for ${viewModel.regoLookupState.regoInfo?.rego}")
            FirebaseCrashlytics.getInstance().recordException(exception)
            navigateUp()
            return
        }

        with(view as ComposeView) {
            val eventFlow = EventFlow(viewLifecycleOwner)

            setContent {
                // The null check above makes this !! hold at the first composition. The value is
                // read again on every recomposition.
                val state = viewModel.regoLookupState.activeVehicleInfo!!
                RegoLookupSuccessPage(state, eventFlow)
            }

            eventFlow.registerObserver {
                handleEvent(it)
            }
        }
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            ClearEvent -> handleClearEvent()
            RegoLookupEventHandler -> handleLookupEvent()
            is ResumeEvent -> activity?.finish()
            ContinueEvent -> handleContinueEvent()
            EnterManuallyEvent -> handleEnterManuallyEvent()
            else -> {}
        }
    }

    private fun handleClearEvent() {
        viewModel.analytics.trackEvent("CarSYICarFound", "CarSYICarFound", "ClickBack")
        navigateBack()
    }

    private fun handleContinueEvent() {
        viewModel.analytics.trackEvent("CarSYI", "CarSYICarFound", "ClickYesMyCar")
        navigateToSyiMain()
    }

    private fun handleEnterManuallyEvent() {
        viewModel.analytics.trackEvent("CarSYI", "CarSYICarFound", "ClickEnterManually")
        // False tells the main form that this listing did not come from a confirmed lookup.
        val action = RegoLookupSuccessFragmentDirections.actionToSyiMainFragment(false)
        Navigation.findNavController(requireView()).navigate(action)
    }

    private fun handleLookupEvent() {
        // Clearing the info first means a later return to this fragment hits the null check and
        // leaves. The previous car is not shown again.
        viewModel.regoLookupState.activeVehicleInfo = null
        navigateBack()
    }

    private fun navigateBack() {
        navigateUp()
    }

    private fun navigateToSyiMain() {
        // True marks the main form as filled from the confirmed lookup result.
        val action = RegoLookupSuccessFragmentDirections.actionToSyiMainFragment(true)
        Navigation.findNavController(requireView()).navigate(action)
    }
}
