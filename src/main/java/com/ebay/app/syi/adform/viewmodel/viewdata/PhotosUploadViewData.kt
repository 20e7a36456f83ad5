/*
 * Holds the photos attached to a form field, drawn by PhotoField, with the upload state of each
 * photo kept in a replaceable list; the output value is the list of urls that are known so far.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.dynamicviews.photo.PhotoField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.LogoUploaderState
import app.syi.fielditem.CommonViewData
import e8.ViewData

data class PhotosUploadViewData(
    override val commonViewData: CommonViewData,
    var photoInfoList: List<LogoUploaderState>,
    val maxPhotoNumber: Int
) : ViewData {

    companion object {
        /**
         * Fixed default limit of 10 photos.
         */
        fun getDefaultMaxPhotoNumber(): Int = 10
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        PhotoField(viewData = this, eventFlow = eventFlow)
    }

    /**
     * Photos whose state has no url yet are skipped, so the result holds only the urls present, in
     * list order.
     */
    private fun getPhotoUrls(): List<String> {
        val urls = mutableListOf<String>()
        photoInfoList.forEach { photoInfo ->
            photoInfo.url?.let { url -> urls.add(url) }
        }
        return urls
    }

    override fun getOutputValue(): List<String> = getPhotoUrls()

    /**
     * A null value or one that is not a list keeps the current list.
     */
    override fun setValue(value: Any?) {
        photoInfoList = (value as? List<LogoUploaderState>) ?: photoInfoList
    }

    override fun getRawValue(): Any = photoInfoList

}
