/*
 * Shows a loading screen while it fetches car details for the state and registration stored in the
 * shared view model, then moves on to a success or failure screen. onViewCreated sets the Compose
 * content, then collects the repository flow in lifecycleScope, so collection stops when the
 * fragment's lifecycle ends. A mapped result is stored as activeVehicleInfo before the success
 * navigation. An HTTP error whose body parses into a title and description goes to the failure
 * screen. Every other error shows a snackbar and calls closeScreen.
 */
package com.ebay.app.syi.motors.regolookuploading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.ebay.app.syi.R
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.ui.getRootVisibility as closeScreen
import com.ebay.app.syi.common.ui.showSnackbar
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.motors.regolookupresult.toLookupResult
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import retrofit2.HttpException

class CarInfoLoadingFragment : Fragment() {

    private val repo by inject<FalconPapiRepository>()
    private val sharedViewModel by activityViewModels<SellYourItemSharedViewModel>()

    /**
     * Both navigations pop the back stack up to and including regoLookupFragment, so neither the
     * entry screen nor this loading screen stays behind the result screen.
     */
    private fun createNavController(): NavOptions {
        return NavOptions.Builder()
            .setPopUpTo(R.id.regoLookupFragment, inclusive = true)
            .build()
    }

    /**
     * Shared fallback for every error that cannot supply a title and description for the failure
     * screen.
     */
    private fun showContactError() {
        activity?.showSnackbar("Unable to contact the server at this time, please try again")
        closeScreen()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated casts the view back to ComposeView, so this must stay a ComposeView.
        return ComposeView(requireContext())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as ComposeView).setContent { CarInfoLoadingPage() }
        // regoInfo must be set before this fragment opens; the !! throws NullPointerException if
        // it is null.
        sharedViewModel.regoLookupState.regoInfo!!.let { info ->
            repo
                .getCarInfo(info.state, info.rego)
                .catch {
                    // Only HTTP errors can reach the failure screen; any other exception goes
                    // straight to the snackbar.
                    if (it is HttpException) {
                        // The error body carries the title and description shown on the failure screen
                        val body = it.response()?.errorBody()?.string()
                            ?: return@catch showContactError()

                        // For example, status 429 sets hideEditRego to true, while 404 sets it to
                        // false.
                        val isRegoDailyLimitError = it.code() == 429
                        // Malformed JSON is turned into null, so it takes the same snackbar
                        // fallback as a missing body.
                        val errorResponse = try {
                            Gson().fromJson(body, ErrorResponse::class.java)
                        } catch (e: JsonSyntaxException) {
                            null
                        } ?: return@catch showContactError()

                        val title = errorResponse.message
                            ?: return@catch showContactError()
                        // Only the first content entry is used; an empty or missing list falls
                        // back to the snackbar.
                        val description = errorResponse.content?.firstOrNull()?.message
                            ?: return@catch showContactError()

                        // These three keys are the arguments sent with the failure action.
                        val bundle = Bundle().apply {
                            putString("title", title)
                            putString("description", description)
                            putBoolean("hideEditRego", isRegoDailyLimitError)
                        }

                        Navigation.findNavController(requireView())
                            .navigate(
                                CarInfoLoadingNavigation.failureAction().actionId,
                                bundle,
                                createNavController()
                            )
                    } else {
                        showContactError()
                    }
                }
                .onEach { result ->
                    sharedViewModel.regoLookupState.activeVehicleInfo = result.toLookupResult()

                    // If toLookupResult gives null, no navigation happens and the loading screen
                    // stays in view.
                    if (sharedViewModel.regoLookupState.activeVehicleInfo != null) {
                        Navigation.findNavController(requireView()).navigate(
                            CarInfoLoadingNavigation.successAction().actionId,
                            null,
                            createNavController()
                        )
                    }
                }.launchIn(lifecycleScope)
        }
    }
}
