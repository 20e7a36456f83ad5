/*
 * Holds an ad id, image URL and dimensions, but equality and hash use only the ad id, so two keys
 * for the same ad with different URLs or sizes are equal.
 */
package ads

import android.graphics.Rect

class DetailImageCacheKey
constructor(
    adId: String,
    private val imageUrl: String = "",
    private val width: Int = 0,
    private val height: Int = 0,
    private val dimensions: Rect = Rect(0, 0, width, height)
) {

    private val adId: String

    init {
        this.adId = adId
    }

    fun getDimensions(): Rect {
        return dimensions
    }

    fun getImageUrl(): String {
        return imageUrl
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass !== DetailImageCacheKey::class.java) return false
        val o = other as DetailImageCacheKey
        if (adId != o.adId) return false
        return true
    }

    override fun hashCode(): Int {
        return adId.hashCode()
    }

    override fun toString(): String {
        return "DetailImageCacheKey(adId=$adId, imageUrl=$imageUrl, width=$width, height=$height, dimensions=$dimensions)"
    }
}
