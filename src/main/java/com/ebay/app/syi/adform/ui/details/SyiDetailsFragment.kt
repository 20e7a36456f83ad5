/*
 * Shows a Compose details page for one form tree and routes the page's UI events to handlers here
 * and in SyiDetailsViewModel. The tree is found in the categories held by the activity-scoped
 * shared view model. onViewCreated checks that the tree can be found, reporting to Crashlytics and
 * leaving if it cannot. It then sets the content, optionally validates, registers the event
 * observer and finally merges values from motorsAdForm into the tree. Clear and a successful
 * Continue both clear the tree's flags before navigating back.
 */
package com.ebay.app.syi.adform.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.ebay.app.syi.adform.ui.events.BackendValidationEvent
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.HelpDialogEvent
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.ebay.app.syi.adform.viewmodel.clearFlags
import com.ebay.app.syi.adform.viewmodel.collectFieldNames
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.mergeFromOtherPage
import com.ebay.app.syi.adform.viewmodel.validate
import com.ebay.app.syi.common.ui.ComposePage
import com.ebay.app.syi.common.ui.navigateBack
import com.ebay.app.syi.common.ui.showMessage
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.syi.fielditem.FormField
import org.koin.androidx.viewmodel.ext.android.viewModel
import adform.viewdata.GroupViewData
import adform.viewdata.TextViewData

class SyiDetailsFragment : Fragment() {

    /**
     * Read from the fragment's arguments through SyiDetailsFragmentArgs.fromBundle, which throws
     * if needValidate was not passed.
     */
    val navArgs: SyiDetailsFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so the categories and motorsAdForm read here are the ones the other
     * pages of the flow share.
     */
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()

    private val viewModel: SyiDetailsViewModel by viewModel()

    /**
     * Lazy, so it is first resolved after the null check in onViewCreated; requireRoot throws a
     * NullPointerException when no matching field exists.
     */
    private val root: FormField by lazy { requireRoot() }

    private val otherRoot: GroupViewData by lazy { requireOtherRoot() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows messages the view model posts, such as fetch failures; nothing is shown when the
        // fragment has no activity.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            activity?.showMessage(message)
        }

        // The details data comes from the shared view model; if it is missing, it is an error.
        if (resolveOtherRoot() == null) {
            val errorMessage = "Details data is null for ${sharedViewModel.getAdId()}"
            FirebaseCrashlytics.getInstance().recordException(IllegalAccessException(errorMessage))
            // Returning here keeps the content, the observer and the merge from running, since any
            // access to root would throw.
            navigateBack()
            return
        }

        val eventFlow = EventFlow(viewLifecycleOwner)
        (view as ComposeView).setContent {
            ComposePage(
                name = "Details",
                root = root,
                nextEnabled = false,
                eventFlow = eventFlow,
                buttonText = "Done"
            )

            // Reading this Compose state subscribes the composition, so setting a HelpViewData
            // shows the dialog and setting null hides it.
            viewModel.helpDialogState?.let {
                HelpDialog(
                    helpViewData = it,
                    onDismiss = remember(this@SyiDetailsFragment) {
                        { viewModel.helpDialogState = null }
                    }
                )
            }
        }

        if (navArgs.needValidate) {
            // Validation runs on the tree before the values from motorsAdForm are merged at the
            // end of this method.
            root.validate()
        }

        eventFlow.registerObserver {
            when (it) {
                ClearEvent -> {
                    exitFlow()
                }
                ContinueEvent -> {
                    // Leaves only when this page's fields give no error messages; otherwise the
                    // page stays open.
                    root.collectFieldNames()
                        .ifEmpty {
                            exitFlow()
                        }
                }

                is SelectIndexChangeEvent -> {
                    // A selection change asks the view model to refresh the dependent parameters
                    // against the shared form.
                    viewModel.updateParameters(root, sharedViewModel.motorsAdForm, it.commonViewData)
                }
                RetryEvent -> {
                    // Repeats the merge done once at setup.
                    root.mergeFromOtherPage(sharedViewModel.motorsAdForm)
                }

                is BackendValidationEvent -> {
                    viewModel.verifyPetSourceId(root, it)
                }
                is HelpDialogEvent -> viewModel.helpDialogState = it.helpViewData
            }
        }

        root.mergeFromOtherPage(sharedViewModel.motorsAdForm)
    }

    /**
     * Gives the validationRules of the first TextViewData in the categories whose validationRules
     * is non-null, or null when there are no categories or no such item.
     */
    private fun resolveOtherRoot(): FormField? = sharedViewModel.getCategories()
        ?.let { categories ->
            findFirstOfType(TextViewData::class, categories) { textViewData -> textViewData.validationRules != null }
        }
        ?.validationRules

    private fun exitFlow() {
        // Flags are cleared before the fragment is popped.
        root.clearFlags()
        navigateBack()
    }

    private fun requireRoot(): FormField {
        return resolveOtherRoot()!!
    }

    private fun requireOtherRoot(): GroupViewData {
        // Throws when the shared view model has no categories.
        return sharedViewModel.getCategories()!!
    }

}
