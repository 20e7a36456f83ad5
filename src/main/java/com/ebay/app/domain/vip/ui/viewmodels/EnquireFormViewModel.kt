/*
 * Drives an enquiry form for a listing: it builds the form's fields, validates what the user
 * types, submits the enquiry and reports progress through a single UI state flow. renderScreen
 * must run first, because it stores the ad, enquiry type and tracking label that validation,
 * submission messages and analytics later read. Each field change goes through updateInputValue or
 * setInputEnabled, which copy the field list with one entry replaced and publish it; sendMessage
 * then validates again, builds the payload from those fields and sends it to one of two repository
 * calls. Whether the listing's category counts as a dealership decides the message text, which
 * fields are shown, required or locked, the email rule and the submission endpoint.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import app.ad.details.AdDetails2
import app.ad.details.Response2
import app.analytics2.AnalyticsBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.isInCategory9299
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.ui.views.enquireform.EnquireFormUiState
import com.ebay.app.domain.vip.ui.views.enquireform.EnquiryType
import com.ebay.app.domain.vip.ui.views.enquireform.InputField
import com.ebay.app.domain.vip.ui.views.enquireform.InputType
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.categorylocation.models.category.Category
import com.velderex.categorylocation.repositories.location.LocationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.prefs.UserPrefs
import category.repository.CategoryRepository

/**
 * User details come from loginPrefs, submissions go through vipRepository, and categoryRepository
 * supplies the category tree used by every dealership check.
 */
class EnquireFormViewModel(
    private val loginPrefs: UserPrefs,
    private val vipRepository: VipAdRepository,
    private val locationRepository: LocationRepository,
    private val categoryRepository: CategoryRepository,
    private val analyticsHelper: AnalyticsBuilder = AnalyticsBuilder()
) : ViewModel() {
    companion object {}
    /**
     * Set only by renderScreen; reading it earlier throws UninitializedPropertyAccessException, so
     * validation, successMessage and the tracking methods all depend on renderScreen having run.
     */
    private lateinit var adDetails: AdDetails2
    /**
     * Set to true once renderScreen has built the fields and sent the begin event; nothing in this
     * class sets it back.
     */
    var isSending = false

    /**
     * Every screen change (fields, loading, success, error) is published by replacing this state
     * with a copy, so collectors of uiStateFlow see each change.
     */
    private val _uiState = MutableStateFlow(EnquireFormUiState())
    val uiStateFlow: StateFlow<EnquireFormUiState> = _uiState.asStateFlow()
    private var pendingItems: List<Any> = emptyList()

    private val _items = MutableStateFlow(mutableListOf<Any>())
    private val items = _items.asStateFlow()

    /**
     * Used as the default label for trackEnquiryEvent; renderScreen replaces it with the label the
     * caller passes.
     */
    private var trackingLabel: String = "VIP"
    /**
     * Read by successMessage and buildSubmission after renderScreen has stored the caller's type.
     */
    private var enquiryType: EnquiryType = EnquiryType.ENQUIRY

    /**
     * Field order is message, trade-in checkbox (dealership only), name, email, phone, then
     * email-copy checkbox (dealership only), so a dealership form has six fields and any other has
     * four.
     */
    private fun buildInputs(name: String, email: String, contactNumber: String, adDetails: AdDetails2, enquiryType: EnquiryType, additionalScreenData: AdditionalScreenData) =
        mutableListOf<InputField>().apply {
            add(
                InputField(
                    type = InputType.MESSAGE,
                    label = "Message",
                    value = buildMessage(adDetails, enquiryType, additionalScreenData),
                    isError = false,
                    isRequired = true,
                    placeholder = "Send ${adDetails.adPosterData.name} a message"
                )
            )
            // isDealership is run again for each dealership-dependent property below, and each run
            // does its own repository lookups.
            if (isDealership(adDetails.categoryId)) {
                add(InputField(type = InputType.CHECKBOX_TRADE_IN, label = "I have a vehicle to trade in", value = "", isError = false, isChecked = false))
            }
            // For dealerships a prefilled name is locked, while email is locked only if the user
            // is also logged in; phone becomes required only for dealerships, which is what
            // canSubmit later checks.
            addAll(
                listOf(
                    InputField(
                        type = InputType.NAME,
                        label = "Name",
                        value = name,
                        isError = false,
                        isDisabled = isDealership(adDetails.categoryId) && name.isNotEmpty(),
                        isRequired = true
                    ),
                    InputField(
                        type = InputType.EMAIL,
                        label = "Email",
                        value = email,
                        isError = false,
                        isDisabled = isDealership(adDetails.categoryId) && loginPrefs.isLoggedIn && email.isNotEmpty(),
                        isRequired = true
                    ),
                    InputField(
                        type = InputType.CONTACT_NUMBER,
                        label = "Phone",
                        value = contactNumber,
                        isError = false,
                        isRequired = isDealership(adDetails.categoryId)
                    )
                )
            )
            // The email-copy checkbox starts unchecked; buildSubmission reads its isChecked, which
            // setInputEnabled toggles.
            if (isDealership(adDetails.categoryId))
                addAll(
                    listOf(
                        InputField(type = InputType.CHECKBOX_EMAIL_COPY, label = "Email a copy of this message", value = "", isError = false, isChecked = false)
                    )
                )
        }

    /**
     * Reads the current field values by type, so a field that is not in the list sends an empty
     * string or false; isAutoRecord follows the stored enquiryType, not a parameter.
     */
    private fun buildSubmission(adDetails: AdDetails2) =
        EnquiryFormData(
            adId = adDetails.id,
            name = _uiState.value.inputFields.find { it.type == InputType.NAME }?.value ?: "",
            email = _uiState.value.inputFields.find { it.type == InputType.EMAIL }?.value ?: "",
            phone = _uiState.value.inputFields.find { it.type == InputType.CONTACT_NUMBER }?.value ?: "",
            message = _uiState.value.inputFields.find { it.type == InputType.MESSAGE }?.value ?: "",
            isAutoRecord = enquiryType == EnquiryType.AUTO_RECORD,
            shouldSendEmailCopy = _uiState.value.inputFields.find { it.type == InputType.CHECKBOX_EMAIL_COPY }?.isChecked == true,
            haveVehicleToTrade = _uiState.value.inputFields.find { it.type == InputType.CHECKBOX_TRADE_IN }?.isChecked == true
        )

    /**
     * Produces the prefilled message text, so the required message field is never empty on first
     * render.
     */
    private fun buildMessage(adDetails: AdDetails2, enquiryType: EnquiryType, additionalScreenData: AdditionalScreenData): String {
        return if (isDealership(adDetails.categoryId)) {
            when (enquiryType) {
                // The title is cut to its first 35 characters, so a 50-character title keeps only
                // characters 1 to 35.
                EnquiryType.LOAN -> "Hi there, I saw your ${adDetails.title.take(35)} on Marketplace. I would like to know how much I can borrow for this car on a loan term of ${additionalScreenData.getLoanTerm()}. Please confirm borrowing capacity, interest rate and repayment amount. Thanks."
                else -> "Hi, I’m interested in this listing ${adDetails.title.take(35)}. When is a good day/time to inspect? Thanks."
            }
        } else {
            // The address is the value of the first summary item named "Location"; with none, the
            // message reads "property at ." with an empty address.
            val propertyAddress = adDetails.summaryInfo.firstOrNull { item -> item.name == "Location" }?.value ?: ""
            "Hi, I’m interested in this property at $propertyAddress. May I request further info? Thanks."
        }
    }

    /**
     * Uses the stored adDetails and enquiryType, so it is only valid after renderScreen.
     */
    private fun successMessage(): String {
        return when (enquiryType) {
            EnquiryType.ENQUIRY,
            EnquiryType.LOAN -> "Your enquiry has been successfully sent to ${adDetails.adPosterData.name}. You may close this window or continue browsing listings like this."
            EnquiryType.AUTO_RECORD -> "Your enquiry has been successfully sent to ${adDetails.adPosterData.name}. An AutoRecord report will be emailed to you. You may close this window or continue browsing listings like this."
        }
    }

    /**
     * Its result becomes headerTitle; only ENQUIRY depends on the category.
     */
    private fun buttonLabel(enquiryType: EnquiryType, categoryId: Long): String {
        return when (enquiryType) {
            EnquiryType.ENQUIRY -> if (isDealership(categoryId)) "Contact dealership" else "Email enquiry"
            EnquiryType.LOAN -> "Enquire about a loan"
            EnquiryType.AUTO_RECORD -> "Enquire on this vehicle to get an #AutoRecord report at #no #cost."
        }
    }

    /**
     * Returns true when the value is not acceptable for that field type; checkbox types and any
     * other type are never errors.
     */
    private fun isInvalidInput(type: InputType, value: String) : Boolean {
        return when (type) {
            InputType.MESSAGE -> value.isEmpty()
            InputType.NAME -> value.isEmpty()
            InputType.EMAIL -> !isValidEmail(value)
            // For a dealership any phone must match, so an empty one is an error; otherwise an
            // empty phone is accepted, while a non-empty one such as "abc" is an error.
            InputType.CONTACT_NUMBER -> {
                if (isDealership(adDetails.categoryId)) !isValidPhone(value)
                else !isDealership(adDetails.categoryId) && value.isNotEmpty() && !isValidPhone(value)
            }
            else -> false
        }
    }

    // Checks the category together with its parent and grandparent ids
    private fun isDealership(categoryId: Long): Boolean {
        // Ids are handled as strings by the repository and by isInCategory9299.
        val id = categoryId.toString()
        // The repository result is cast to Category?, so an unknown id yields null and the parent
        // and grandparent ids fall back to "0".
        val item = categoryRepository.getItemById(id) as Category?
        val group = (item?.parent as Category?)?.id ?: "0"
        val parent = (categoryRepository.getItemById(id) as Category?)?.parent as Category?
        val category = (parent?.parent as Category?)?.id ?: "0"
        // The decision comes entirely from isInCategory9299, given the category's own id, its
        // parent's id and its grandparent's id.
        return isInCategory9299(id, group, category)
    }

    private fun isValidPhone(input: String): Boolean {
        // Accepts an optional +61 prefix and an optional bracketed area code; "0412 345 678",
        // "0412345678" and "+61 412 345 678" all match, while an empty string never does.
        val pattern = Regex("""^(?:\+?(61))? ?(?:\((?=.*\)))?(0?[2-57-8])\)? ?(\d\d(?:[- ](?=\d{3})|(?!\d\d[- ]?\d[- ]))\d\d[- ]?\d[- ]?\d{3})$""")
        return pattern.matches(input)
    }

    private fun isValidEmail(input: String): Boolean {
        val pattern = if (isDealership(adDetails.categoryId)) Regex("""^[^@]+@(?!marketplace\.example${'$'}|dev\.marketplace\.example${'$'}|marketplace\.dev\.example${'$'}|motorlistingsgroup\.example${'$'}|motorlistings\.example${'$'}|vehiclereviews\.example${'$'}|marketplacegroup\.example${'$'})[^@]+\.[^@]+${'$'}""")
        else Regex("""^[^@]+@[^@]+\.[^@]+${'$'}""")
        return pattern.matches(input)
    }

    /**
     * Runs before submission and can only add error flags, never clear them; clearing happens when
     * updateInputValue re-validates a field.
     */
    private fun validateInputs(categoryId: Long) {
        _uiState.value.inputFields.forEach {
            when (it.type) {
                InputType.EMAIL ->
                    if (!isDealership(categoryId) && !isValidEmail(it.value)) markInputError(it.type)
                InputType.CONTACT_NUMBER -> {
                    // A blank phone is skipped here, so only a filled-in but malformed number is
                    // marked.
                    if (!isValidPhone(it.value) && it.value.isNotBlank()) markInputError(it.type)
                }
                else -> {}
            }
        }
    }

    /**
     * Rebuilds the whole list with the matching field flagged, because fields are immutable copies
     * inside the state.
     */
    private fun markInputError(type: InputType) {
        val inputFields = _uiState.value.inputFields.map {
            if (it.type == type) it.copy(isError = true)
            else it
        }.toMutableList()
        _uiState.update { it.copy(inputFields = inputFields) }
    }

    /**
     * An error on any field or an empty required field blocks submission; an empty field list, as
     * left after a successful send, returns true.
     */
    fun canSubmit(): Boolean {
        _uiState.value.inputFields.forEach {
            if (it.isError) return false
            if (it.isRequired && it.value.isEmpty()) return false
        }
        return true
    }

    /**
     * Values are read from loginPrefs each time it is called, so they reflect the current stored
     * profile.
     */
    fun getUserInfo(): UserInfo {
        return UserInfo(
            name = loginPrefs.displayName,
            email = loginPrefs.emailAddress,
            phone = loginPrefs.phoneNumber
        )
    }

    /**
     * The isInitialized guard lets this be called before renderScreen, in which case it falls back
     * to the non-dealership label.
     */
    fun getSimilarListingsLabel(): String = if (::adDetails.isInitialized && isDealership(adDetails.categoryId)) "More from this seller" else "Browse similar listings"

    /**
     * Clears only the error flag; errorMessage and the fields keep their values.
     */
    fun clearState() {
        _uiState.update { it.copy(isError = false) }
    }

    /**
     * Sets isChecked, not isDisabled, on the field of that type; this is how the trade-in and
     * email-copy checkboxes reach buildSubmission.
     */
    fun setInputEnabled(inputType: InputType, value: Boolean) {
        val inputFields = _uiState.value.inputFields.map { field ->
            if (field.type == inputType) field.copy(isChecked = value)
            else field
        }.toMutableList()
        _uiState.update {
            it.copy(inputFields = inputFields)
        }
    }

    /**
     * Order matters: validation flags errors first, the loop stops the send if any field is in
     * error, and only then is loading shown and the request launched.
     */
    fun sendMessage(adDetails: AdDetails2, hybridSearchResult: String) {
        validateInputs(adDetails.categoryId)
        _uiState.value.inputFields.forEach {
            // Returns from sendMessage itself, so nothing is tracked or sent while any field,
            // including one flagged earlier by updateInputValue, is in error.
            if (it.isError) return
        }

        _uiState.update { it.copy(isLoading = true) }

        this.viewModelScope.launch {
            val enquiryFormData = buildSubmission(adDetails)
            // Dealership listings go to submitEnquiryFormCapi and all others to submitEnquiryForm,
            // both with the same payload.
            val submissionResponse = if (isDealership(adDetails.categoryId)) vipRepository.submitEnquiryFormCapi(enquiryFormData) else vipRepository.submitEnquiryForm(enquiryFormData)
            when(submissionResponse) {
                Response2.Success -> {
                    trackEnquiryEvent("R2SEmailSuccess", hybridSearchResult = hybridSearchResult)
                    // This flag is read from the ad stored by renderScreen, while the category
                    // choice above uses the adDetails parameter.
                    if (this@EnquireFormViewModel.adDetails.flags.underServicedListing == true)
                        trackAdEvent("underserviced_lead")
                    // Emptying inputFields removes the form, and the success message and the
                    // similar-listings label take its place.
                    _uiState.update { it.copy(
                        isLoading = false,
                        successMessage = successMessage(),
                        inputFields = mutableListOf(),
                        viewMoreButtonLabel = getSimilarListingsLabel()
                    ) }
                }
                is Response2.ErrorResponse -> {
                    // Loading is turned off and the repository's message is shown; the fields are
                    // kept, so the user can retry once clearState resets isError.
                    trackEnquiryEvent("R2SEmailFail", hybridSearchResult = hybridSearchResult)
                    _uiState.update { it.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = submissionResponse.errorMessage
                    ) }
                }
            }
        }
    }

    /**
     * Entry point for the screen; it must run before sendMessage, validation or tracking, because
     * they read the state it stores.
     */
    fun renderScreen(
        adDetails: AdDetails2, 
        trackingEventLabel: String, 
        enquiryType: EnquiryType,
        hybridSearchResult: String,
        additionalScreenData: AdditionalScreenData
    ) {
        // Stored synchronously, before the coroutine starts, so calls made straight after
        // renderScreen already see this ad and type.
        this.adDetails = adDetails
        trackingLabel = trackingEventLabel
        this.enquiryType = enquiryType

        // Builds fields from the logged-in user's stored details and the ad, then publishes them
        // together with the header and the AutoRecord section flag.
        this.viewModelScope.launch {
            val userDetails = getUserInfo()
            _uiState.update {
                it.copy(
                    inputFields = buildInputs(
                        name = userDetails.name,
                        email = userDetails.email,
                        contactNumber = userDetails.phone,
                        adDetails = adDetails,
                        enquiryType = enquiryType,
                        additionalScreenData = additionalScreenData
                    ),
                    headerTitle = buttonLabel(enquiryType, adDetails.categoryId),
                    isAutoRecordPromotionalSectionVisible = enquiryType == EnquiryType.AUTO_RECORD && isDealership(adDetails.categoryId)
                )
            }
            // The begin event is sent only after the fields are published, and isSending is set
            // after it.
            trackEnquiryEvent("R2SEmailBegin", hybridSearchResult = hybridSearchResult)
            isSending = true
        }
    }

    /**
     * The label defaults to the value stored by renderScreen at the moment of the call; the ad
     * comes from the stored adDetails, not a parameter.
     */
    fun trackEnquiryEvent(
        event: String,
        trackingEventLabel: String = this.trackingLabel,
        hybridSearchResult: String
    ) {
        val searchData = with(AdMapping) { adDetails.toAdDetails() }
        analyticsHelper
            .withAd(searchData)
            .setLabel(trackingEventLabel)
            .setHybridSearchResult(hybridSearchResult)
            .trackAction(event)
    }

    /**
     * Uses a new AnalyticsBuilder with only the ad attached, so no label or hybrid search result
     * is sent with these events.
     */
    fun trackAdEvent(event: String) {
        val searchData = with(AdMapping) { adDetails.toAdDetails() }
        AnalyticsBuilder()
            .withAd(searchData)
            .trackAction(event)
    }

    /**
     * Each change re-validates just that field, so its error flag follows the latest value; for
     * example, clearing a dealership phone marks it in error straight away.
     */
    fun updateInputValue(type: InputType, value: String, isLocationSelected: Boolean = false) {
        val inputFields = _uiState.value.inputFields.map { item ->
            if (item.type == type) item.copy(
                value = value,
                isError = isInvalidInput(item.type, value),
                isLocationSelected = isLocationSelected,
            )
            else item
        }.toMutableList()
        _uiState.update { it.copy(
            inputFields = inputFields
        )}
    }
}
