/*
 * Handles a logo the user picks. selectPhoto first puts the local uri into uploadState, with no
 * remote path yet. It then starts an upload through the repository, and each PhotoPath the upload
 * emits replaces that state. The upload runs on the IO dispatcher and is launched in the given
 * scope, so it stops when that scope is cancelled. A failure is reported as a message through the
 * shared error LiveData. The companion functions work apart from the upload state: they write a
 * path into a form tree, or reset it there.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.ebay.app.syi.adform.viewmodel.LogoUploaderViewData
import com.ebay.app.syi.adform.viewmodel.PhotoLocation
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.UriPhotoSource
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.common.repository.FalconCapiRepository
import app.syi.fielditem.FormField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger

class LogoUploadHelper(
    private val falconCapiRepository: FalconCapiRepository,
    private val _mainErrorMessage: MutableLiveData<in String>,
    private val viewModelScope: CoroutineScope,
) {
    val uploadState = MutableLiveData<PhotoPath>()
    fun selectPhoto(uri: Uri) {
        // Setting value directly requires the main thread, unlike the postValue used later in the
        // flow.
        uploadState.value = PhotoPath(localPath = UriPhotoSource(uri), remotePath = null)
        uploadPhoto(photoSource = UriPhotoSource(uri))
    }

    private fun uploadPhoto(photoSource: PhotoLocation) {
        falconCapiRepository
            .uploadImage(
                photoSource = photoSource,
            )
            .onEach {
                // Runs on the IO dispatcher, so the value has to be posted
                uploadState.postValue(it)
            }
            .catch {
                // After catch handles an error the flow completes, so uploadState keeps whatever
                // value it last held.
                _mainErrorMessage.postValue("Fail to upload logo, could you retry")
            }
            .flowOn(Dispatchers.IO)
            .launchIn(viewModelScope)
    }

    companion object {
        fun publishPhoto(
            root: FormField?,
            photoPath: PhotoPath,
        ) {
            // The predicate accepts every candidate, so the first LogoUploaderViewData found wins.
            // A null root or no match does nothing.
            root?.let { findFirstOfType(LogoUploaderViewData::class, it) { true } }?.also {
                Logger.instance.log(photoPath.toString())

                it.photoPathState.value = photoPath
            }
        }

        fun clearPhoto(
            root: FormField?,
        ) {
            root?.let { findFirstOfType(LogoUploaderViewData::class, it) { true } }?.also {
                // Both paths are null, which empties the logo field.
                it.photoPathState.value = PhotoPath(null, null)
            }
        }
    }
}
