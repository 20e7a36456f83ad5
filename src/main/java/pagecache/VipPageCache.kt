package pagecache

/**
 * The ad lists the legacy ad page swipes through, kept by loader id for as long as the page is open.
 */
class VipPageCache {
    val loadedPages: MutableMap<String?, LoadedPage> = mutableMapOf()

    /** One list of ad ids that can grow at its end. */
    interface LoadedPage {
        val adIds: List<String>

        fun isAtEnd(position: Int): Boolean

        fun loadMore()
    }
}
