package com.ebay.app.syi.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import loginbroadcast.PostActivityBroadcaster
import androidx.navigation.Navigation

/**
 * Entry fragment that routes the user to the appropriate starting screen
 * based on the shared state.
 */
internal class DefaultFragment : Fragment() {

    /**
     * Resolves to the same activity-scoped instance that SellYourItemActivity fills in onCreate,
     * so this fragment sees the intent data.
     */
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A blank view is enough, because this fragment only picks a destination and never shows
        // content.
        return View(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Branch order matters. A completed rego lookup wins over saved data asking for the
        // feature page, and both win over the category check.
        val action = when {
            // A completed rego lookup goes straight to the main SYI screen.
            sharedViewModel.regoLookupState.isSearchByRego &&
                sharedViewModel.regoLookupState.regoInfo != null -> DefaultFragmentDirections.toSyiMainFragment(true)

            // Saved data that asks for the feature page.
            sharedViewModel.savedData?.needGoToFeaturePage == true -> DefaultFragmentDirections.toFeaturePageFragment()

            // Category 18320 goes to the rego lookup.
            sharedViewModel.getCategoryId() == "18320" && sharedViewModel.isPaidListingValid() -> {
                // Sends the finish broadcast before navigating to the rego lookup.
                PostActivityBroadcaster.sendFinishActivity(activity)
                DefaultFragmentDirections.toRegoLookupFragment()
            }

            // Default action: Go to the main SYI screen.
            else -> DefaultFragmentDirections.toSyiMainFragment()
        }

        // Perform the navigation.
        val v = requireView()
        // Runs on every view creation, so a recreated view routes again from the current shared
        // state.
        Navigation.findNavController(v).navigate(action)
    }
}
