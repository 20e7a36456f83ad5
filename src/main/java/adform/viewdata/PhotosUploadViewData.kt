package adform.viewdata

import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.dynamicviews.photo.PhotoField
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.FilePhotoPath
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField

/**
 * Compose UI state holder for AdForm PhotoUpload component.
 *
 * Owns the `List<PhotoPath>` of this field. The Compose layout is handled
 * by [render], which delegates to [PhotoField].
 */
data class PhotosUploadViewData(
    private val commonViewData: CommonViewData,
    /**
     * Photos of this field.
     */
    var photoInfoList: List<PhotoPath>,
    /**
     * Maximum number of photos allowed.
     */
    val maxPhotoNumber: Int
) : FormField {
    /**
     * The underlying common view data (label, hint, error state, etc.).
     */
    override val viewData: CommonViewData get() = commonViewData

    /**
     * Replaces [photoInfoList] when [value] is a list; other values are ignored.
     */
    override fun setValue2(value: Any?) {
        // Non-list values, including null, keep the current photos; an empty list is accepted, and
        // the list is not capped at maxPhotoNumber. Replacing it changes equals and hashCode, as
        // it is a constructor property.
        photoInfoList = value as? List<PhotoPath> ?: photoInfoList
    }

    /**
     * The photo list as the field's value.
     */
    override val value: Any? get() = photoInfoList
    
    /**
     * Flat list of remote photo paths.
     *
     * Extracts the path from each photo whose remote path is a [FilePhotoPath],
     * skipping all other photos.
     *
     * @return List of remote path strings.
     */
    override val rawValue: List<String>
        get() = uploadedUrls

    /**
     * Photos whose remotePath is not a FilePhotoPath are dropped, e.g. three photos with one
     * FilePhotoPath give a single path.
     */
    private val uploadedUrls: List<String>
        get() = photoInfoList.mapNotNull { (it.remotePath as? FilePhotoPath)?.path }

    /**
     * Renders the photo picker / preview grid via [PhotoField].
     */
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        PhotoField(this, eventFlow)
    }

    /**
     * Separate from maxPhotoNumber; nothing in this class applies it.
     */
    companion object {
        /** Default maximum number of photos. */
        fun getDefaultMaxPhotos(): Int = 10
    }
}
