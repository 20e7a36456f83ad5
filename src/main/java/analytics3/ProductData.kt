/*
 * Holds one product's fields and turns them into a Bundle keyed by Firebase's standard item
 * parameters, plus a custom "ad_id" key.
 */
package analytics3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

data class ProductData(
	val id: String,
	val name: String,
	val category: String,
	val brand: String,
	val adId: String?,
	val couponCode: String?,
	val price: Double,
	val quantity: Int,
	val itemVariant: Int
) {
	fun toBundle() = Bundle().also {
		it.putString(FirebaseAnalytics.Param.ITEM_ID, id)
		it.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
		it.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
		it.putString(FirebaseAnalytics.Param.ITEM_BRAND, brand)
		// Null ad id and coupon code are stored as empty strings, so every key is always present
		// in the bundle.
		it.putString("ad_id", adId ?: "")
		it.putString(FirebaseAnalytics.Param.COUPON, couponCode ?: "")
		it.putDouble(FirebaseAnalytics.Param.PRICE, price)
		it.putInt(FirebaseAnalytics.Param.QUANTITY, quantity)
		it.putInt(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
	}
}
