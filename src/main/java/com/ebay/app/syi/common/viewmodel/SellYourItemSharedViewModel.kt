/*
 * Holds the state of one sell-your-item flow: saved ad data, the form tree, analytics and the rego
 * lookup state. Photo and address edits go through helper functions that read or write the form
 * held in adForm, so they have no effect until adForm is set. Request and order builders combine
 * savedData with the rego lookup state. Photo uploads need setCapiRepositoryRef to have been
 * called first; otherwise updatePhoto clears the photo's remote path instead of uploading it.
 */
package com.ebay.app.syi.common.viewmodel

import adform.viewdata.GroupViewData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.motors.VehicleSearchState
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.analytics.AdFormAnalytics
import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.extractPhotoInfo
import com.ebay.app.syi.adform.viewmodel.findMajorRoot
import com.ebay.app.syi.adform.viewmodel.getLocationText
import com.ebay.app.syi.adform.viewmodel.getLocationId
import com.ebay.app.syi.adform.viewmodel.setPhotoInfo
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.ebay.app.syi.common.repository.FalconCapiRepository
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.repository.GetSyiUiDataRequest
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo
import com.ebay.app.syi.motors.regolookupresult.createEmptyResult
import com.ebay.app.syi.motors.regolookupresult.toLookupResult
import com.ebay.app.syi.pre.ui.CategoryInfo
import com.velderex.ads.AdDetails
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class SellYourItemSharedViewModel : ViewModel() {
    companion object {
        private const val CATEGORY_ID_MOTORS = "18320"
    }

    /**
     * Held weakly, so it may be gone when updatePhoto runs; that case is handled there.
     */
    private var capiRepositoryRef: WeakReference<FalconCapiRepository>? = null

    var categories = ArrayList<CategoryInfo>()

    var savedData: SavedSyiData? = null
    var adForm: FormField? = null
    val analytics = AdFormAnalytics()
    /**
     * Set to true on each upload result in updatePhoto and exposed by getPhotoLoading.
     */
    private val photoLoading = MutableLiveData<Boolean>()

    val regoLookupState = VehicleSearchState()

    private var purchasableFeatures: List<PurchasableFeatureSyi> = emptyList()

    fun setCapiRepositoryRef(capiRepositoryRef: WeakReference<FalconCapiRepository>?) {
        this.capiRepositoryRef = capiRepositoryRef
    }


    /**
     * Reads categoryName and falls back to "0" when there is no saved data or no name.
     * isMotorsCategory compares this value with CATEGORY_ID_MOTORS.
     */
    fun getCategoryId(): String = savedData?.categoryName ?: "0"

    fun getRegoVehicle() = adForm?.let { findMajorRoot(it) }

    fun getPhotoLimit(): Int = extractPhotoInfo(adForm).maxPhotoNumber

    fun getPhotoLoading() = photoLoading

    fun getPhotos(): List<PhotoPath>? {
        val photoInfo = extractPhotoInfo(adForm)
        return photoInfo.photoInfoList
    }

    fun setPhotos(photos: List<PhotoPath>?) {
        setPhotoInfo(adForm, photos)
    }

    fun getMotorsAdForm() = adForm as? GroupViewData

    /**
     * Emits a single null unless the lookup came from car valuation, is a search by rego and has
     * regoInfo. Otherwise it maps the car info result, and any upstream error becomes one null
     * emission instead of failing the collector.
     */
    fun getSearchByRegoVehicleInfoFlow(falconPapiRepository: FalconPapiRepository): Flow<VehicleInfo?> {
        if (!regoLookupState.fromCarValuation) return flowOf(null) // Early return if not from car valuation
        if (!regoLookupState.isSearchByRego) return flowOf(null) // Early return if not search by rego

        val regoInfo = regoLookupState.regoInfo
        return regoInfo?.let { info -> // Run only if regoInfo is not null
            falconPapiRepository.getCarInfo(info.state, info.rego)
                .map<_, VehicleInfo?> { it.toLookupResult() }
                .catch { emit(null) }
        } ?: flowOf(null) // Early return if regoInfo is null
    }

    /**
     * Search by rego with regoInfo ("VIC", "ABC123") fills state and rego and leaves similarAdId
     * and locationId null. Any other search fills the last two from the ad details and leaves
     * state and rego null. adId is set only in edit mode.
     */
    fun buildRegoLookupParams(): GetSyiUiDataRequest {
        val categoryId: String = getCategoryId()
        val adId: String? = if (savedData?.isEdit == true) savedData?.adDetails?.id else null
        val regoInfo = regoLookupState.regoInfo

        // When searching by rego while regoInfo is null, state, rego, similarAdId and locationId
        // all end up null.
        val state = if (regoLookupState.isSearchByRego && regoInfo != null) {
            regoInfo.state
        } else {
            null
        }

        val rego = if (regoLookupState.isSearchByRego && regoInfo != null) {
            regoInfo.rego
        } else {
            null
        }

        val similarAdId = if (!regoLookupState.isSearchByRego) savedData?.adDetails?.similarAdId else null
        val locationId = if (!regoLookupState.isSearchByRego) savedData?.adDetails?.locationId else null

        return GetSyiUiDataRequest(
            categoryId = categoryId,
            adId = adId,
            state = state,
            rego = rego,
            similarAdId = similarAdId,
            locationId = locationId
        )
    }

    fun isMotorsCategory(): Boolean = getCategoryId() == CATEGORY_ID_MOTORS

    fun hasFeaturedAd(): Boolean = this.savedData?.isEdit == true

    fun isNotFeaturedAd(): Boolean = this.hasFeaturedAd().not()

    /**
     * Both paid-listing checks default to true when there is no saved data, and isPromoted
     * defaults to false.
     */
    fun isPaidListingValid(): Boolean = (savedData?.isPost ?: true)

    fun isPaidListingActive(): Boolean = (savedData?.isPostOrDraft ?: true)

    fun isPromoted(): Boolean = savedData?.isRepost ?: false

    fun buildOrderInfo(featureList: List<PurchasableFeatureSyi>): OrderInfo? {
        // Stored before the ad details check, so the list is kept even when this returns null.
        purchasableFeatures = featureList

        val adDetails: AdDetails = savedData?.adDetails ?: return null

        return OrderInfo(
            ad = adDetails,
            isEdit = this.hasFeaturedAd(),
            purchasableFeatures = purchasableFeatures
        )
    }

    /**
     * The id of the form's location; "" when the form has none.
     */
    fun getAdId(): String = getLocationId(adForm) ?: ""

    fun clearPhotos() = setPhotos(null)

    /**
     * Returns early when the form has no photo list. Paths are compared after the same conversion
     * used by updatePhoto. The form is rewritten only if at least one entry matched.
     */
    fun removePhoto(photoLocalPath: String) {
        val photoList = getPhotos()?.toMutableList() ?: return
        if (photoList.removeIf { photo ->
                photo.localPath == photoLocalPath.toStringPhotoPath()
            }) {
            setPhotos(photoList)
        }
    }

    fun updateRegoVehicle(vin: String?) {
        // Keeps the other fields of the active vehicle and replaces only its vin. With no active
        // vehicle, it starts from createEmptyResult(vin).
        regoLookupState.activeVehicleInfo = regoLookupState.activeVehicleInfo?.copy(vin = vin) ?: createEmptyResult(vin)
    }

    fun setAddress(addressId: String, addressStr: String) =
        com.ebay.app.syi.adform.viewmodel.setAddress(adForm, addressId, addressStr)

    fun updatePhoto(localPhotoPath: String) {
        // Only the first photo with a matching local path is updated. Nothing happens if none
        // matches.
        val photo = getPhotos()?.firstOrNull { photo ->
            photo.localPath == localPhotoPath.toStringPhotoPath()
        } ?: return

        val capiRepository = this.capiRepositoryRef?.get()
        if (capiRepository == null) {
            // Without a repository the photo is left with no remote path rather than a stale one.
            photo.remotePath = null
            return
        }

        // Upload the local photo and record its remote path on the matching item
        capiRepository.uploadImage(localPhotoPath.toStringPhotoPath())
            .onEach {
                // Every emission of the upload overwrites remotePath. Collection stops when
                // viewModelScope is cancelled as the view model is cleared.
                photo.remotePath = it.remotePath
                photoLoading.value = true
            }.launchIn(viewModelScope)
    }
}
