package adpictures

/**
 * Keeps whether pictures of ads are fetched for the recent-search list (the application turns it
 * off at start) and the picture picked for each search.
 */
class AdPictureManager private constructor() {
    @Volatile
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    /** Picture of the first ad with one in the results of each search (its search parameters). */
    private val searchPictureUrls = java.util.concurrent.ConcurrentHashMap<Any, String>()

    /** Keeps [url] as the picture of [search]; nothing is kept while disabled or for a null url. */
    fun setSearchPictureUrl(search: Any?, url: String?) {
        if (!enabled || search == null) return
        if (url == null) searchPictureUrls.remove(search) else searchPictureUrls[search] = url
    }

    /** Forgets the picture of [search], so that a new run of the search picks it again. */
    fun resetAdPictures(search: Any?) {
        if (search != null) searchPictureUrls.remove(search)
    }

    companion object {
        private val instance = AdPictureManager()

        @JvmStatic
        fun getInstance(): AdPictureManager = instance
    }
}
