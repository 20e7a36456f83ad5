/*
 * Maps a stream of one feed item to its delete reasons as DeleteAdListener values of id name and
 * localized name, moving the configured default reason last.
 */
package com.ebay.app.myAds.repositories

import com.ebay.app.common.config.DefaultAppConfig
import deletereasons.DeleteAdListener
import io.reactivex.Single

class DeleteAdReasonMapper @JvmOverloads constructor(val appConfig: DefaultAppConfig = DefaultAppConfig.instance) {

    fun mapObservable(adDeleteReasonsRX : Single<HomeFeedAdListItem>) : Single<List<DeleteAdListener>> {
        // A null reason list yields an empty list.
        return adDeleteReasonsRX.map {
            // The reason matching the configured default id name is sorted last
            (it.mRawDeleteReasons?.sortedWith(Comparator { lhs: HomeFeedLibertyAdItem, rhs: HomeFeedLibertyAdItem ->
                when {
                    // Ranking the left item higher puts it after the other; sortedWith is stable,
                    // so [a, default, b] becomes [a, b, default].
                    !lhs.idName.isNullOrEmpty() && lhs.idName == appConfig.defaultIdName -> 1
                    !rhs.idName.isNullOrEmpty() && rhs.idName == appConfig.defaultIdName -> -1
                    else -> 0
                }
            })
                ?.map { it -> DeleteAdListener(it.idName, it.localizedName) }
                ?: emptyList())
        }
    }
}
