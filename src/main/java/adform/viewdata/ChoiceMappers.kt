/*
 * Turns a component into a photo upload field. The stored value is read as a JSON array of
 * strings, which become remote photo paths. The photo count attribute then picks one of three
 * outcomes: a multi-photo uploader, the logo uploader for a single slot, or no field at all.
 */
package adform.viewdata

import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toJsonArrayOrNull
import com.ebay.app.syi.adform.viewmodel.toLogoUploaderViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import com.ebay.app.syi.adform.viewmodel.toStringPhotoPath
import com.google.gson.JsonElement
import app.component.Component
import app.syi.fielditem.FormField

fun Component.toChoiceViewData(): FormField? {
    val commonViewData = toCommonViewData() ?: return null
    val urls = value.parseStringList()
    // With no photoCount attribute the limit is 10, and a zero or negative count yields no field.
    val maxPhotos = componentAttributes?.photoCount ?: 10
    if (maxPhotos <= 0) return null
    // A single photo slot is handled by the logo uploader.
    if (maxPhotos == 1) return toLogoUploaderViewData()
    return PhotosUploadViewData(
        commonViewData = commonViewData,
        photoInfoList = urls.map { PhotoPath(localPath = null, remotePath = it.toStringPhotoPath()) },
        maxPhotoNumber = maxPhotos
    )
}

fun JsonElement?.parseStringList(): List<String> {
    // A null element, or one for which toJsonArrayOrNull gives null, yields an empty list. Entries
    // whose toStringOrNull is null are skipped.
    val array = this?.toJsonArrayOrNull() ?: return emptyList()
    return array.mapNotNull { it.toStringOrNull() }
}
