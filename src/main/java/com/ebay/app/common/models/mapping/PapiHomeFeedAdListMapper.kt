/*
 * Builds an AdList from a raw home feed list by mapping each ad with PapiHomeFeedAdMapper. map
 * stores its result in the adList field, which mapAds then fills, so mapAds depends on map setting
 * it first. mapFromRaw returns null for null input, while map returns an empty AdList.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList

import java.util.ArrayList

import app.api.proxy.Mapper

class PapiHomeFeedAdListMapper @JvmOverloads constructor(private val adMapper: PapiHomeFeedAdMapper = PapiHomeFeedAdMapper()) :
    Mapper<AdList?, RawPapiHomeFeedAdList> {

    override fun mapFromRaw(rawValue: RawPapiHomeFeedAdList?): AdList? {
        return rawValue?.let { map(rawValue) }
    }

    fun map(rawAdList: RawPapiHomeFeedAdList?): AdList {
        // Each call replaces the field with a new AdList, so lists returned earlier are not
        // changed by later calls.
        adList = AdList()

        if (rawAdList != null) {
            // Without any ads the total is set to Int.MAX_VALUE
            val totalAds = rawAdList.ads?.size?.takeIf { it != 0 } ?: Int.MAX_VALUE
            adList.totalAds = totalAds

            mapAds(rawAdList)
        }

        return adList
    }

    private fun mapAds(rawAdList: RawPapiHomeFeedAdList) {
        val adArrayList = ArrayList<Ad>()
        // A null ads list leaves an empty list; otherwise ads keep their feed order.
        rawAdList.ads?.forEach { adArrayList.add(adMapper.mapFromRaw(it)) }
        adList.adList = adArrayList
    }

    /**
     * Member fields (used as working data structure)
     */
    private lateinit var adList: AdList
}
