/*
 * Keeps one PurchasableItemPackage per ad id and reports each load to the registered
 * RepositoryListeners. loadPackage answers from the map when it can; otherwise it announces
 * onLoading, asks PurchasableFeaturesService through a Retrofit enqueue, and routes the reply to
 * onPurchaseSuccess, which stores and announces, or to onPurchaseError, which only announces.
 * invalidatePackage removes an entry, so the next loadPackage goes back to the server. The package
 * map and the listener set are concurrent collections from java.util.concurrent.
 */
package app.purchase2

import app.ads.api.ApiError
import app.purchase.PurchasableFeaturesService
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.RepositoryListener
import com.ebay.app.quaveRia.models.PurchasableFeature
import com.ebay.app.quaveRia.models.PurchasableItemPackage
import com.ebay.app.quaveRia.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.velbemex.viewmodels.AddOnsState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Loads and keeps the purchasable features (the package) of each ad, by ad id, and tells the
 * registered listeners when a package starts loading, arrives or fails.
 */
open class BasePurchaseRepository(
    protected val addOnState: AddOnsState,
    private val purchasableFeaturesService: PurchasableFeaturesService
) {
    /**
     * Holds finished packages only; a request still in flight leaves no entry, so two loads of one
     * ad before the first reply both reach the server.
     */
    private val packages = ConcurrentHashMap<String, PurchasableItemPackage>()
    /**
     * A copy-on-write set: adding the same listener twice keeps one entry, and iteration works on
     * a snapshot, so a listener may remove itself inside a callback.
     */
    private val listeners = CopyOnWriteArraySet<RepositoryListener<PurchasableItemPackage>>()

    fun addListener(listener: RepositoryListener<PurchasableItemPackage>) {
        listeners.add(listener)
    }

    fun removeListener(listener: RepositoryListener<PurchasableItemPackage>) {
        listeners.remove(listener)
    }

    /**
     * False both when no package is kept for the ad and when the kept package has no features.
     */
    fun hasFeatures(adId: String): Boolean = packages[adId]?.hasFeatures() == true

    fun getFeatures(adId: String): List<PurchasableFeature> = packages[adId]?.features.orEmpty()

    fun getPackage(adId: String): PurchasableItemPackage? = packages[adId]

    /** Drops the kept package of the ad, so the next load asks the server again. */
    fun invalidatePackage(adId: String) {
        packages.remove(adId)
    }

    /**
     * Same as loadPackage: it takes the cache and the network path alike.
     */
    fun loadFeaturesForAd(ad: Ad) = loadPackage(ad)

    /** Delivers the kept package of the ad, or loads it from the server. */
    fun loadPackage(ad: Ad) {
        val adId = ad.id
        // Cached path: listeners get onLoaded at once, with no onLoading first and no network
        // call.
        packages[adId]?.let { cached ->
            listeners.forEach { it.onLoaded(adId, cached) }
            return
        }
        listeners.forEach { it.onLoading(adId) }
        val parameters = PurchasableItemSearchParameters(
            categoryId = ad.categoryId.orEmpty(),
            locationId = ad.locationId.orEmpty(),
            adId = adId
        )
        purchasableFeaturesService.fetchPurchasableFeatures(parameters)
            .enqueue(object : Callback<RawPurchasableFeatureGroupList> {
                override fun onResponse(
                    call: Call<RawPurchasableFeatureGroupList>,
                    response: Response<RawPurchasableFeatureGroupList>
                ) {
                    val body = response.body()
                    // isSuccessful covers HTTP codes 200 to 299; a success code with a null body
                    // is treated as an error here.
                    if (response.isSuccessful && body != null) {
                        onPurchaseSuccess(adId, toPackage(body))
                    } else {
                        onPurchaseError(adId, ApiError.fromResponse(response))
                    }
                }

                override fun onFailure(call: Call<RawPurchasableFeatureGroupList>, t: Throwable) {
                    // Any throwable, whether from the transport or from the request, becomes
                    // ApiError.networkError(); t itself is not passed on.
                    onPurchaseError(adId, ApiError.networkError())
                }
            })
    }

    /** Keeps the package of the ad and hands it to the listeners. */
    open fun onPurchaseSuccess(id: String, result: PurchasableItemPackage) {
        packages[id] = result
        listeners.forEach { it.onLoaded(id, result) }
    }

    /**
     * Nothing is stored on failure, so a later loadPackage for this ad asks the server again.
     */
    open fun onPurchaseError(id: String, apiError: ApiError) {
        listeners.forEach { it.onFailed(id, apiError) }
    }

    /** One feature per priced option of every feature of every group. */
    private fun toPackage(groups: RawPurchasableFeatureGroupList): PurchasableItemPackage {
        val features = mutableListOf<PurchasableFeature>()
        // Null group, feature and option lists count as empty. Two groups, the first with one
        // feature of 3 options and the second with one feature of 1 option, give 4 features.
        groups.supportedFeatureGroups.orEmpty().forEach { group ->
            group.features.orEmpty().forEach { rawFeature ->
                rawFeature.options.orEmpty().forEach { option ->
                    features.add(PurchasableFeature().apply {
                        name = rawFeature.name
                        featureGroup = group.name
                        // amount is set only when the price string parses as a BigDecimal: "4.99"
                        // gives 4.99, while "£4.99" or a missing price leaves the default of
                        // PurchasableFeature. currencyCode is copied in either case.
                        option.featurePrice?.amount?.toBigDecimalOrNull()?.let { amount = it }
                        currencyCode = option.featurePrice?.currency
                    })
                }
            }
        }
        return PurchasableItemPackage(features, mutableListOf())
    }
}
