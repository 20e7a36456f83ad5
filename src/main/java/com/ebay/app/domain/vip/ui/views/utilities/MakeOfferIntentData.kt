/*
 * Combines an AdDetails2 and a PaymentMakeOffer.MakeOfferData into one flat record of Strings for
 * the make-offer flow. The companion's createIntentData fills it by turning numbers into text and
 * missing values into empty strings.
 */
package com.ebay.app.domain.vip.ui.views.utilities

import app.ad.details.AdDetails2

data class MakeOfferIntentData(
  val adId: String,
  val adTitle: String,
  val adPicture: String,
  val adPrice: String,
  val priceType: String,
  val locationName: String,
  val locationId: String,
  val highestOfferPrice: String,
  val minimumOfferPrice: String,
  val currentOfferPrice: String,
  val sellerName: String
) {
  companion object {
    /**
     * Creates a MakeOfferIntentData from the ad details.
     * @param adDetails The ad details.
     * @param makeOfferData The make offer data from the ad.
     * @return MakeOfferIntentData instance.
     */
    fun createIntentData(
      adDetails: AdDetails2,
      makeOfferData: PaymentMakeOffer.MakeOfferData
    ): MakeOfferIntentData {
      // Each nullable source falls back to "", so no field is null. For example, an ad with no
      // images gives adPicture "". The id, price amount and location id are converted with
      // toString.
      return MakeOfferIntentData(
        adId = adDetails.id.toString(),
        adTitle = adDetails.adHeadingData.title,
        adPicture = adDetails.media?.images?.firstOrNull()?.url ?: "",
        adPrice = adDetails.adPriceData.amount.toString(),
        priceType = adDetails.adPriceData.priceType,
        locationName = adDetails.adLocationData.locationName ?: "",
        locationId = adDetails.adLocationData.locationId.toString(),
        highestOfferPrice = makeOfferData.highestOfferPrice ?: "",
        minimumOfferPrice = makeOfferData.minimumOfferPrice ?: "",
        currentOfferPrice = makeOfferData.currentOfferPrice ?: "",
        sellerName = adDetails.adPosterData.name
      )
    }
  }
}
