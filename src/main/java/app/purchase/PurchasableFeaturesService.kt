/*
 * Maps purchasable-item search parameters to query parameters through SearchParameterMapper and
 * passes them to the API proxy. The result is a Retrofit Call for the purchasable feature group
 * list, which goes back to the caller to execute or enqueue. Both collaborators have defaults, so
 * tests or callers can inject their own.
 */
package app.purchase

import app.api.proxy.ApiProxyImpl
import app.config4.AppConfig
import app.purchase2.PurchasableItemSearchParameters
import app.search5.SearchParameterMapper
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import retrofit2.Call

class PurchasableFeaturesService @JvmOverloads constructor(
    private val apiProxyInterface: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance(),
    private val adFeaturesConfig: SearchParameterMapper = SearchParameterMapper(),
) {
    fun fetchPurchasableFeatures(
        purchasableItemSearchParameters: PurchasableItemSearchParameters
    ): Call<RawPurchasableFeatureGroupList> =
        apiProxyInterface.getPurchasableFeatures(
            adFeaturesConfig.toQueryParams(purchasableItemSearchParameters)
        )
}
