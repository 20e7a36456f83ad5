/*
 * Builds analytics events for ad forms. sendFeatureAdEvent sends a feature-purchase transaction
 * and uses toEventItems to turn each purchased feature into one product entry. addAdFields adds
 * values read from form fields to an existing AnalyticsBuilder and returns that builder for
 * chaining.
 */
package app.syi.analytics

import app.syi.fielditem.FormField
import app.syi.fielditem.describeField
import app.syi.ui.PurchasableFeatures
import adform.viewdata.GroupViewData
import adform.viewdata.PhotosUploadViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData
import analytics3.ProductData
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder

internal fun sendFeatureAdEvent(
    eventName: String,
    action: String,
    pageName: String,
    groupName: String = "",
    payment: String,
    orderId: Int?,
    totalPrice: Double,
    ad: AdDetails,
    items: List<PurchasableFeatureSyi>?,
    label: String? = null,
    promoCode: String? = null
) {
    AnalyticsBuilder().apply {
        // The order id becomes its own parameter only on the success event. For any event it still
        // reaches the transaction as transactionId.
        if (orderId != null && eventName == "FeatureAdSuccess") {
            setParam("order_id", orderId.toString())
        }
        setAdDetails(ad)
        // A null label becomes empty, so label "Buy" gives "Buy Items:" followed by the formatted
        // feature list.
        setLabel("${label.orEmpty()} Items:${PurchasableFeatures.formatFeatureList(items)}")
        setPageName(pageName)
        setTestGroup(groupName)
        setParam("discount_code", promoCode)
        setTransaction(
            products = items?.toEventItems(ad, promoCode),
            sourcePage = pageName,
            paymentType = payment,
            action = action,
            transactionId = orderId?.toString(),
            orderTotal = totalPrice,
            adCategoryId = ad.category?.id.orEmpty(),
        ).setAdId(ad.id).trackEvent(eventName)
    }
}

/**
 * Maps each feature to one ProductData with quantity 1. Brand is the ad's first location id, or
 * empty when there are no locations.
 */
internal fun List<PurchasableFeatureSyi>.toEventItems(ad: AdDetails, promoCode: String?) = map {
    ProductData(
        id = it.name,
        name = it.localisedLabel,
        category = ad.category?.id.orEmpty(),
        brand = ad.locations?.firstOrNull()?.id.orEmpty(),
        adId = ad.id,
        couponCode = promoCode,
        price = it.amount,
        quantity = 1,
        itemVariant = it.duration,
    )
}

internal fun AnalyticsBuilder.addAdFields(data: List<FormField>) = apply {
    for (field in data) {
        when {
            field is GroupViewData && field.viewData.id == "PRICE_FIELD" -> {
                // The always-true predicate takes the first TextViewData in the group. Its text is
                // cut at the first dot, so "12.50" is sent as "12".
                findFirstOfType(TextViewData::class, field) { true }?.run {
                    setParam("ad_price", text.substringBefore("."))
                }
            }

            field is TextViewData && field.viewData.id == "description" ->
                setParam("ad_description_length", field.text.length.toString())

            field is PhotosUploadViewData ->
                setParam("ad_image_count", field.photoInfoList.size.toString())

            field is SingleSelectionViewData && field.viewData.id == "adType" -> {
                setParam("ad_type", field.describeField())
            }
        }
    }
}
