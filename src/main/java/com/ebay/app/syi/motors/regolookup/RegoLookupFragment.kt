/*
 * Hosts the Compose registration lookup page and turns its UI events into analytics, shared state
 * updates, navigation or closing the activity. onViewCreated ties an EventFlow to the view
 * lifecycle and routes its events to handleEvent. It then renders RegoLookUpPage with the
 * registration last saved in the shared view model. A found car stores its RegoInfo before moving
 * to the loading screen, while manual entry goes to the main form. Back presses and ClearEvent
 * both close the activity with RESULT_OK.
 */
package com.ebay.app.syi.motors.regolookup

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import androidx.navigation.Navigation

class RegoLookupFragment : Fragment() {
    /**
     * Scoped to the activity, so the saved rego info and analytics outlive this fragment and its
     * view.
     */
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Empty Compose host; its content is set in onViewCreated once the view lifecycle exists.
        return ComposeView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.analytics.trackPageView("CarSYIRegoLookup", sharedViewModel.getCategoryId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view as ComposeView) {
            val events = EventFlow(viewLifecycleOwner)
            events.registerObserver { event -> handleEvent(event) }
            setContent {
                RegoLookUpPage(events, sharedViewModel.regoLookupState.regoInfo)
            }
        }

        // Bound to viewLifecycleOwner, so the callback goes away with the view; while enabled,
        // back ends the activity instead of popping the nav stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }

        })
    }

    private fun handleEvent(event: UiEvent) {
        when (event) {
            is FindMyCarEvent -> {
                sharedViewModel.analytics.trackEvent(
                    "CarSYI",
                    "RegoLookup",
                    "ClickFindMyCar"
                )
                // Saved before navigating, so when this view is rebuilt, onViewCreated passes it
                // back to the page as prefill.
                sharedViewModel.regoLookupState.regoInfo = event.regoInfo
                Navigation.findNavController(requireView())
                    .navigate(RegoLookupNavigation.toCarInfoLoading())
            }

            EnterManuallyEvent -> {
                sharedViewModel.analytics.trackEvent(
                    "CarSYI",
                    "RegoLookup",
                    "ClickEnterManually"
                )
                Navigation.findNavController(requireView())
                    .navigate(RegoLookupNavigation.toSyiMain(false))
            }
            ClearEvent -> {
                finishWithResult()
            }
        }
    }

    private fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
