/*
 * Shows a dialog where the user names a saved search, picks email and app notifications and a
 * frequency, and then saves, deletes or cancels it. The arguments supply the search URL, thumbnail
 * and id, and these go to SaveSearchViewModel.start. The view model then drives the screen through
 * four LiveData streams, which this fragment turns into view updates, alert dialogs, login
 * navigation and a locked progress state. SavedSearchManager callbacks, registered between onStart
 * and onStop, and a sticky SavedSearchEvent, received between onResume and onPause, feed results
 * back into the view model. After a successful save or delete it emits true on shared flows held
 * in the companion object.
 */
package com.ebay.app.search.savedSearch.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.KeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.ebay.app.R
import com.ebay.app.common.activities.AppBaseActivity
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.ToastHelper
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.savedSearch.models.SaveSearchViewModel
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.drarotor.au.app.refinesearches.ui.activities.RefineActivity
import com.velderex.uicomponents.R as UiComponentsR
import app.config4.AppConfig
import events.SavedSearchEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import refine.AdRefineListener
import refine.RefineEventBus
import app.result3.ActivityOutcome as SaveSearchGoToLoginStates
import app.result3.Feedback as SaveSearchUiStates
import app.result3.NavigationTarget as SaveSearchSpinnerStates
import app.result3.SignInResult as SaveSearchDialogsStates
import savedsearch.DeletedListener
import savedsearch.SavedSearchManager
import savedsearch.SavedSearchObserver
import java.net.URLDecoder

/**
 * onClick below receives button presses from the ClassifiedsAlertDialog instances this fragment
 * builds with setPositiveListener pointing at this class, and tells them apart by dialog tag.
 */
class SavedSearchCreationDialogRedesign : DialogFragment(), BaseDialogFragment.ClickCallback,
    BaseDialogFragment.ResultCallback2, SavedSearchObserver, DeletedListener, AdRefineListener {

    /**
     * Resolved through Koin the first time it is accessed, which happens in onCreate when the
     * observers are attached.
     */
    private val viewModel: SaveSearchViewModel by viewModel()

    /**
     * Read from the arguments in onCreateView and replaced when RefineActivity returns a new URL;
     * after a successful save it is turned into SearchParameters.
     */
    private var searchUrl: String? = null
    /**
     * Only round-tripped through the saved instance state under the FREQUENCY key.
     */
    private var frequency: String? = null
    private var savedSearchId: String? = null
    private var thumbnailUrl: String? = null
    /**
     * Assigned in populate. setFrequencyButtonsEnabled loops over its indices, so it must be set
     * before that loop runs; the childCount guard there skips the loop while no buttons exist.
     */
    private lateinit var frequencyNames: Array<String>

    private lateinit var progressBar: View
    private lateinit var maskView: View
    private lateinit var savedSearchTitle: MaterialEditText
    private lateinit var searchTitle: TextView
    private lateinit var searchFilters: LinearLayout
    private lateinit var searchDescription: TextView
    private lateinit var frequencyGroup: MaterialButtonToggleGroup
    private lateinit var notificationText: TextView
    private lateinit var emailSwitch: SwitchCompat
    private lateinit var appSwitch: SwitchCompat
    private lateinit var deleteButton: TextView
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button

    /**
     * Keeps the title field's original KeyListener so setInputsEnabled can remove it to block
     * typing and put it back afterwards.
     */
    private var titleKeyListener: KeyListener? = null

    private var searchName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the AppThemeDialog style and no title bar for the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeDialog)

        savedInstanceState?.let {
            frequency = it.getString(FREQUENCY)
        }

        // The observers are bound to the fragment's lifecycle. LiveData delivers only while the
        // owner is at least STARTED, so every handler runs after onCreateView has assigned the
        // lateinit views.
        viewModel.uiState.observe(
            this,
            ::handleUiStates
        )

        viewModel.resultEvent.observe(
            this,
            ::handleDialogsStates
        )

        viewModel.navigationEvent.observe(
            this,
            ::handleGoToLoginStates
        )

        viewModel.progressEvent.observe(
            this,
            ::handleSpinnerStates
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =
            inflater.inflate(R.layout.saved_search_creation_dialog_redesign, container, false)
        // The listener is attached right after inflation, so every inset dispatch to the root view
        // goes through applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            applyWindowInsets(
                v,
                insets
            )
        }
        // Must run before getSearchTitle and viewModel.start, because both read searchUrl, which
        // this call fills in.
        extractArguments(arguments!!)

        searchName = savedInstanceState?.getString(SEARCH_NAME) ?: viewModel.getSearchTitle(searchUrl)

        saveButton = view.findViewById(R.id.save)
        cancelButton = view.findViewById(R.id.cancel)
        deleteButton = view.findViewById(R.id.delete)
        savedSearchTitle = view.findViewById(R.id.saved_search_title)
        searchTitle = view.findViewById(R.id.search_title)
        searchFilters = view.findViewById(R.id.search_filters)
        searchDescription = view.findViewById(R.id.search_description)
        frequencyGroup = view.findViewById(R.id.frequency_group)
        notificationText = view.findViewById(R.id.notification_text)
        emailSwitch = view.findViewById(R.id.email_switch)
        appSwitch = view.findViewById(R.id.app_switch)
        maskView = view.findViewById(R.id.mask_view)
        progressBar = view.findViewById(R.id.progressBar)

        // A config flag shows or hides both the search title and the filters row. The filters row
        // is the entry point to RefineActivity.
        if (AppConfig.getInstance().isSavedSearchFilterEnabled()) {
            searchTitle.visibility = View.VISIBLE
            searchFilters.visibility = View.VISIBLE
        } else {
            searchTitle.visibility = View.GONE
            searchFilters.visibility = View.GONE
        }

        // Runs after every lateinit view is bound and before the listeners are attached.
        viewModel.start(searchUrl, thumbnailUrl, savedSearchId, savedInstanceState)
        setupListeners()
        return view
    }

    // Pads the dialog content at the bottom by the window insets
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the IME inset type is read, so the padding equals the keyboard height: for example
        // 0 with the keyboard closed, or the keyboard's height in pixels while it is open.
        val bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
        return insets
    }

    /**
     * Maps UI states onto views. A Snackbar2 state shows an error on the title and attaches
     * titleWatcher. Until the first such error, typing does not trigger validation.
     */
    private fun handleUiStates(saveSearchUiStates: SaveSearchUiStates) {
        when (saveSearchUiStates) {
            is SaveSearchUiStates.SavedSearchEdit -> populate(
                saveSearchUiStates.updateSavedSearchTitle,
                saveSearchUiStates.description,
                saveSearchUiStates.emailNotification,
                saveSearchUiStates.appNotification,
                saveSearchUiStates.frequencyNames,
                saveSearchUiStates.frequency,
                saveSearchUiStates.showDeleteButton
            )
            is SaveSearchUiStates.Dialog2 -> setSearchDescription(saveSearchUiStates.description)
            is SaveSearchUiStates.Snackbar2 -> {
                savedSearchTitle.addTextChangedListener(titleWatcher)
                savedSearchTitle.setError(saveSearchUiStates.message)
            }
            is SaveSearchUiStates.Toast2 -> setNotificationText(saveSearchUiStates.message)
            is SaveSearchUiStates.Progress -> setFrequencyButtonsEnabled(saveSearchUiStates.isVisible)
        }
    }

    /**
     * Notify shows the save-success dialog, with or without the notification layout; Failure goes
     * to handleError; Success shows the deletion dialog; Cancelled offers the notification
     * settings.
     */
    private fun handleDialogsStates(saveSearchDialogsStates: SaveSearchDialogsStates) {
        when (saveSearchDialogsStates) {
            is SaveSearchDialogsStates.Notify -> showSuccessDialog(saveSearchDialogsStates.withNotification)
            is SaveSearchDialogsStates.Failure -> handleError(saveSearchDialogsStates.apiErrorCode)
            is SaveSearchDialogsStates.Success -> showSuccessDeleteDialog()
            is SaveSearchDialogsStates.Cancelled -> showNotificationsDisabledDialog()
        }
    }

    private fun handleGoToLoginStates(saveSearchGoToLoginStates: SaveSearchGoToLoginStates) {
        when (saveSearchGoToLoginStates) {
            is SaveSearchGoToLoginStates.Request2 -> activity?.let {
                val intent = Intent(it, AppConfig.getInstance().getLoginActivityClass())
                intent.putExtra("userLoginOnly", true)
                it.startActivityForResult(intent, saveSearchGoToLoginStates.requestCode)
            }
            is SaveSearchGoToLoginStates.Idle -> activity?.let {
                it.startActivity(Intent(it, AppConfig.getInstance().getLoginActivityClass()).putExtra("message", getString(R.string.SessionTimeoutMessage)))
            }
        }
    }

    /**
     * Close locks the dialog in its progress state and Back unlocks it.
     */
    private fun handleSpinnerStates(saveSearchSpinnerStates: SaveSearchSpinnerStates) {
        when (saveSearchSpinnerStates) {
            is SaveSearchSpinnerStates.Close -> showProgress()
            is SaveSearchSpinnerStates.Back -> hideProgress()
        }
    }

    private fun setupListeners() {
        searchFilters.setOnClickListener(::openRefineSearch)
        saveButton.apply {
            setText(UiComponentsR.string.Save)
            isAllCaps = true
            setOnClickListener(::onSaveClicked)
        }
        deleteButton.setOnClickListener(::onDeleteClicked)
        cancelButton.apply {
            isAllCaps = true
            setOnClickListener(::onCancelClicked)
        }
        savedSearchTitle.apply {
            // Puts the cursor at the start of the title text.
            setSelection(0)
            // Captured here, before setInputsEnabled can first set the listener to null.
            titleKeyListener = keyListener
        }

        // Both switches share one handler that reads the state of both, so it does not matter
        // which switch fired.
        emailSwitch.setOnCheckedChangeListener(::onNotificationSwitchChanged)

        appSwitch.setOnCheckedChangeListener(::onNotificationSwitchChanged)

        frequencyGroup.addOnButtonCheckedListener(::onFrequencyChecked)
    }

    // Re-validates the title on every change once an error has been shown
    private val titleWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Nothing to do
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Nothing to do
        }

        // Reads the field's current text rather than s; both hold the same content after a change.
        override fun afterTextChanged(s: Editable) {
            viewModel.isSearchNameValid(savedSearchTitle.text.toString())
        }
    }

    /**
     * Frequency buttons stay usable while at least one channel is on. For example, email off and
     * app on gives true; both off gives false, which disables the buttons and shows the mask.
     */
    private fun onNotificationSwitchChanged(button: CompoundButton?, isChecked: Boolean) {
        viewModel.updateNotificationText(emailSwitch.isChecked, appSwitch.isChecked)

        val enableFrequency = emailSwitch.isChecked or appSwitch.isChecked
        setFrequencyButtonsEnabled(enableFrequency)
    }

    // This occurs when receiving a result from Refine Activity.
    private val searchUrlLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result that carries the extra replaces searchUrl; a cancelled
                // refine keeps the existing URL.
                result.data?.getStringExtra(EXTRA_SEARCH_URL)?.let {
                    searchUrl = it
                    viewModel.onSearchUrlChanged(it)
                }
            }
        }

    private fun extractArguments(args: Bundle) {
        searchUrl = args.getString(ARG_SEARCH_URL)
        thumbnailUrl = args.getString(ARG_THUMBNAIL_URL)
        savedSearchId = args.getString(SAVED_SEARCH_ID)
    }

    /**
     * Each button's id is its index, so check(i) and the checkedId later passed to
     * setSelectedFrequency are positions in items. For example, with items [a, b, c] and
     * optionSelected b, button 1 is checked. When nothing matches, no button is checked.
     */
    private fun setupFrequencyButtons(items: Array<String>, optionSelected: String?) {
        for (i in items.indices) {
            val button =
                layoutInflater.inflate(R.layout.toggle_button, frequencyGroup, false) as MaterialButton
            button.text = items[i]
            button.id = i
            frequencyGroup.addView(button, i)

            if (optionSelected == items[i]) {
                frequencyGroup.check(i)
            } else {
                frequencyGroup.uncheck(i)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering delivers any sticky SavedSearchEvent that was posted while this dialog was
        // not registered.
        EventBus.getDefault().register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the title the user typed, so onCreateView uses it instead of asking the view model
        // for a title again.
        outState.putString(SEARCH_NAME, savedSearchTitle.text.toString())
        outState.putString(FREQUENCY, frequency)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: SavedSearchEvent) {
        // The sticky event is removed first, so the next registration in onResume cannot deliver
        // it again and create a second saved search.
        EventBus.getDefault().removeStickyEvent(event)
        viewModel.createSavedSearch(savedSearchTitle.text.toString())
    }

    override fun onPause() {
        super.onPause()
        // When a request is still running, the dialog closes on pause instead of coming back
        // locked. It unregisters afterwards, so later sticky events wait until the next onResume.
        if (progressBar.visibility == View.VISIBLE) {
            dismiss()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // Manager callbacks reach this fragment only while it is started; onStop clears both
        // registrations.
        SavedSearchManager.setListener(this)
        SavedSearchManager.addDeletedListener(this)
    }

    override fun onStop() {
        super.onStop()
        SavedSearchManager.setListener(null)
        SavedSearchManager.removeDeletedListener(this)
    }

    private fun onCancelClicked(view: View) {
        viewModel.cancel()
        // Hides the keyboard using the cancel button as the anchor view, then closes the dialog.
        ToastHelper.hideKeyboard(activity, cancelButton)
        dismiss()
    }

    private fun onDeleteClicked(view: View) {
        viewModel.renameSavedSearch(savedSearchTitle.text.toString())
    }

    private fun onSaveClicked(view: View) {
        viewModel.submitSearch(savedSearchTitle.text.toString())
    }

    /**
     * Sends viewModel.searchUrlWithOrigin rather than the plain searchUrl. The refined URL comes
     * back through searchUrlLauncher. If the fragment is not attached, context is null and nothing
     * opens.
     */
    private fun openRefineSearch(view: View) {
        context?.let {
            searchUrlLauncher.launch(
                Intent(it, RefineActivity::class.java).apply {
                    putExtra(EXTRA_SEARCH_URL, viewModel.searchUrlWithOrigin)
                }
            )
        }
    }

    /**
     * This dialog is dismissed before the success dialog replaces it. Pressing OK reaches onClick
     * with ALERT_SUCCESS_TAG, which onClick does not act on.
     */
    private fun showSuccessDialog(shouldReminder: Boolean) {
        val config = ClassifiedsAlertDialog.DialogBuilder(ALERT_SUCCESS_TAG)
            .setPositiveButton(getString(R.string.OK))
            .setPositiveListener(SavedSearchCreationDialogRedesign::class.java)
            .setCustomLayout(
                if (shouldReminder) R.layout.saved_search_success_with_notification_layout else
                    R.layout.saved_search_success_without_notification_layout
            )
            .setCustomLayoutListener(null)
            .build()
        dismiss()
        config.showReplacing(activity, parentFragmentManager)

        // Launched in the companion's MainScope, which outlives this fragment, so dismiss does not
        // cancel the emission. The shared flow has no replay or buffer: with no collectors the
        // value is dropped, otherwise emit suspends until every collector has received it.
        coroutineScope.launch {
            getSuccessDialogFlow().emit(true)
        }

        // The origin parameter is removed before decoding, so percent escapes such as %27 become
        // literal characters. The search parameters are then rebuilt with SAVED_SEARCH as the
        // origin and broadcast with this fragment as the sender.
        searchUrl?.let { url ->
            val intUrl = viewModel.removeQueryParameter(url, "extension['origin']")
            val decUrl = URLDecoder.decode(intUrl, "utf-8")

            val searchParameters =
                SearchParametersFactory.getInstance()
                    .createSearchParameters(decUrl, SearchOrigin.SAVED_SEARCH)
            RefineEventBus.getInstance().notifySearchParametersChanged(this, searchParameters)
        }
    }

    private fun handleError(apiErrorCode: ApiErrorCode) {
        // A network failure shows a plain dialog, but only while the fragment is attached; the
        // other branches never run in that case.
        if (apiErrorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            if (isAdded) {
                context?.let { showNetworkErrorDialog(it) }
            }
            return
        }
        val message = getString(R.string.CommunicationErrorMessage).format(getString(R.string.brand_name))
        // A session timeout closes this dialog and opens the login screen with the timeout
        // message; the communication-error message is built but not shown.
        if (apiErrorCode == ApiErrorCode.SESSION_TIMEOUT_ERROR) {
            dismiss()
            activity?.let { it.startActivity(Intent(it, AppConfig.getInstance().getLoginActivityClass()).putExtra("message", getString(R.string.SessionTimeoutMessage))) }
            return
        }
        // Any other error code gets this dialog. Its OK button reaches onClick with
        // ALERT_ERROR_TAG, which then dismisses this fragment.
        ClassifiedsAlertDialog.DialogBuilder(ALERT_ERROR_TAG)
            .setTitle(getString(R.string.Error))
            .setMessage(message)
            .setPositiveButton(getString(R.string.OK))
            .setPositiveListener(SavedSearchCreationDialogRedesign::class.java)
            .build()
            .showReplacing(activity, parentFragmentManager)
    }

    private fun openNotificationSettings() {
        // NEW_TASK lets the settings screen start even when the context has no task of its own.
        // The package name comes from context and is null if the fragment is detached.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            .putExtra(Settings.EXTRA_CHANNEL_ID, "savedSearchChannelId")
        startActivity(intent)
    }

    override fun onSearchParametersChanged(changedSearchParameters: SearchParameters?) {
    }

    private fun showProgress() {
        // Locks the whole dialog: back and outside taps no longer close it, all inputs are off,
        // and onPause will dismiss it.
        isCancelable = false
        setInputsEnabled(false)
        saveButton.isEnabled = false
        cancelButton.isEnabled = false
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        isCancelable = true
        setInputsEnabled(true)
        saveButton.isEnabled = true
        cancelButton.isEnabled = true
        progressBar.visibility = View.GONE
    }

    /**
     * Uses the platform AlertDialog rather than ClassifiedsAlertDialog, so its button does not go
     * through onClick; OK also dismisses this fragment.
     */
    fun showNetworkErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setPositiveButton("OK") { _, _ -> dismiss() }
            .setTitle(getString(R.string.NetworkFailureTitle))
            .setMessage(getString(R.string.NoNetworkError))
            .create()
            .show()
    }

    private fun onFrequencyChecked(
        group: MaterialButtonToggleGroup?,
        checkedId: Int,
        isChecked: Boolean
    ) {
        // The toggle group also reports buttons being unchecked; only checks are forwarded, with
        // checkedId being the button index set in setupFrequencyButtons.
        if (isChecked) {
            viewModel.setSelectedFrequency(checkedId)
        }
    }

    /**
     * The manager callbacks only forward to the view model, which answers through resultEvent and
     * the other streams.
     */
    override fun onSavedSearchCreated(savedSearch: SavedSearch, index: Int) {
        viewModel.onSaveSuccess(savedSearch, index)
    }

    override fun onSavedSearchDeleted(savedSearch: SavedSearch?) {
        viewModel.onSaveDismissed()
    }

    override fun onApiError(apiErrorCode: ApiErrorCode) {
        viewModel.onSaveError(apiErrorCode)
    }

    /**
     * Runs after setupListeners, so setting the switches can fire onNotificationSwitchChanged. On
     * the first call there are no frequency buttons yet, so that handler only updates the text.
     * With both channels off, the mask is shown directly, because the buttons added afterwards
     * start enabled.
     */
    private fun populate(
        name: String,
        description: String,
        notification: Boolean,
        reminder: Boolean,
        frequencies: Array<String>,
        currentFrequency: String?,
        isDeleteVisible: Boolean
    ) {
        frequencyNames = frequencies
        savedSearchTitle.setText(name)
        searchDescription.text = description
        emailSwitch.isChecked = notification
        appSwitch.isChecked = reminder

        if (!notification && !reminder) {
            maskView.visibility = View.VISIBLE
        }

        setupFrequencyButtons(frequencies, currentFrequency)
        deleteButton.visibility = if (isDeleteVisible) View.VISIBLE else View.GONE
    }

    private fun showSuccessDeleteDialog() {
        // Emits on the delete flow in the companion scope before the dialog closes, so dismissing
        // does not cancel it.
        coroutineScope.launch {
            getSuccessDeleteFlow().emit(true)
        }

        // Has no positive listener, so OK on this dialog never reaches onClick.
        val config = ClassifiedsAlertDialog.DialogBuilder(ALERT_SUCCESS_TAG)
            .setPositiveButton(getString(R.string.OK))
            .setMessage(getString(R.string.saved_search_deleted_dialog_message))
            .build()
        dismiss()
        config.showReplacing(activity, parentFragmentManager)
    }

    private fun showNotificationsDisabledDialog() {
        // The Settings button reaches onClick with ALERT_NOTIFICATIONS_SETTINGS_TAG, which opens
        // the system notification settings.
        ClassifiedsAlertDialog.DialogBuilder(ALERT_NOTIFICATIONS_SETTINGS_TAG)
            .setPositiveButton(getString(R.string.Settings))
            .setPositiveListener(SavedSearchCreationDialogRedesign::class.java)
            .setNegativeButton(getString(R.string.Dismiss))
            .setTitle(getString(R.string.Notifications))
            .setMessage(getString(R.string.saved_search_notifications_disabled))
            .setDismissNegative(true)
            .build()
            .showReplacing(activity, parentFragmentManager)
    }

    private fun setFrequencyButtonsEnabled(enabled: Boolean) {
        if (frequencyGroup.childCount > 0) {
            // Assumes child i is the button for frequencyNames[i], as setupFrequencyButtons lays
            // them out. For example, three buttons with enabled false are all disabled and the
            // mask ends up visible.
            for (i in frequencyNames.indices) {
                (frequencyGroup.getChildAt(i) as MaterialButton).apply {
                    setEnabled(enabled)
                    if (isChecked) {
                        // The checked button's index is sent to the view model again on every
                        // toggle, so the selection is re-sent whether the buttons are being
                        // enabled or disabled.
                        viewModel.setSelectedFrequency(this.id)
                    }
                    if (enabled) {
                        maskView.visibility = View.GONE
                    } else {
                        maskView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setInputsEnabled(enabled: Boolean) {
        savedSearchTitle.apply {
            isEnabled = enabled
            isClickable = enabled
            // Without its KeyListener the title field ignores typing even if it still has focus;
            // the saved listener restores editing.
            keyListener = if (enabled) titleKeyListener else null
        }
        emailSwitch.isEnabled = enabled
        appSwitch.isEnabled = enabled
        frequencyGroup.isEnabled = enabled
    }

    private fun setNotificationText(name: String) {
        notificationText.text = name
    }

    private fun setSearchDescription(description: String) {
        searchDescription.text = description
    }

    /**
     * Dispatches on the tag only; the button index which is not examined.
     */
    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle?) {
        if (dialogName == ALERT_ERROR_TAG) {
            dismiss()
        }
        if (dialogName == ALERT_NOTIFICATIONS_SETTINGS_TAG) {
            openNotificationSettings()
        }
    }

    override fun onResult(dialogName: String, callbackObject: Bundle) {
        // Nothing to do
    }

    /**
     * Companion members are shared by all instances: the two flows and the MainScope are created
     * once and outlive any single dialog.
     */
    companion object {
        private val TAG = SavedSearchCreationDialogRedesign::class.java.simpleName
        private var reminderVisible: Boolean = false

        private val successDialogFlow = MutableSharedFlow<Boolean>()
        private val successDeleteFlow = MutableSharedFlow<Boolean>()

        private val coroutineScope: CoroutineScope = MainScope()

        fun getSuccessDialogFlow(): MutableSharedFlow<Boolean> = successDialogFlow
        fun getSuccessDeleteFlow(): MutableSharedFlow<Boolean> = successDeleteFlow

        @JvmStatic
        fun newInstance(
            defaultName: String?,
            searchUrl: String?,
            searchReminderVisible: Boolean,
            thumbnailUrl: String?,
            savedSearchId: String?
        ): SavedSearchCreationDialogRedesign {
            // Stored in a static field rather than in the arguments bundle.
            reminderVisible = searchReminderVisible
            val args = Bundle().apply {
                putString("defaultName", defaultName)
                putString(ARG_SEARCH_URL, searchUrl)
                putString(ARG_THUMBNAIL_URL, thumbnailUrl)
                putString(SAVED_SEARCH_ID, savedSearchId)
            }
            return SavedSearchCreationDialogRedesign().apply { arguments = args }
        }
    }
}

/**
 * File-private keys. EXTRA_SEARCH_URL is used both for the extra sent to RefineActivity and for
 * reading its result, and it differs in case from ARG_SEARCH_URL.
 */
private const val ARG_SEARCH_URL = "searchUrl"
private const val ARG_THUMBNAIL_URL = "thumbnailUrl"
private const val EXTRA_SEARCH_URL = "SearchUrl"
private const val ALERT_ERROR_TAG = "errorDialog"
private const val ALERT_SUCCESS_TAG = "savedSearchComplete"
private const val ALERT_NOTIFICATIONS_SETTINGS_TAG = "savedSearchNotificationSettings"

private const val FREQUENCY = "frequency"
private const val SAVED_SEARCH_ID = "savedSearchId"
private const val SEARCH_NAME = "searchName"
