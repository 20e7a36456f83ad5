package adpictures

/**
 * Keeps whether pictures of ads are fetched for the recent-search list. The application turns it
 * off at start.
 */
class AdPictureManager private constructor() {
    @Volatile
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    companion object {
        private val instance = AdPictureManager()

        @JvmStatic
        fun getInstance(): AdPictureManager = instance
    }
}
