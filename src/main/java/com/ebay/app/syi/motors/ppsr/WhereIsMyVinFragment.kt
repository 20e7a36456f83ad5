/*
 * Hosts the VIN help page in a ComposeView and handles its events. onViewCreated creates one
 * EventFlow tied to the view lifecycle and hands it both to the page, which can send events
 * through its toolbar, and to this fragment's observer. Only ClearEvent leads to
 * getRootVisibility, and every other event is ignored.
 */
package com.ebay.app.syi.motors.ppsr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.ui.getRootVisibility

class WhereIsMyVinFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext())

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val eventFlow = EventFlow(viewLifecycleOwner)

        (view as ComposeView).setContent {
            WhereIsMyVinPage(eventFlow = eventFlow)
        }
        eventFlow.registerObserver {
            handleEvent(it)
        }
    }

    private fun handleEvent(event: UiEvent) {
        if (event == ClearEvent) {
            getRootVisibility()
        }
    }
}
