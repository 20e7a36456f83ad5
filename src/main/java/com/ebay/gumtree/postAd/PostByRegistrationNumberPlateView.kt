/*
 * Lets a user start an ad by entering a vehicle registration plate and choosing a registration
 * authority (state) from a spinner. Both are written into attributes of the posting ad, whose keys
 * come from the valuation service, and a presenter is asked to submit them. The view implements
 * the presenter's contract: the presenter calls back show, hide, showSearching, showError and
 * setRegistrationCode. The view then switches between instructions, searching and error states by
 * toggling visibility. initializeForm must run before input is tracked, since it loads the state
 * options and attaches the spinner, focus, text and editor listeners. While the window is visible
 * the view listens on the default EventBus and refreshes the presenter on each RefreshEvent.
 */
package com.ebay.gumtree.postAd

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.utils.KeyboardUtils
import com.ebay.app.postAd.views.PostAdBaseView
import config.AdDefaults
import config.ValuationService
import events.RefreshEvent
import navigation.PostNavigation
import databinding.PostByRegistrationNumberPlateBinding

class PostByRegistrationNumberPlateView : PostAdBaseView, PostByRegistrationNumberPlatePresenter.PostByRegistrationNumberPlateContract {
    private val binding = PostByRegistrationNumberPlateBinding.inflate(LayoutInflater.from(context), this, true)
    private val presenter = PostByRegistrationNumberPlatePresenter(this)
    /**
     * Supplies the attribute keys for the plate and the state and the maximum plate length.
     */
    private val attributeKeys: ValuationService = AdDefaults.instance().valuationService()
    /**
     * Holds the options behind the spinner; spinner position p maps to registrationStates[p - 1],
     * because position 0 is the placeholder.
     */
    var registrationStates: List<SupportedValue> = emptyList()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Property initializers, including the text watcher declared further down, all run before
        // this constructor body. The view starts hidden until the presenter calls show.
        visibility = GONE

        applyInputFilters()

        // Continue hides the keyboard and moves to the next posting step, manual entry shows
        // instructions, and submit validates before calling the presenter.
        binding.continueButton.setOnClickListener(::onContinueClicked)
        binding.manualEntryButton.setOnClickListener(::onManualEntryClicked)
        binding.submitButton.setOnClickListener(::onSubmitClicked)
    }

    private fun onContinueClicked(view: View) {
        hideKeyboard()
        navigateToNextStep()
    }

    private fun onManualEntryClicked(view: View) {
        showInstructions()
    }

    private fun onSubmitClicked(view: View) {
        submitRegistration()
    }

    /**
     * Empty when the ad, the attribute or its selection is missing, so validate treats every one
     * of those cases as not entered.
     */
    private fun getVehicleCode(): String {
        return registrationAttributeData?.selectedOption ?: ""
    }
    private fun getAuthority(): String {
        return registrationStateAttributeData?.selectedOption ?: ""
    }

    /**
     * Looked up again on every read rather than cached, so it is null until the posting ad exists
     * and follows any change of ad.
     */
    private val registrationAttributeData: AttributeData?
        get() = postingAd?.getAttributeData(attributeKeys.registrationAttributeKey)

    private val registrationStateAttributeData: AttributeData?
        get() = postingAd?.getAttributeData(attributeKeys.registrationStateAttributeKey)

    private fun applyInputFilters() {
        binding.registrationInput.apply {
            // Assigning the array replaces any filters already on the field. Input is cut at
            // registrationMaxLength characters, and typed letters become upper case.
            filters =
                arrayOf(InputFilter.LengthFilter(attributeKeys.registrationMaxLength), InputFilter.AllCaps())
        }
    }

    private fun populateStateSpinner() {
        // The list is the placeholder followed by localized labels; for states [A, B] it is
        // ["STATE", A, B].
        binding.stateSpinner.adapter =
            RegistrationAuthorityAdapter(context, R.layout.row_post_by_registration_number_plate,
                    mutableListOf("STATE").apply { addAll(registrationStates.map { it.localizedLabel }) }
            )

        binding.stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Picking the placeholder clears the stored state. Any other position stores that
                // option's value, e.g. position 2 stores registrationStates[1].value. Either way
                // the submit button is then re-enabled or disabled.
                registrationStateAttributeData?.setSelectedOption(if (position == 0) null else registrationStates[position - 1].value)
                setSubmitEnabled(validate())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Position 0 is the "STATE" placeholder; an unknown option selects it
        registrationStateAttributeData?.selectedOption?.let {
            // A stored value matching registrationStates[2] selects position 3.
            binding.stateSpinner.setSelection(1 + registrationStates.indexOfFirst { s -> s.value == it })
        }
    }

    override fun showSearching() {
        // post queues the change on the view's message queue, so it runs on the UI thread after
        // the current work.
        post(::showSearchingState)
    }

    override fun showError() {
        post(::showErrorState)
    }

    /**
     * The error state hides the searching and instructions panels and the continue button, shows
     * both error blocks and sets an all-caps title.
     */
    private fun showErrorState() {
        with(binding) {
            searchingView.visibility = View.GONE
            instructionsView.visibility = View.GONE
            errorTop.visibility = View.VISIBLE
            errorBottom.visibility = View.VISIBLE

            continueButton.visibility = View.GONE

            titleText.text = resources.getString(R.string.post_by_registration_error_top)
            titleText.isAllCaps = true
        }
    }

    private fun showInstructionsState() {
        with(binding) {
            searchingView.visibility = View.GONE
            instructionsView.visibility = View.VISIBLE
            errorTop.visibility = View.GONE
            errorBottom.visibility = View.GONE
            continueButton.visibility = View.VISIBLE

            titleText.text = resources.getString(R.string.post_by_registration_instructions)
            titleText.isAllCaps = false
        }
    }

    private fun showSearchingState() {
        // The keyboard is dismissed before the searching panel appears.
        hideKeyboard()
        with(binding) {
            searchingView.visibility = View.VISIBLE
            instructionsView.visibility = View.GONE
            errorTop.visibility = View.GONE
            errorBottom.visibility = View.GONE
            continueButton.visibility = View.GONE

            titleText.isAllCaps = true
            titleText.text = resources.getString(R.string.post_by_registration_searching_top)
        }
    }

    override fun initializeForm() {
        // A missing state attribute leaves the list empty, so the spinner offers only the
        // placeholder.
        registrationStates = registrationStateAttributeData?.optionsList ?: emptyList()

        populateStateSpinner()

        binding.registrationInput.onFocusChangeListener = OnFocusChangeListener { v, hasFocus -> onPlateFocusChanged(v, hasFocus) }
        // From here on, every edit to the plate is copied into the registration attribute.
        binding.registrationInput.addTextChangedListener(registrationTextWatcher)

        binding.registrationInput.setOnEditorActionListener(::onPlateEditorAction)
    }

    override fun isRegistrationFormatValid(): Boolean {
        val selectedOption = registrationAttributeData?.selectedOption
        // Null or empty counts as valid; otherwise only ASCII letters and digits pass, e.g.
        // "ABC123" passes and "AB-12" or "AB 12" fails.
        return selectedOption.isNullOrEmpty() || Regex("[A-Za-z0-9]+").matches(selectedOption)
    }

    override fun getFirstInvalidViewPosition(): Int {
        return -1
    }

    override fun getRootHandler(): Handler {
        return rootView.handler
    }

    override fun onReset() {

    }

    private fun onPlateFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            presenter.onPlateFocused()
        }
    }

    private fun onPlateEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action submits.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitRegistration()
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs.
        return false
    }

    private fun submitRegistration() {
        // Both plate and state must be non-empty; otherwise the error state is shown and the
        // presenter is not called.
        if (validate()) {
            presenter.submit(getVehicleCode(), getAuthority())
        } else {
            showError()
        }
    }

    override fun hide() {
        this.visibility = GONE
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity, rootView, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun clearRegistrationCode() {
        with(binding.registrationInput) {
            // The watcher is removed first so that clearing the field writes nothing back to the
            // attribute and does not notify the presenter. Edits stay untracked until the watcher
            // is added again, which only initializeForm does.
            removeTextChangedListener(registrationTextWatcher)
            text = null
        }
    }

    fun showInstructions() {
        post(::showInstructionsState)
    }

    @Subscribe
    fun onEvent(event: RefreshEvent) {
        presenter.refresh()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // The check avoids a second registration, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any state other than VISIBLE unregisters the view and tells the presenter that it is
            // hidden.
            EventBus.getDefault().unregister(this)
            presenter.onHidden()
        }
    }

    private val registrationTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Not relevant
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Not relevant
        }

        override fun afterTextChanged(s: Editable?) {
            // When the attribute is missing, nothing is stored and the presenter is not notified.
            registrationAttributeData?.let {
                it.setSelectedOption(s.toString())
                presenter.onRegistrationChanged()
            }
        }
    }

    override fun setRegistrationCode(code: String) {
        // If the watcher is attached, setText fires it, so the code is also stored in the
        // attribute and the presenter is notified.
        binding.registrationInput.setText(code)
    }

    override fun show() {
        this.visibility = VISIBLE
    }

    override fun navigateToNextStep() {
        activity.pushToStack(PostNavigation.create(false))
    }

    override fun showInstructionsAgain() {
        showInstructions()
    }

    override fun validate(): Boolean {
        // Plate and state are both required, but format is not checked here;
        // isRegistrationFormatValid does that separately.
        return !getVehicleCode().isNullOrEmpty() && !getAuthority().isNullOrEmpty()
    }

    override fun setSubmitEnabled(enable: Boolean) {
        binding.submitButton.isEnabled = enable
    }

    class RegistrationAuthorityAdapter(context: Context, resource: Int, list: List<String>) : ArrayAdapter<String>(context, resource, list) {
        /**
         * Each call inflates a new row and ignores convertView. It gives the closed spinner white
         * text and a down chevron, and drop-down rows keep ArrayAdapter's own rendering.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val row = layoutInflater.inflate(R.layout.row_post_by_registration_number_plate, null, false)
            val tv = row.findViewById<TextView>(R.id.tv_registration_authority)
            tv.text = getItem(position)
            tv.setTextColor(Color.WHITE)
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.velderex.uicomponents.R.drawable.ic_chevron_down, 0)
            return tv
        }
    }
}
