/*
 * Tracks up to ten selected photos keyed by image path, uploads newly chosen files, and publishes
 * the photo map, errors and a loading flag as LiveData. loadPhotoList limits the choice to the
 * free slots. It moves paths that are already selected to the end through retainExistingPhotos and
 * sends only the new paths to the repository. The same map object is changed in place and then set
 * on the LiveData again, so observers see the change; the upload steps, removePhoto and
 * refreshPhotos all rely on this. setPhotos replaces the map with a new one.
 */
package com.ebay.app.syi.local.ui.items.photo.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import c20.a_2
import com.ebay.app.syi.local.ui.items.photo.PhotoInfo
import com.ebay.app.syi.remote.repository.FalconCapiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class AddPhotosViewModel(private val falconCapiRepository: FalconCapiRepository) : ViewModel() {

    private val mutablePhotos = MutableLiveData<MutableMap<String, PhotoInfo>>()
    val photos: LiveData<MutableMap<String, PhotoInfo>> = mutablePhotos

    private val mutableError = MutableLiveData<String>()
    val error: LiveData<String> = mutableError

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * With seven stored photos this gives 3, and with no map set it gives 10.
     */
    fun getRemainingSlots(): Int {
        return MAX_PHOTOS_NUMBER - (mutablePhotos.value?.size ?: 0)
    }

    fun loadPhotoList(files: List<String>, cacheDirPath: String) {
        val remainingSlots = getRemainingSlots()

        // Choosing five files with three free slots warns here, and only the first three are kept
        // below.
        if (remainingSlots < files.size) {
            mutableError.value = "There are too many images chosen and some of the images will be skipped"
        }

        if (remainingSlots > 0) {
            val imagesToSave = files.take(remainingSlots)
            val cachedPhotos = retainExistingPhotos(imagesToSave)

            // Paths that are already selected are reported and moved to the end, but they are left
            // out of the upload below.
            if (imagesToSave.any { cachedPhotos.containsKey(it) }) {
                mutableError.value = "Some image is already selected"
            }

            imagesToSave.filterNot { cachedPhotos.containsKey(it) }
                .also {
                    mutableLoading.value = true

                    // flowOn moves only the upload onto the IO dispatcher; the map, onEach and
                    // catch steps below run in viewModelScope, so the LiveData writes stay on the
                    // main thread.
                    falconCapiRepository.uploadImages(urlCacheDir = cacheDirPath, fileList = it)
                        .flowOn(Dispatchers.IO)
                        .map {
                            // Results without an image URL are reported once per emission and
                            // dropped, so they never enter the map.
                            if (it.any { it.imageUrl == null }) {
                                a_2.a("Sorry, an upload error has occurred. Please try again")
                                mutableError.value = "Sorry, an upload error has occurred. Please try again"
                            }

                            it.filter { it.imageUrl != null }
                        }
                        .onEach {
                            it.forEach {
                                cachedPhotos[it.imagePath] = it
                            }

                            // Setting the same map object again is what tells observers about the
                            // new entries.
                            mutablePhotos.value = cachedPhotos
                        }
                        .onCompletion {
                            // Because this comes before catch, the loading flag clears whether the
                            // upload finishes or throws.
                            mutableLoading.value = false
                        }
                        .catch {
                            a_2.a("Sorry, an upload error has occurred. Please try again")
                            mutableError.value = "Sorry, an upload error has occurred. Please try again"
                        }
                        .launchIn(viewModelScope)
                }
        }
    }

    fun retainExistingPhotos(imageFiles: List<String>): MutableMap<String, PhotoInfo> {
        // When a map is set, this changes that live map rather than a copy.
        val cachedPhotos = mutablePhotos.value ?: mutableMapOf<String, PhotoInfo>()

        imageFiles.forEach {
            val photoInfo = cachedPhotos[it]

            if (photoInfo == null) return@forEach

            // Re-inserting moves an already selected photo to the end of the map's order
            cachedPhotos.remove(it)
            cachedPhotos[it] = photoInfo
        }

        return cachedPhotos
    }

    fun removePhoto(imagePath: String) {
        mutablePhotos.value?.let {
            it.remove(imagePath)
            // Setting the changed map again pushes the removal to observers.
            mutablePhotos.value = it
        }
    }

    fun refreshPhotos() {
        // Sends the current map out again unchanged, and does nothing while no map is set.
        mutablePhotos.value?.let { mutablePhotos.value = it }
    }

    fun setPhotos(items: List<PhotoInfo>) {
        val urls = mutableMapOf<String, PhotoInfo>()

        items.forEach {
            // A repeated path keeps its first position but holds the later item.
            urls[it.imagePath] = it
        }

        mutablePhotos.value = urls
    }

    companion object {
        const val MAX_PHOTOS_NUMBER = 10
    }
}
