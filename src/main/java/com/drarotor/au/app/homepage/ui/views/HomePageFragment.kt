/*
 * Hosts the home screen as a Compose view and sends its three user requests to other activities.
 * Location and category requests both open the picker activity through one result launcher. The
 * returned list type decides whether the picked id updates the view model's location or opens the
 * search results activity for that category. Gallery requests open the search results activity
 * with the current location id, and the view model refreshes on every resume.
 */
package com.drarotor.au.app.homepage.ui.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.activities.PickerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class HomePageFragment : Fragment() {
    // Obtain ViewModel scoped to this Fragment
    private val viewModel by viewModel<HomePageViewModel>()

    // Handles the id picked in the location or category picker
    private val locationPickerContract = registerForActivityResult(StartActivityForResult()) { activityResult: ActivityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.run {
                // Results with a non-OK code or no data are dropped. A missing selectedId becomes
                // "0", so a category result without an id opens results for category "0".
                val selectedId = getStringExtra("selectedId") ?: "0"
                // An absent or unrecognised listType does nothing.
                when (getStringExtra("listType")) {
                    ListType.LOCATION.string ->
                        viewModel.onLocationSelected(selectedId)
                    ListType.CATEGORY.string ->
                        openSrpCategory(requireContext(), selectedId)
                    else -> Unit
                }
            }
        }
    }

    private fun openSrpGallery() {
        val intent = Intent(requireContext(), SrpActivity::class.java)
        intent.putExtra("openGalleryOnSrp", true)
        // Reads the location id at tap time, so it reflects whatever the view model holds then.
        intent.putExtra("locationId", viewModel.selectedLocationId.value)
        startActivity(intent)
    }

    /**
     * Both list types share this launcher, so every pick returns to the handler above. Category
     * requests preselect "0", while location requests preselect the current location.
     */
    private fun launchLocationPicker(type: ListType, selectedId: String) {
        val intent = Intent(requireContext(), PickerActivity::class.java)
        intent.putExtra("listType", type.string)
        intent.putExtra("id", selectedId)

        intent.putExtra("selectLeafOnly", false)

        intent.putExtra("hideGpsButton", false)

        intent.putExtra("hideRecentLocations", false)

        // Show items count under category name.
        if (type == ListType.CATEGORY) {
            intent.putExtra("showItemsCount", true)
        }
        locationPickerContract.launch(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    HomePageScreen(
                        viewModel = viewModel,
                        onLocationRequested = {
                            launchLocationPicker(
                                ListType.LOCATION,
                                viewModel.selectedLocationId.value
                            )
                        },
                        onCategoryRequested = {
                            launchLocationPicker(
                                ListType.CATEGORY,
                                "0"
                            )
                        },
                        onGalleryRequested = {
                            openSrpGallery()
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, including returns from the picker and results activities.
        viewModel.refresh()
        super.onResume()
    }

    /**
     * The caller supplies the context, and the picker handler passes this fragment's context.
     */
    fun openSrpCategory(context: Context, catId: String) {
        val intent = Intent(context, SrpActivity::class.java)
        intent.putExtra("categoryId", catId)
        context.startActivity(intent)
    }

    /**
     * Lets a caller clear home page state through the view model alone.
     */
    fun resetHomePage() {
        viewModel.reset()
    }

}
