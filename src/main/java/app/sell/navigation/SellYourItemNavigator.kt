/*
 * Implements CheckoutNavigator by mapping each navigation request onto a sell-your-item, checkout
 * or repost screen, and it holds no state of its own. Most methods pass their arguments straight
 * to a static starter. openCheckoutWithAddOns first converts the selected add-ons into purchasable
 * features, then builds an order and a small string map from the ad before starting the checkout
 * flow.
 */
package app.sell.navigation

import android.content.Context
import app.ads.actions.CheckoutNavigator
import com.ebay.app.syi.checkout.ui.CheckoutFlowActivity
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity
import com.ebay.app.syi.repost.RepostBumpUpChoiceActivity
import com.velderex.ads.AdDetails
import com.velderex.navigation.CheckoutAddOn

class SellYourItemNavigator : CheckoutNavigator {

    override fun openHome(context: Context) {
        TitleCategoriserActivity.start(context)
    }

    override fun openCheckout(context: Context, adDetails: AdDetails) {
        // A plain checkout request opens the ad in the sell-your-item edit screen rather than in
        // the checkout flow.
        SellYourItemActivity.launchEdit(context, adDetails)
    }

    override fun openCheckoutWithAddOns(context: Context, adDetails: AdDetails, selectedAddOns: List<CheckoutAddOn>) {
        // Each add-on becomes an available, non-bundle feature repeated per day, with its
        // description as both description and only long description line.
        val syiFeatures = selectedAddOns.map { addOn ->
            PurchasableFeatureSyi(
                null,
                name = addOn.featureType,
                localisedLabel = addOn.label,
                longDescriptionList = listOf(addOn.description),
                description = addOn.description,
                amount = addOn.price,
                isBundle = false,
                duration = addOn.durationDays,
                durationUnit = "DAY",
                displayOption = addOn.displayOption,
                isAvailable = true
            )
        }
        // The order pairs the ad with the converted features, so an empty add-on list starts
        // checkout with no features.
        val orderInfo = OrderInfo(
            ad = adDetails,
            purchasableFeatures = syiFeatures
        )
        // Missing title, category or image values are sent as empty strings, so the map always
        // holds all three keys.
        val categoryConfig = HashMap<String, String>().apply {
            put("title", adDetails.title ?: "")
            put("categoryId", adDetails.category?.id ?: "")
            // The image is the first link of the first picture, and it falls back to an empty
            // string if any step is null or empty.
            put("imageUrl", adDetails.pictures?.firstOrNull()?.links?.firstOrNull()?.href ?: "")
        }
        CheckoutFlowActivity.start(context, orderInfo, categoryConfig)
    }

    override fun openSimilarAds(context: Context, categoryId: String, similarAdId: String, locationId: String) {
        // Nothing is launched unless both a category and a similar-ad id are given.
        if (categoryId.isNotEmpty() && similarAdId.isNotEmpty()) {
            // locationId is passed through as given, even when it is empty.
            context.startActivity(
                SellYourItemActivity.createIntentForCategory(
                    context,
                    categoryId,
                    AdCreatingStatus.Post,
                    similarAdId = similarAdId,
                    locationId = locationId
                )
            )
        }
    }

    override fun startBundlePage(context: Context, adDetails: AdDetails, selectedAddons: List<String>?, isRepost: Boolean) {
        // selectedAddons may be null and is forwarded unchanged along with the repost flag.
        SellYourItemActivity.launch(context, adDetails, selectedAddons, isRepost)
    }

    override fun openPaymentOptions(context: Context, adDetails: AdDetails) {
        // Payment options are shown through the repost bump-up choice screen for the ad.
        RepostBumpUpChoiceActivity.start(context, adDetails)
    }
}
