/*
 * Singleton purchase repository built on the base repository with a fresh add-on state and feature
 * service. On success or error it sets the finished id on the current flow, swaps in a new empty
 * flow, then runs the base handling.
 */
package app.purchase2

import app.ads.api.ApiError
import com.ebay.app.velbemex.viewmodels.AddOnsState
import app.purchase.PurchasableFeaturesService
import com.ebay.app.quaveRia.models.PurchasableItemPackage
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Class to contain the logic when purchases complete
 */
object PurchaseRepository : BasePurchaseRepository(
    addOnState = AddOnsState(),
    purchasableFeaturesService = PurchasableFeaturesService()
) {
    /**
     * Gives Java callers a static instance getter that returns this object.
     */
    @JvmStatic
    val instance: PurchaseRepository
        get() = this

    private var currentIdFlow: MutableStateFlow<String> = MutableStateFlow("")

    override fun onPurchaseSuccess(id: String, result: PurchasableItemPackage) {
        currentIdFlow.value = id
        currentIdFlow = MutableStateFlow("")
        super.onPurchaseSuccess(id, result)
    }

    override fun onPurchaseError(id: String, apiError: ApiError) {
        currentIdFlow.value = id
        currentIdFlow = MutableStateFlow("")
        super.onPurchaseError(id, apiError)
    }
}
