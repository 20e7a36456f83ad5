/*
 * Keeps the ordered list of chosen photos in a StateFlow capped by a maximum count, and reports
 * upload progress and error text through LiveData. addPhotos trims the picked URIs to the free
 * slots, drops ones already listed, and starts a repository upload collected in viewModelScope.
 * Each emitted batch keeps only photos that got a remote path and is appended as it arrives, while
 * movePhoto reorders the list and setPhotos replaces it outright.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.toUriPhotoPath
import com.ebay.app.syi.common.repository.FalconCapiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import logging.Logger
import unnamed.ItemPosition
import adform.viewdata.PhotosUploadViewData

class AddPhotosViewModel(
    private val falconCapiRepository: FalconCapiRepository
) : ViewModel() {
    private val mutablePhotos = MutableStateFlow<List<PhotoPath>>(emptyList())
    val photos: StateFlow<List<PhotoPath>> = mutablePhotos

    /**
     * Read by canAddPhoto and getRemainingSlots; setMaxPhotos changes it without trimming the
     * current list.
     */
    private var maxPhotos: Int = PhotosUploadViewData.getDefaultMaxPhotos()

    private val mutableErrorMessage: MutableLiveData<String> = MutableLiveData()
    val errorMessage: LiveData<String> = mutableErrorMessage

    val mutableUploading: MutableLiveData<Boolean> = MutableLiveData()
    val uploading: LiveData<Boolean> = mutableUploading

    private fun canAddPhoto(): Boolean = mutablePhotos.value.count() < maxPhotos

    fun getRemainingSlots(): Int {
        // Goes negative when the list already holds more than maxPhotos, for example after
        // setPhotos; addPhotos then uploads nothing.
        return maxPhotos - mutablePhotos.value.count()
    }

    fun movePhoto(from: ItemPosition, to: ItemPosition) {
        // positions are shifted by one while another photo can still be added
        val additionalOffset = if (canAddPhoto()) 1 else 0
        val fromAdjusted = from.index - additionalOffset
        val toAdjusted = to.index - additionalOffset
        // With an empty list this is -1, so both range checks fail and the move is silently
        // ignored, as are out-of-range positions.
        val maxSize = mutablePhotos.value.size - 1
        if (fromAdjusted in 0..maxSize && toAdjusted in 0..maxSize) {
            val mutableMediaList = mutablePhotos.value.toMutableList()
            // Removing first shortens the list, so the item ends at index toAdjusted: with
            // maxPhotos 10 and [A,B,C], from.index 1 and to.index 3 adjust to 0 and 2, giving
            // [B,C,A].
            mutableMediaList.add(toAdjusted, mutableMediaList.removeAt(fromAdjusted))
            mutablePhotos.value = mutableMediaList
        }
    }

    fun setPhotos(items: List<PhotoPath>) {
        mutablePhotos.value = items
    }

    fun clearErrorMessage() {
        // Observers receive an empty string rather than null; setValue must be called on the main
        // thread.
        mutableErrorMessage.value = ""
    }

    fun setMaxPhotos(max: Int) {
        maxPhotos = max
    }

    fun addPhotos(uris: List<Uri>) {
        Logger.tag("PhotoUploading").log("start uploading")
        val remainingSlots = getRemainingSlots()
        if (remainingSlots < uris.size) {
            mutableErrorMessage.postValue("There are too many images chosen and some of the images will be skipped")
        }

        if (remainingSlots > 0) {
            mutableUploading.postValue(true)
            // Duplicates are removed after this cut, so with 2 free slots and 3 URIs where the
            // first is already listed, only the second is uploaded.
            val uploadImages = uris.take(remainingSlots)

            // Results are appended to the list current when they arrive; this snapshot only filters duplicates.
            val photosValue = photos.value
            val photosMap = photosValue.mapNotNull { it.localPath }.toSet()
            if (uploadImages.any { photosMap.contains(it.toUriPhotoPath()) }) {
                mutableErrorMessage.postValue("Some image is already selected")
            }
            val filteredUploadImages = uploadImages.filter {
                !photosMap.contains(it.toUriPhotoPath())
            }

            falconCapiRepository
                .uploadImages(imageLocalPaths = filteredUploadImages.map { it.toUriPhotoPath() }, cacheDirPath = null)
                .map { photos ->
                    val errorMessage = "Sorry, an upload error has occurred. Please try again"
                    if (photos.any { it.remotePath == null }) {
                        Logger.instance.log(errorMessage)
                        mutableErrorMessage.postValue(errorMessage)
                    }
                    photos.filter { it.remotePath != null }
                }
                .onEach { photos ->
                    mutablePhotos.update { current -> current + photos }
                }
                .onCompletion {
                    Logger.tag("PhotoUploading").log("finish uploading")
                    // onCompletion sits above catch, so it runs on success, failure and
                    // cancellation alike; these operators run on the IO dispatcher, hence
                    // postValue.
                    mutableUploading.postValue(false)
                }
                .catch {
                    val errorMessage = "Sorry, an upload error has occurred. Please try again"
                    Logger.instance.log(errorMessage)
                    mutableErrorMessage.postValue(errorMessage)
                }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
        }
    }
}
