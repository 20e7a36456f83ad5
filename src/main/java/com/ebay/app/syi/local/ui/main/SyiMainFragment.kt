/*
 * Hosts the main sell-your-item form. It asks SyiMainViewModel to load a listing, renders each
 * emitted listing into syiMainRoot through SyiViewProvider, and sends events from the rendered
 * views back through handleEvent. The post button validates the nodes, collects the leaf data and
 * hands it to postAd. Field errors, messages and the post result return as LiveData; they are
 * shown on matching fields, in a snackbar, or by opening the posted ad. Category and legacy data
 * are shared through the activity-scoped SellYourItemViewModel, while the scroll offset is kept on
 * the fragment's own view model.
 */
package com.ebay.app.syi.local.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import bindingdelegate.viewBinding
import com.ebay.app.syi.R
import com.ebay.app.syi.databinding.FragmentSyiMainBinding
import com.ebay.app.syi.local.ui.SellYourItemViewModel
import com.ebay.app.syi.remote.viewdataprovider.getAllLeafData
import com.ebay.app.syi.remote.viewprovider.SyiViewProvider
import com.ebay.app.syi.remote.viewprovider.collectFromNodes
import com.ebay.app.syi.remote.viewprovider.updateFullAddress
import com.ebay.app.syi.remote.viewprovider.validateAllNodes
import com.ebay.app.syi.remote.viewprovider.events.AttributeDetailsEvent
import com.ebay.app.syi.remote.viewprovider.events.CloseEvent
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.events.FalconEvent
import com.ebay.app.syi.remote.viewprovider.events.OptionChangedEvent
import com.ebay.app.syi.remote.viewprovider.events.ResultNavigationEvent
import com.ebay.app.syi.remote.viewprovider.events.TextChangedEvent
import com.ebay.app.syi.remote.viewprovider.views.ValidatableView
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.google.android.material.snackbar.Snackbar
import navigation.SyiNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.TrackingService

class SyiMainFragment : Fragment(R.layout.fragment_syi_main) {
    private val binding by viewBinding(FragmentSyiMainBinding::bind)
    private val mainViewModel by viewModel<SyiMainViewModel>()
    private val sharedViewModel by activityViewModels<SellYourItemViewModel>()
    /**
     * Serves as both the shared-preferences file name and the key removed from it in clearDraft.
     */
    private val draftKey = "draft"
    private val navigator: SyiNavigator by inject()
    private val trackingService: TrackingService by inject()
    private val locationRepository: LocationRepository by inject()
    private fun openAttributeDetails(event: AttributeDetailsEvent) {
        // details is force-unwrapped, so an AttributeDetailsEvent sent here without details throws
        // a NullPointerException.
        sharedViewModel.setViewData(event.payload.details!!)
        // Stores the current scroll offset in pendingAdId so that the listing observer can restore
        // it when the form is shown again after returning from the details screen.
        mainViewModel.pendingAdId = binding.scrollView.scrollY
        val action =
            SyiMainFragmentDirections.actionToAttributeDetails(event.payload.source.attributes)
        requireView().findNavController().navigate(action)
    }




    /**
     * Two separate when blocks run for every event. The first handles the detail, text, option and
     * close events. The second handles only ResultNavigationEvent. An AttributeDetailsEvent whose
     * target matches neither string does nothing.
     */
    private fun handleEvent(event: FalconEvent) {
        when {
            event is AttributeDetailsEvent && event.target == "ATTRIBUTE_DETAILS" -> {
                openAttributeDetails(event)
            }
            event is AttributeDetailsEvent && event.target == "LOCATION_FIELD" -> {
                // Hides the keyboard before leaving the screen so it does not stay open over the
                // location picker.
                hideKeyboard()
                navigator.openLocationPicker(requireActivity(), sharedViewModel.categoryId)
            }
            event is TextChangedEvent -> {
                sharedViewModel.categoryNavigator.openCategorySelection(
                    event.value,
                    sharedViewModel.categoryId,
                    sharedViewModel.legacyData?.categoryId
                )
            }
            event is OptionChangedEvent -> {
                sharedViewModel.categoryNavigator.openCategorySelection(
                    event.value,
                    sharedViewModel.categoryId,
                    sharedViewModel.legacyData?.categoryId
                )
            }
            event == CloseEvent -> {
                // When the fragment is not attached to an activity, the close event is ignored.
                lifecycleActivity?.let {
                    navigator.finishFlow(it)
                    it.finish()
                }
            }
        }
        when(event){
            is ResultNavigationEvent -> {
                val action = SyiMainFragmentDirections.actionToResult()
                requireView().findNavController().navigate(action)
            }
            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigator.setRootView(R.id.sellYourItemRoot)
        binding.toolbar.setNavigationOnClickListener {
            // Finishes the activity when its fragment manager has nothing to pop; otherwise goes
            // back one entry.
            if (requireActivity().supportFragmentManager.backStackEntryCount == 0) {
                requireActivity().finish()
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
        // Tied to the view lifecycle, so observers registered on it follow the view and not the
        // fragment instance.
        val flow = EventFlow(viewLifecycleOwner)
        // Falls back to a fixed category when no legacy data provides one
        val categoryId = sharedViewModel.legacyData?.categoryId ?: "20400"
        mainViewModel.listing.observe(viewLifecycleOwner) { viewData ->
            binding.syiMainRoot.removeAllViews()
            val view = SyiViewProvider.createView(requireContext(), viewData, flow)
            binding.syiMainRoot.addView(view)
            requireActivity().setResult(Activity.RESULT_OK)
            binding.postButton.visibility = View.VISIBLE
            // Set again on each emission, so the click handler always captures the latest
            // viewData.
            binding.postButton.setOnClickListener {
                val anyErrors = binding.syiMainRoot.validateAllNodes()
                if (anyErrors.isEmpty()) {
                    val data = viewData.getAllLeafData()
                    mainViewModel.postAd(
                        categoryId,
                        data,
                        locationRepository.getLocation(sharedViewModel.categoryId),
                        sharedViewModel.categoryNavigator
                    )
                } else {
                    // With exactly one error, its own text is shown; with two or more, for example
                    // three, the generic review message is shown instead.
                    showSnackbar(if (anyErrors.size == 1) anyErrors[0] else "Please review all errors to post ad.")
                }
            }
            mainViewModel.isSubmitting.observe(viewLifecycleOwner) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
                binding.postButton.isClickable = !it
            }
            // Marks the legacy data as used once a listing has been rendered from this screen.
            sharedViewModel.legacyData?.used = true
            mainViewModel.pendingAdId?.let {
                binding.scrollView.scrollY = it.toInt()
            }
        }
        // For each validatable node, shows the message of every error whose field that node
        // reports it is for; errors with no field are skipped.
        mainViewModel.errors.observe(viewLifecycleOwner) { errors ->
            binding.syiMainRoot.collectFromNodes { node ->
                if (node is ValidatableView) {
                    errors.forEach { error ->
                        error.field?.let { field ->
                            if (node.isFor(field)) node.showError(error.message)
                        }
                    }
                }
            }
        }
        // Skips empty messages and clears a message after showing it, so the same text does not
        // pop up again.
        mainViewModel.message.observe(viewLifecycleOwner) { msg ->
            if (msg.isNotEmpty()) {
                showSnackbar(msg)
                mainViewModel.clearMessage()
            }
        }
        // A successful post removes the saved draft before opening the posted ad by its id.
        mainViewModel.postResult.observe(viewLifecycleOwner) { result ->
            clearDraft()
            navigator.openPostedAd(requireActivity(), result.adId.toString(), false)
        }
        sharedViewModel.categoryHint.observe(viewLifecycleOwner) { categoryHint ->
            val v = locationRepository.getCategoryHint(categoryHint) ?: return@observe
            binding.syiMainRoot.updateFullAddress(v)
        }
        // Uses the same categoryId that the post button later sends to postAd, and passes the
        // cache directory path along.
        mainViewModel.loadListing(
            categoryId,
            sharedViewModel,
            requireActivity().cacheDir.absolutePath
        )
        flow.registerObserver { handleEvent(it) }
        // Any listing load error closes the whole activity instead of showing an empty form.
        mainViewModel.listingError.observe(viewLifecycleOwner) {
            lifecycleActivity?.finish()
        }
    }

    private fun showSnackbar(message: String) {
        // Shows nothing if the fragment is no longer attached to an activity.
        val currentActivity = lifecycleActivity ?: return
        Snackbar.make(
            currentActivity.window.decorView,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun hideKeyboard() {
        // Hides the keyboard only when both the input service and the window token are available;
        // otherwise it does nothing.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = view?.rootView?.windowToken
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view, 0)
        }
    }

    private fun clearDraft() {
        // Does nothing when the fragment has no context.
        val sharedPreference = context?.getSharedPreferences(draftKey, Context.MODE_PRIVATE)
        sharedPreference?.edit {
            remove(draftKey)
            apply()
        }
    }
}
