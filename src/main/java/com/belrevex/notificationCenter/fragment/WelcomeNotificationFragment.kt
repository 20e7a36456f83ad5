/*
 * Shows the welcome notification. onCreateView builds a WelcomeNotificationView in code, and
 * bindViewModel gets a WelcomeNotificationViewModel scoped to this fragment and writes its
 * formatted date into the view each time it changes.
 */
package com.belrevex.notificationCenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observeValue
import widget.WelcomeNotificationView

class WelcomeNotificationFragment : Fragment() {

    private lateinit var viewModel: WelcomeNotificationViewModel

    private fun bindViewModel(view: WelcomeNotificationView) {
        viewModel = ViewModelProviders.of(this).get(WelcomeNotificationViewModel::class.java)

        viewModel.date.observeValue(viewLifecycleOwner) { date ->
            view.date.text = date.formatDate(view.context)
        }
    }

    /**
     * Returns null when the fragment has no context, so in that case no view is created or bound.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = context?.let {
        WelcomeNotificationView(it).also { view ->
            bindViewModel(view)
        }
    }
}
