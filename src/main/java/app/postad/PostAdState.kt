/*
 * Holds the state of posting an ad. The constructor is private, so instances come only from
 * create, which marks both the post and the image upload as complete for the given ad and
 * notification id.
 */
package app.postad

import com.ebay.app.common.models.ad.Ad

class PostAdState private constructor(
    val ad: Ad,
    postAdError: PostAdError? = null,
    private val totalImages: Int = 0,
    private val currentImageUploading: Int = 0,
    val isPostComplete: Boolean = false,
    private val isImageUploadComplete: Boolean = false,
    val isCancelled: Boolean = false,
    private val notificationId: Int = 0,
    private val isEditAd: Boolean? = null
) {
    class PostAdError

    fun isUploading(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(ad: Ad, notificationId: Int, isEditAd: Boolean? = null): PostAdState {
            // The error, image counts and cancellation flag keep their defaults: null, 0 and
            // false.
            return PostAdState(
                ad,
                isPostComplete = true,
                isImageUploadComplete = true,
                notificationId = notificationId,
                isEditAd = isEditAd
            )
        }
    }
}
