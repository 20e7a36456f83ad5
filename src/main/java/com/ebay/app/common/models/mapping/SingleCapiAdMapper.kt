/*
 * Adapts CapiAdMapper to RxJava: the RawCapiAd emitted by the Single is converted inside map, and
 * an error from the source or the mapper reaches subscribers as an error.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawCapiAd
import io.reactivex.Single

class SingleCapiAdMapper (private val capiAdMapper: CapiAdMapper = CapiAdMapper()) {
    fun mapFromRaw(rawAd: Single<RawCapiAd>): Single<Ad> {
        return rawAd.map { rawCapiAd ->
           capiAdMapper.mapFromRaw(rawCapiAd)
        }
    }
}
