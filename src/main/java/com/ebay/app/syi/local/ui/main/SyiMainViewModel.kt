/*
 * Loads the sell-your-item form for a category and posts the finished ad, publishing every outcome
 * through LiveData. loadListing combines view data, taken from a per-category cache or fetched,
 * with photo info, which is either reused from the shared view model or uploaded. It then merges
 * any legacy draft data and emits the result. postAd records analytics, publishes the post result,
 * deletes the draft on success, and turns failures into a user message. All flows run in
 * viewModelScope, so they stop when the ViewModel is cleared.
 */
package com.ebay.app.syi.local.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.local.ui.SellYourItemViewModel
import com.ebay.app.syi.local.ui.items.photo.PhotoInfo
import com.ebay.app.syi.remote.repository.FalconCapiRepository
import com.ebay.app.syi.remote.repository.FalconPapiRepository
import com.ebay.app.syi.remote.viewdataprovider.FalconViewDataProvider
import com.ebay.app.syi.remote.viewdataprovider.updateDetails
import com.ebay.app.syi.remote.viewdataprovider.updatePhotoInfo
import com.ebay.app.syi.remote.viewdataprovider.updateWithLegacyData
import com.google.gson.JsonSyntaxException
import com.velderex.categorylocation.models.location.Location
import com.velderex.network.retrofit.RetrofitException
import com.velderex.utilities.JsonUtils
import categories.CategoryRepository
import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import analytics.SyiAnalyticsHelper
import postad.ErrorItem
import postad.ErrorResponse
import postad.PostResult
import retrofit2.Response
import viewdata.GroupViewData
import details.SyiDetailsModel

class SyiMainViewModel(
    private val falconPapiRepository: FalconPapiRepository,
    private val falconCapiRepository: FalconCapiRepository,
    private val categoryRepository: CategoryRepository,
) : ViewModel() {
    private val viewDataProvider = FalconViewDataProvider(falconPapiRepository)

    /**
     * Lives as long as the ViewModel. Once a category is loaded, later loads reuse that same
     * object and run the update calls on it again instead of fetching it anew.
     */
    private val viewDataByCategory: MutableMap<String, GroupViewData> = mutableMapOf()

    private val mutableListing = MutableLiveData<SyiDetailsModel>()
    val listing: LiveData<SyiDetailsModel> = mutableListing

    private val mutablePostResult = MutableLiveData<PostResult>()
    val postResult = mutablePostResult as LiveData<PostResult>

    private val mutableListingError = MutableLiveData<Boolean>()
    val listingError = mutableListingError as LiveData<Boolean>

    private val mutableSubmitting = MutableLiveData<Boolean>()
    val isSubmitting = mutableSubmitting as LiveData<Boolean>

    private val mutableMessage = MutableLiveData<String>()
    val message = mutableMessage as LiveData<String>

    /**
     * Holds the field errors from a 400 response. postAd resets it to an empty list before each
     * attempt. extractErrorMessage may set it to null when the body is missing or unparseable.
     */
    private val mutableErrors = MutableLiveData<List<ErrorItem>?>()
    val errors = mutableErrors as LiveData<List<ErrorItem>?>

    fun clearMessage() {
        // Clears with an empty string rather than null, so observers must treat "" as no message.
        mutableMessage.value = ""
    }

    fun loadListing(
        categoryId: String,
        sharedViewModel: SellYourItemViewModel,
        cacheDirPath: String,
    ) {
        var pendingAdData = sharedViewModel.legacySyiData()

        // combine emits only once both flows have emitted, and again whenever either one emits. If
        // the photo flow emits several lists, this block runs once per list against the same view
        // data.
        loadViewData(categoryId).combine(loadImageInfo(pendingAdData?.photos, sharedViewModel, cacheDirPath)) { viewData, photos ->
            viewDataByCategory.putIfAbsent(categoryId, viewData)
            viewData.updatePhotoInfo(photos)

            pendingAdData?.let { viewData.updateWithLegacyData(it, categoryRepository.getCategory(categoryId)) }

            viewData.updateDetails()
            mutableListing.postValue(viewData)
            sharedViewModel.updatePhotos(photos)
        }.catch { e ->
            val error = if (e is IOException) {
                "Network error"
            } else {
                "Service error"
            }

            mutableListingError.postValue(true)
            mutableMessage.postValue(error)
        }.launchIn(viewModelScope)
    }

    private fun loadImageInfo(
        photos: List<String>?,
        sharedViewModel: SellYourItemViewModel,
        cacheDirPath: String,
    ): Flow<List<PhotoInfo>> {
        val sharedViewModelPhotos = sharedViewModel.photos()
        // Photos already held by the shared view model skip the upload. Otherwise the given paths
        // are uploaded and entries whose url() is null are dropped.
        return if (sharedViewModelPhotos == null) {
            falconCapiRepository.uploadImages(photos, cacheDirPath).map { photoInfo -> photoInfo.filter { it.url() != null } }
        } else {
            flowOf(sharedViewModelPhotos)
        }
    }

    private fun loadViewData(categoryId: String): Flow<GroupViewData> {
        return viewDataByCategory[categoryId]?.let { viewData ->
            flowOf(viewData)
        } ?: return viewDataProvider.getViewData(categoryId)
    }

    fun postAd(categoryId: String, leafViewData: List<SyiDetailsModel>, location: Location?, syiAnalyticsHelper: SyiAnalyticsHelper) {
        // Uses setValue, so postAd must be called on the main thread.
        mutableSubmitting.value = true
        mutableErrors.value = emptyList()

        syiAnalyticsHelper.trackPostAttempt(categoryId, location?.id, leafViewData)
        falconPapiRepository.postAd(categoryId, leafViewData, location).onEach { response ->
            mutablePostResult.value = response
            deleteDraftAd()
            syiAnalyticsHelper.trackPostSuccess(categoryId, location?.id, leafViewData, response.adId().toString())
        }.onCompletion {
            mutableSubmitting.value = false
        }.catch { e ->
            val errorMessage: String = if (e is IOException) {
                "Network is not available!"
            } else {
                // Non-IO failures are converted to RetrofitException to read the HTTP response.
                // Only a 400 has its body parsed; every other code gets the generic text.
                val response = RetrofitException.fromThrowable(e).response
                when (response.code()) {
                    HTTP_BAD_REQUEST -> extractErrorMessage(response)
                    else -> "Unable to contact the server at this time."
                }
            }

            syiAnalyticsHelper.trackPostFailure(categoryId, location?.id, leafViewData, errorMessage)
            mutableMessage.postValue(errorMessage)
        }.launchIn(viewModelScope)
    }

    /**
     * Returns the first error's text when the body lists exactly one error. With two or more
     * errors it asks the user to review them all. A missing body, malformed JSON or an empty list
     * gives the fallback. Any other exception keeps the initial message.
     */
    private fun extractErrorMessage(response: Response<*>): String {
        var errorMsg = "Unable to contact the server at this time."
        try {
            val jsonResponse = response.errorBody()?.string()
            val gsonProvider = JsonUtils.provider()
            val errorResponse = try {
                if (jsonResponse != null) gsonProvider.gson().fromJson(jsonResponse, ErrorResponse::class.java) else null
            } catch (ex: JsonSyntaxException) {
                null
            }
            mutableErrors.value = errorResponse?.errors()
            val errorList = errorResponse?.errors()

            errorMsg = when {
                errorList == null || errorList.isEmpty() -> "Unable to contact the server at this time"
                errorList.size > 1 -> "Please review all errors to post ad"
                else -> errorList[0].message()
            }
        } catch (e: Exception) {
        }
        return errorMsg
    }

    private fun deleteDraftAd() {
        // Fire-and-forget: the empty catch swallows any failure, so a failed draft deletion never
        // affects the already published post result.
        flow {
            falconPapiRepository.deleteDraftAd()
            emit(Unit)
        }.catch { _ -> }.launchIn(viewModelScope)
    }

    var pendingAdId: Int? = null
}
