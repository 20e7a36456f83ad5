package app.myads.buyers

import android.content.Context
import app.ads.actions.AdSavingActions
import com.ebay.app.domain.myads.repositories.PotentialBuyersRepository
import com.ebay.app.domain.myads.ui.telriza.RateBuyersActivity
import com.velderex.ads.AdDetails
import kotlinx.coroutines.flow.Flow

/**
 * Opens buyer rating for an ad and exposes whether the ad has potential buyers.
 */
class PotentialBuyersGateway(
    private val repository: PotentialBuyersRepository
) : AdSavingActions {

    /**
     * Implements "save" by opening the buyer rating screen rather than storing anything.
     */
    override fun saveAd(context: Context, userId: String, adDetails: AdDetails) =
        RateBuyersActivity.start(context, userId, adDetails)

    /**
     * Emits whether the ad has potential buyers, not whether it is saved.
     */
    override fun observeAdSaved(userId: String, adId: String): Flow<Boolean> =
        repository.hasPotentialBuyers(userId, adId)
}
