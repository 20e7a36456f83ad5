/*
 * Builds the sell-item ad form for a category, keeps it up to date, and saves it as a draft or
 * posts it. getListing is the main path. It takes the form group for the category, either cached
 * or loaded as a draft or fresh form. It then waits on the car-parameter flows, the price
 * suggestion, the photos and the vehicle lookup, and publishes the group through viewData and
 * sharedViewModel.adForm. The price helpers, getErrorMessage, updateAdDraft and postAd all read
 * that published group, so they do nothing, or fail in postAd's case, until getListing has
 * delivered a form. postAd sends the visible fields, publishes the response and turns failures
 * into toast text, with 400 bodies parsed into server errors.
 */
package com.ebay.app.syi.adform.ui.main

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.clearVerifyStatus
import com.ebay.app.syi.adform.viewmodel.collectFieldNames
import com.ebay.app.syi.adform.viewmodel.fillFromMap
import com.ebay.app.syi.adform.viewmodel.findDetailsRoot
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.flattenFields
import com.ebay.app.syi.adform.viewmodel.restoreSavedData
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.ebay.app.syi.common.repository.FalconCapiRepository
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpViewData
import com.ebay.app.syi.motors.viewmodel.ParameterUpdateHelper
import com.google.gson.JsonSyntaxException
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.network.retrofit.RetrofitException
import com.velderex.storage.sharedprefs.datastore.Address
import com.velderex.utilities.JsonHelper
import adform.viewdata.GroupViewData
import adform.viewdata.getPriceTypeOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import com.ebay.app.syi.motors.regolookuploading.ErrorDetail
import com.ebay.app.syi.motors.regolookuploading.ErrorResponse
import app.ads.posting.PostAdResponse
import app.adform.landanor.LandaNorState
import app.adform.landanor.LandaNorViewData
import retrofit2.Response
import app.syi.ui.TimerTracker
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import app.syi.fielditem.FormField
import java.io.IOException
import app.syi.fielditem.validateField
import java.math.BigDecimal
import java.math.RoundingMode

class SyiMainViewModel(
    private val papiRepository: FalconPapiRepository,
    private val capiRepository: FalconCapiRepository,
    private val categoryRepository: CategoryRepository,
    locationRepository: LocationRepository
) : ViewModel() {

    /**
     * Wraps papiRepository; getInitialViewData asks it for either the draft form or a fresh form
     * built from lookup parameters.
     */
    private val viewDataProvider = FalconViewDataProvider(papiRepository)
    private val locationRepository = locationRepository
    /**
     * The failure callback ignores its argument and posts one fixed toast text. The lambda reads
     * mutableToastMessage only when it is invoked, not when the helper is built.
     */
    private val parameterUpdateHelper = ParameterUpdateHelper(papiRepository) { _ ->
        mutableToastMessage.postValue("Fail to get the data, please try again")
    }
    /**
     * Compose state, so composables that read getHelpDialogState recompose when setHelpDialogState
     * changes it.
     */
    private val helpDialogState = mutableStateOf<HelpViewData?>(null)
    /**
     * Form groups keyed by category id. getPriceGroupFlowForCategory reuses a cached group instead
     * of reloading it, so going back to a category keeps the values already entered.
     */
    private val categoryPriceGroups = mutableMapOf<String, GroupViewData>()
    /**
     * Used as the group predicate for flattenFields in updateAdDraft and getErrorMessage; postAd
     * repeats the same name check inline.
     */
    private fun isPriceFieldGroup(group: GroupViewData): Boolean =
        group.viewData.name == "PRICE_FIELD"

    private val mutableViewData = MutableLiveData<FormField>()
    val viewData: LiveData<FormField> = mutableViewData

    /**
     * Starts null and is handed out as a mutable object by getSavedDataState, so callers write it
     * directly.
     */
    private val savedDataState = MutableLiveData<Address?>(null)

    // Upload related
    private val mutablePostResult = MutableLiveData<PostAdResponse>()
    val postResult: LiveData<PostAdResponse> = mutablePostResult

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableFlagState = MutableLiveData<Boolean>()
    val flagState: LiveData<Boolean> = mutableFlagState

    private val mutableToastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = mutableToastMessage

    /**
     * The cast gives back the same object as mutableToastMessage, so toasts posted by the helper
     * reach the same observers as this class's own.
     */
    val logoUploadHelper = LogoUploadHelper(
        capiRepository,
        toastMessage as MutableLiveData<String>,
        viewModelScope
    )

    /**
     * Filled by callers through getExtraParameters and copied into the form group by
     * applyExtraParameters.
     */
    private val extraParameters = mutableMapOf<String, Any>()

    /**
     * Emptied at the start of each postAd and set to the parsed error list in parseErrorResponse.
     */
    private val serverErrors = MutableLiveData<List<ErrorDetail>?>()

    // Internal
    private fun trackUseThisPrice(sharedViewModel: SellYourItemSharedViewModel) {
        // Tracks only when a form is loaded and its first price-suggestion item is in the success
        // state.
        val priceGroup = getSelectedPriceGroup() ?: return

        val suggestion =
            findFirstOfType(LandaNorViewData::class, priceGroup) { true }
                ?.getState()
        if (suggestion is LandaNorState.SuccessState) {
            // When the group has no type/price pair, both become null and the tracked price falls
            // back to "0".
            val (typeField, priceField) = priceGroup.priceFieldPair()
                ?: Pair(null, null)

            val textPrice = priceField?.value?.toString()
            // The typed price is sent only when the selected type is one of the price type
            // options. Any other type, or a null price value, gives "0".
            val postPrice = if (getPriceTypeOptions().contains(typeField?.selectedKey)) {
                textPrice
            } else {
                null
            } ?: "0"
            // Nothing is tracked when no price type is selected.
            typeField?.selectedKey?.let { key ->
                sharedViewModel.analytics.trackPriceTool(
                    key,
                    "UseThisPriceFinal",
                    postPrice,
                    suggestion.priceAsString,
                    suggestion.priceRangeAsStrings
                )
            }
        }
    }


    fun updateAdDraft(
        sharedViewModel: SellYourItemSharedViewModel,
        finish: () -> Unit
    ) {
        // With no form in the shared view model this returns without calling finish, so callers
        // must not rely on finish always running.
        val adFormGroup = sharedViewModel.adForm
            ?: return
        // The location is looked up by the current ad id and sent with the draft.
        val location = locationRepository.getItemById(sharedViewModel.getAdId())
        val fields = flattenFields(adFormGroup) { group ->
            isPriceFieldGroup(group)
        }
        // For each emission of the draft info, one draft save runs with an empty category id and
        // no ad id; the draft info value itself is not read. Errors are swallowed, and finish runs
        // once the chain ends, whether it ended normally or through catch.
        papiRepository.getDraftAdInfo()
            .flatMapMerge { papiRepository.saveAd("", fields, location, null, true) }
            .catch { }
            .onCompletion {
                finish()
            }
            .launchIn(viewModelScope)
    }


    fun resetPriceGroup() {
        val priceGroup = getSelectedPriceGroup() ?: return
        // Clears the verify status on the whole loaded form group.
        priceGroup.clearVerifyStatus(null)
    }

    /**
     * Returns the price type that ends up selected, or null when no form or no type/price pair is
     * loaded.
     */
    fun updatePrice(price: BigDecimal): String? {
        val priceGroup = getSelectedPriceGroup() ?: return null
        val pricePair = priceGroup.priceFieldPair() ?: return null
        val (type, publicPrice) = pricePair
        // A type outside the price type options is replaced by "FIXED" so the price is actually
        // used.
        if (!getPriceTypeOptions().contains(type.selectedKey)) {
            type.selectedKey = "FIXED"
        }
        // Rounded half-up to two decimals without exponent notation: 12.345 becomes "12.35" and 10
        // becomes "10.00".
        publicPrice.setText(
            price.setScale(2, RoundingMode.HALF_UP)
                .toPlainString()
        )
        return type.selectedKey
    }

    /** The extra parameters a group is filled from (the listing group flow's collector reads them). */
    fun getExtraParameters(): MutableMap<String, Any> = extraParameters

    fun applyExtraParameters() {
        val group = getSelectedPriceGroup() ?: return
        // Copies the values in extraParameters into the matching fields of the loaded form.
        group.fillFromMap(extraParameters)
    }

    /**
     * Returns Unit when an update was started and null when no form is loaded, so callers can tell
     * the two apart.
     */
    fun triggerPriceUpdate(trigger: CommonViewData): Unit? {
        val group = getSelectedPriceGroup() ?: return null
        parameterUpdateHelper.updateCarParameters(group, null, trigger, viewModelScope)
        return Unit
    }

    fun clearToastMessage() {
        // Cleared to an empty string, not null, so observers receive "" and must ignore it.
        mutableToastMessage.value = ""
    }


    fun getSavedDataState(): MutableLiveData<Address?> {
        return savedDataState
    }

    fun getSelectedLeafIds(): List<String>? {
        // Null before a form is loaded; otherwise the names collected from the loaded form.
        val content = mutableViewData.value ?: return null
        return content.collectFieldNames()
    }


    fun getCapiRepository(): FalconCapiRepository = capiRepository

    fun setHelpDialogState(value: HelpViewData?) {
        helpDialogState.value = value
    }

    fun getHelpDialogState(): HelpViewData? {
        return helpDialogState.value
    }

    /**
     * The check messages of the form's visible fields, empty when all pass; null before the form
     * is loaded.
     */
    fun getErrorMessage(): List<String>? {
        // Runs each visible field's check and keeps only the messages that are not null.
        val root = viewData.value ?: return null
        return flattenFields(root) { group -> isPriceFieldGroup(group) }
            .filter { it.viewData.isVisible }
            .mapNotNull { it.validateField() }
    }

    fun getSelectedPriceGroup(): GroupViewData? {
        // Null when no form has been published yet or when the root is not a GroupViewData.
        return viewData.value as? GroupViewData
    }


    fun getLatestLandaNor(needLoading: Boolean): Flow<Boolean> {

        // Emits false at once when no form is loaded. With needLoading, a false comes first and
        // then whether the suggestion succeeded.
        val priceGroup = getSelectedPriceGroup() ?: return flowOf(false)
        return updateLandaNorInfo(priceGroup, needLoading).map { it.second }
    }

    // Side effects
    fun getListing(
        categoryId: String,
        sharedViewModel: SellYourItemSharedViewModel,
        cacheDirPath: String
    ) {
        // A new ad is one with no saved data or with saved data marked as a post. Only such an ad
        // with saved data passes its picture URLs on to be uploaded.
        val savedData = sharedViewModel.savedData
        val isCreation = savedData == null || savedData.isPost
        val imageUrls = if (isCreation && savedData != null) {
            savedData.pictureUrls
        } else null

        // Its values are dropped in the combine below. Because combine waits for every source to
        // emit once, the form is not published until this vehicle lookup flow has emitted, and
        // each later lookup emission republishes the group.
        val profileFlow = sharedViewModel.getSearchByRegoVehicleInfoFlow(papiRepository)

        // The group passes through the car-parameter flows and then the price suggestion. Only the
        // group is kept, and it is paired with the photo result, so the form also waits for the
        // photos.
        val listingFlow = combine(
            combine(
                getPriceGroupFlowForCategory(categoryId, sharedViewModel)
                    .flatMapMerge { priceGroup -> updateCarParametersViewData(priceGroup) }
                    .flatMapMerge { priceGroup ->
                        updateLandaNorInfo(priceGroup).map { it.first }
                    },
                getImageInfo(imageUrls, sharedViewModel, cacheDirPath)
            ) { priceGroup, photos -> Pair(priceGroup, photos) },
            profileFlow
        ) { groupWithPhotos, _ -> groupWithPhotos }

        // flowOn below moves everything upstream onto the IO dispatcher, including this onEach,
        // which is why postValue is used here rather than value.
        listingFlow
            .map { (priceGroup, _) -> priceGroup }
            .onEach { priceGroup ->
                // A new ad's form takes what the steps before it gave (the title typed on the title step).
                if (isCreation && savedData != null) {
                    // Copies the saved values (such as the title from the earlier step) into the
                    // group and marks the saved data as used.
                    restoreSavedData(priceGroup, savedData)
                    savedData.isUsed = true
                }
                // The same group is cached for the category, stored as the shared ad form that
                // postAd reads, and published to the UI.
                categoryPriceGroups[categoryId] = priceGroup
                sharedViewModel.adForm = priceGroup
                mutableViewData.postValue(priceGroup)
            }
            .catch { e ->
                mutableErrorMessage.postValue(
                    if (e is IOException) {
                        "Network error, please try later"
                    } else {
                        "Service error, please try later"
                    }
                )
            }
            .onStart { mutableLoading.postValue(true) }
            .onCompletion { mutableLoading.postValue(false) }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    private fun getInitialViewData(
        sharedViewModel: SellYourItemSharedViewModel
    ): Flow<GroupViewData> {

        val savedData = sharedViewModel.savedData

        // Saved draft data loads the draft form; anything else loads a form built from the lookup
        // parameters.
        return if (savedData?.isDraft == true) {
            viewDataProvider.getDraftAdViewData(false)
        } else {
            viewDataProvider.getViewData(sharedViewModel.buildRegoLookupParams(), false)
        }
    }

    fun enableFlag() {
        mutableFlagState.value = true
    }

    fun disableFlag() {
        mutableFlagState.value = false
    }

    fun clearSyiTimer() {
        // Stops the timer and discards the elapsed value.
        TimerTracker.stopTimer("SyiTimer")
    }

    fun reportPreSyiTimer() {
        // Reports only when stopTimer returns a value; the elapsed time is truncated to a whole
        // number and sent as the label.
        TimerTracker.stopTimer("PreSyiTimer")?.let {
            AnalyticsBuilder()
                .setLabel(it.toLong().toString())
                .trackPage("PreSyiTimer")
        }
    }

    // Side effects
    fun postAd(
        sharedViewModel: SellYourItemSharedViewModel
    ) {
        // Needs sharedViewModel.adForm to be set, which getListing does; without it the !! below
        // throws. Only visible fields are sent and tracked.
        val categoryId = sharedViewModel.getCategoryId()
        val location = locationRepository.getItemById(sharedViewModel.getAdId())
        val fieldList = flattenFields(sharedViewModel.adForm!!) { group ->
            group.viewData.name == "PRICE_FIELD"
        }.filter {
            it.viewData.isVisible
        }

        // Loading and the server error list are set synchronously with value, so this must be
        // called on the main thread.
        mutableLoading.value = true
        serverErrors.value = emptyList()
        val analytics = sharedViewModel.analytics
        analytics.trackPostAdAttempt(categoryId, location?.id, fieldList)
        // An ad id is passed only when editing; a null id makes the save create a new ad.
        val adId = if (sharedViewModel.savedData?.isEdit == true) {
            sharedViewModel.savedData?.adDetails?.id
        } else {
            null
        }

        papiRepository.saveAd(
            categoryId,
            fieldList,
            location,
            adId
        ).onEach { response ->
            if (response is PostAdResponse) {
                mutablePostResult.value = response
                // The returned VIN, when present, is passed to the shared view model's
                // updatePhoto.
                response.attributeMap?.vin?.let {
                    sharedViewModel.updatePhoto(it)
                }
                analytics.trackPostAdSuccess(
                    categoryId,
                    location?.id,
                    fieldList,
                    response.id.toString()
                )
            }

            trackUseThisPrice(sharedViewModel)
        }.catch { e ->
            mutableLoading.value = false
            var errorMessage =
                "Network is not available!"
            // For example, an IOException shows "Network is not available!". An HTTP 400 shows
            // text parsed from its body, and any other status or error shows the general server
            // message.
            if (e is IOException) {
                errorMessage = "Network is not available!"
            } else {
                val exception = RetrofitException.toRetrofitException(e)
                val response = exception.response
                if (response?.code() == 400) {
                    errorMessage = parseErrorResponse(response)
                } else {
                    errorMessage = "Unable to contact the server at this time."
                }
            }

            analytics.trackPostAdFailure(categoryId, location?.id, fieldList, errorMessage)
            mutableToastMessage.postValue(errorMessage)


        }.onCompletion {
            // Runs after catch as well, so loading is switched off on success, failure or
            // cancellation.
            mutableLoading.value = false
        }.launchIn(viewModelScope)
    }

    // By Category flow
    private fun getPriceGroupFlowForCategory(
        categoryId: String,
        sharedViewModel: SellYourItemSharedViewModel
    ): Flow<GroupViewData> {
        // A cached group is emitted as the same object, keeping the values already entered.
        val priceGroup = categoryPriceGroups[categoryId]
        return if (priceGroup != null) {
            flowOf(priceGroup)
        } else {
            getInitialViewData(sharedViewModel)
        }
    }

    private fun updateCarParametersViewData(
        groupViewData: GroupViewData
    ): Flow<GroupViewData> {

        // Verify status is cleared before the update flows are gathered from the group itself and
        // from its details root.
        groupViewData.clearVerifyStatus(null)

        val directDetailsFlows = this.parameterUpdateHelper.getUpdatingCarParameterFlows(groupViewData)

        val priceDetailsRoot = groupViewData.findDetailsRoot()
        val priceDetailsFlows =
            priceDetailsRoot?.let {
                parameterUpdateHelper.getUpdatingCarParameterFlows(it)
            }
                ?: emptyList()

        val allFlows = directDetailsFlows + priceDetailsFlows

        // combine over a list emits only after every flow has emitted once, and then emits again
        // on each change. The single-emission flow lets a group with no updatable parameters still
        // pass through once.
        return if (allFlows.isEmpty()) {
            flow { emit(groupViewData) }
        } else {
            combine(allFlows) { groupViewData }
        }
    }

    private fun getImageInfo(
        legacyImages: List<String>?,
        sharedViewModel: SellYourItemSharedViewModel,
        cacheDirPath: String
    ): Flow<List<PhotoPath>?> {

        // Photos already held by the shared view model win. Legacy URLs are uploaded only when
        // there are none, and with neither a null still emits so the combine in getListing can
        // continue.
        val listedPhotos = sharedViewModel.getPhotos()
        if (listedPhotos != null) {
            return flowOf(listedPhotos)
        }
        legacyImages
            ?: return flowOf(null)

        val uploadFlow = capiRepository.uploadImages(
            legacyImages.map { path ->
                path.toStringPhotoPath()
            },
            cacheDirPath
        )
        return uploadFlow
            .map { images -> images }
            .flowOn(Dispatchers.IO)
    }


    private fun updateLandaNorInfo(
        groupViewData: GroupViewData,
        needLoading: Boolean = false
    ): Flow<Pair<GroupViewData, Boolean>> {
        val defaultValue = flowOf(Pair(groupViewData, false))
        val suggestionViewData = findFirstOfType(
            LandaNorViewData::class,
            groupViewData
        ) { true }

        // A suggestion hidden by its visibility rule yields false without a request. A missing
        // rule (null) is treated as visible.
        val updater = suggestionViewData?.viewData?.globalVisibleUpdater
        val visibility = updater?.evaluate(listOf(groupViewData))
        if (visibility != null && !visibility.isVisible) return flowOf(Pair(groupViewData, false))
        val urlInfo = suggestionViewData?.viewData?.urlParameterInfo
            ?: return defaultValue
        val parameterMap = LinkedHashMap<String, String>()
        // Each value in parameterMap is a field name; the request uses that field's value. For
        // example, an entry "year" → "carYear" sends the value of the first field named carYear. A
        // missing field or null value is sent as the text "null".
        for (entry in urlInfo.parameterMap.entries) {
            val field = findFirstOfType(
                ValidatableFormField::class,
                groupViewData
            ) { change ->
                change.viewData.name == urlInfo.parameterMap[entry.key]
            }

            parameterMap[entry.key] = field?.value.toString()
        }

        // Only the success state maps to true; every other state gives false with the same group.
        return papiRepository.getPriceSuggestState(
            urlInfo.copy(parameterMap = parameterMap)
        ).map { state ->
            Pair(groupViewData, state is LandaNorState.SuccessState)
        }.onStart {
            // Lets a caller show loading by receiving a false before the network result.
            if (needLoading) {
                emit(Pair(groupViewData, false))
            }
        }
    }

    private fun parseErrorResponse(retrofitExceptionResponse: Response<*>): String {
        try {
            val stringError: String?
            val responseBody = retrofitExceptionResponse.errorBody()

            // The error body is read once as a string; a malformed JSON body is caught below and
            // treated as no parsed errors.
            stringError = responseBody?.string()

            val gson = JsonHelper.mapper.gson
            val errorResponse = if (stringError != null) {
                try {
                    gson.fromJson(stringError, ErrorResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    null
                }
            } else {
                null
            }

            // Set with value, so this runs on the main thread, as it does from postAd's catch.
            serverErrors.value = errorResponse?.content

            var errorMessageResponse =
                "Unable to contact the server at this time"

            val errors = errorResponse?.content
            // With two or more errors a general review message is shown. With exactly one, its
            // message is shown, or the default when that message is null.
            if (!errors.isNullOrEmpty()) {
                errorMessageResponse = if (errors.size > 1) {
                    "Please review all errors to post ad"
                } else {
                    errors[0].message ?: errorMessageResponse
                }
            }

            return errorMessageResponse
        } catch (e: Exception) {
            // Any other failure while reading or parsing returns the general message, which ends
            // with a period unlike the default above.
            return "Unable to contact the server at this time."
        }

    }
}
