/*
 * Shows the sell flow's details form, built from the details model in the activity-scoped view
 * model, and leaves the screen through the navigation controller. The back button, the toolbar's
 * navigation icon and the done button all lead to navigateBack. The done button first runs
 * validateAllNodes on the form root and leaves only when that returns nothing. When the
 * autoValidate navigation argument is set, validation also runs once, after the new form has been
 * added.
 */
package com.ebay.app.syi.local.ui.details

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.navArgs
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentSyiDetailsBinding
import com.ebay.app.syi.local.ui.SellYourItemViewModel
import com.ebay.app.syi.remote.viewprovider.SyiViewProvider
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.validateAllNodes
import viewbinding.viewBinding

class SyiDetailsFragment : Fragment(R.layout.fragment_syi_details) {

    private val binding by viewBinding { FragmentSyiDetailsBinding.bind(it) }
    /**
     * Scoped to the activity, so this fragment reads the same view model instance as other
     * fragments hosted by that activity.
     */
    private val viewModel: SellYourItemViewModel by activityViewModels()
    val args: SyiDetailsArgs by navArgs()

    /**
     * Enabled from the start; onCreate registers it with this fragment as the lifecycle owner, so
     * it stops receiving back presses once the fragment is destroyed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        binding.syiDetailsDoneButton.setOnClickListener {
            navigateBackIfEmpty(it)
        }

        val eventFlow = EventFlow(viewLifecycleOwner)

        // Clears any earlier children so that recreating the view does not stack a second copy of
        // the form.
        binding.syiDetailsRoot.removeAllViews()

        val view = viewModel.getDetailsModel()

        binding.syiDetailsRoot.addView(SyiViewProvider.createView(
            requireContext(),
            view,
            eventFlow
        )).also {
            // Posted to the view's message queue so validation runs after the form is attached,
            // not within onViewCreated itself.
            binding.syiDetailsRoot.post {
                if (args.autoValidate) {
                    binding.syiDetailsRoot.validateAllNodes()
                }
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.syiDetailsToolbar

        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                t(true)
                setTitle(R.string.syi_details_screen_title)
            }
        }

        toolbar.setNavigationOnClickListener {
            navigateBack()
        }
    }

    private fun navigateBack() {
        activity?.let {
            // Looks up the controller for the sellYourItemRoot host in the activity rather than
            // from this fragment.
            Navigation.findNavController(it, R.id.sellYourItemRoot)?.r()
        }
    }

    private fun navigateBackIfEmpty(view: View) {
        // Check if there are any invalid items in the fields container
        val invalidItems = binding.syiDetailsRoot.validateAllNodes()

        if (invalidItems.isEmpty()) {
            navigateBack()
        }
        // If there are invalid items, don't navigate back - let the user continue editing
    }
}
