package app.adcard

import app.config4.AppConfig
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.SaveSearchNudge

/**
 * Inserts a SaveSearchNudge after the organic ad at adjusted position 23 of the ad list.
 */
class SaveSearchNudgeInjector @JvmOverloads constructor(private val appConfig: AppConfig = AppConfig.getInstance()) {
    fun insertNudges(adList: MutableList<Ad>, currentPosition: Int) {
        // A page that starts after adjusted position 23 cannot contain that position, so the list
        // is left as it is.
        if (currentPosition <= 23) {
            // Counts organic ads only, starting from the adjusted position of the first one
            var position = currentPosition
            val newList: ArrayList<Ad> = ArrayList()
            val n = adList.size
            for (i in 0 until n) {
                val currentAd: Ad = adList.get(i)
                val nextAd = if (i + 1 < adList.size) adList.get(i + 1) else null
                newList.add(currentAd)
                if (currentAd.isOrganicAd()) {
                    // Skips the insert when a nudge already follows this ad, so running the method
                    // again on the same list adds no duplicate.
                    if (nextAd == null || nextAd.adProvider != AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
                        insertNudgeAt(newList, position)
                    }
                    // Only organic ads advance the count. For example, a page starting at 20 gets
                    // the nudge after its fourth organic ad.
                    position++
                }
            }
            adList.clear()
            adList.addAll(newList)
        }
    }

    private fun insertNudgeAt(newAdList: ArrayList<Ad>, position: Int) {
        if (position == 23) {
            newAdList.add(SaveSearchNudge())
        }
    }

    companion object
}
