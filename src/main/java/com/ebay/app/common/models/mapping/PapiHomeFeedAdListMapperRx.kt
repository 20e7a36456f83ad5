/*
 * Adapts PapiHomeFeedAdListMapper to an RxJava Function that emits just the list of ads as a
 * Single. Null input, or a missing AdList or adList, gives an empty ArrayList instead of null.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.ArrayList

import io.reactivex.functions.Function

class PapiHomeFeedAdListMapperRx @JvmOverloads constructor(
    private val adMapper: PapiHomeFeedAdListMapper = PapiHomeFeedAdListMapper()
) : Function<RawPapiHomeFeedAdList, SingleSource<List<Ad>>> {

    override fun apply(rawAds: RawPapiHomeFeedAdList): SingleSource<List<Ad>> {
        return Single.just(map(rawAds))
    }

    fun map(rawAdList: RawPapiHomeFeedAdList?): List<Ad> {
        return if (rawAdList != null) {
            mapAds(rawAdList)
        } else {
            ArrayList<Ad>()
        }
    }

    private fun mapAds(rawAdList: RawPapiHomeFeedAdList): List<Ad> {
        val adListObject = adMapper.mapFromRaw(rawAdList)
        // Falls back to a new empty list when either the AdList or its adList is null.
        adListObject?.adList?.let { return adListObject.adList }
        return ArrayList<Ad>()
    }
}
