/*
 * Form field for a single logo photo that keeps the current PhotoPath in Compose state, so the
 * uploader redraws when it changes. rawValue exposes only a remote file path for submission.
 * setValue2 swaps the state, and renderEvent draws LogoUploader with this instance and the event
 * flow.
 */
package com.ebay.app.syi.adform.viewmodel

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.addon.view.LogoUploader
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField

data class LogoUploaderViewData(
    override val viewData: CommonViewData,
    val photoPathState: MutableState<PhotoPath>,
    val textInside: String?,
) : FormField {

    override val rawValue: List<String>
        get() {
            val path = photoPathState.value.remotePath
            // A local pick alone, or a remote path of another PhotoLocation type, gives an empty
            // list, so only FilePhotoPath remotes are submitted.
            return if (path is FilePhotoPath) {
                listOf(path.path)
            } else {
                emptyList()
            }
        }

    override val value: PhotoPath get() = photoPathState.value

    override fun setValue2(value: Any?) {
        val oldValue = photoPathState.value
        // A value that is not a PhotoPath, null included, leaves the current value in place.
        photoPathState.value = value as? PhotoPath ?: oldValue
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        LogoUploader(
            logoUploaderViewData = this@LogoUploaderViewData,
            eventFlow = eventFlow,
        )
    }
}
