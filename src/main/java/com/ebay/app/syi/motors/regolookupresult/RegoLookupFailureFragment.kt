/*
 * Shows the failed-lookup page as Compose UI, taking its title, description and hideEditRego flag
 * from the fragment arguments, with fixed text and false as fallbacks. Page actions reach
 * handleEvent through an EventFlow bound to the view lifecycle. Continue logs a click and opens
 * the main form with isSearchByRego false, while clear and resume go back through navigateUp. A
 * page view is logged on every resume through the activity-scoped shared view model.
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

class RegoLookupFailureFragment : Fragment() {
    private val viewModel: SellYourItemSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view starts empty and gets its content in onViewCreated, whose cast to ComposeView
        // depends on this return type.
        return ComposeView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        viewModel.analytics.trackPageView(CAR_NOT_FOUND, viewModel.getCategoryId())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(view as ComposeView) {
            val eventFlow = EventFlow(viewLifecycleOwner)
            val title = arguments?.getString("title") ?: "We couldn’t find your car"
            val description = arguments?.getString("description") ?: "This can happen when your state’s vehicle registrar has incomplete records or if the registration has been typed incorrectly."
            // getBoolean already gives false for a missing key, so the fallback only applies when
            // there are no arguments at all.
            val hideEditRego = arguments?.getBoolean("hideEditRego") ?: false
            setContent {
                RegoLookupFailurePage(eventFlow, title, description, hideEditRego)
            }

            // The observer is registered right after setContent, so events from the page are
            // routed to handleEvent.
            eventFlow.registerObserver {
                handleEvent(it)
            }
        }
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            ClearEvent -> navigateBack()
            ContinueEvent -> handleContinueEvent()
            ResumeEvent -> navigateBack()
            else -> {}
        }
    }

    private fun handleContinueEvent() {
        viewModel.analytics.trackEvent(CAR_SYI, CAR_NOT_FOUND, "ClickCreateManually")
        val action = RegoLookupFailureDirections.actionToSyiMainFragment(false)
        Navigation.findNavController(requireView()).navigate(action)
    }

    private fun navigateBack() {
        // navigateUp is an import alias, so this call goes to getRootVisibility from the common ui
        // package.
        navigateUp()
    }

    companion object {
        private const val CAR_SYI = "CarSYI"
        private const val CAR_NOT_FOUND = "CarSYICarNotFound"
    }
}
