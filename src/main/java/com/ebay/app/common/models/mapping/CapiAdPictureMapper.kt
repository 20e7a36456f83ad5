/*
 * Wraps AdPictureMapper so a raw CAPI picture becomes a new AdPicture. It works either directly
 * through map or as an RxJava Function that yields a Single for flatMap-style chains.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.RawCapiPicture

import io.reactivex.Single
import io.reactivex.SingleSource

import io.reactivex.functions.Function

class CapiAdPictureMapper(private val pictureMapper: AdPictureMapper = AdPictureMapper()) :
    Function<RawCapiPicture, SingleSource<AdPicture>> {

    fun map(rawPicture: RawCapiPicture): AdPicture {
        val picture = AdPicture()
        pictureMapper.mapOnto(rawPicture, picture)
        return picture
    }

    override fun apply(rawPicture: RawCapiPicture): SingleSource<AdPicture> {
        return Single.just(map(rawPicture))
    }

}
