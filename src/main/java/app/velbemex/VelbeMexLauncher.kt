/*
 * Implements AdStatusNavigator. Status observation is handed straight to the repository's unpause
 * flow. Opening reads the feature flag at call time and starts the V2 activity when the flag is
 * on, otherwise the original activity.
 */
package app.velbemex

import android.content.Context
import app.ads.actions.AdStatusNavigator
import com.ebay.app.velbemex.repositories.AdRepository
import com.ebay.app.velbemex.ui.VelbeMexActivity
import com.ebay.app.velbemex.ui.VelbeMexActivityV2
import kotlinx.coroutines.flow.Flow

class VelbeMexLauncher(
    private val repository: AdRepository,
    private val featureFlags: VelbeMexFeatureFlags,
) : AdStatusNavigator {

    override fun observeAdStatus(userId: String, adId: String): Flow<Unit> {
        return repository.unpauseAd(userId, adId)
    }

    override fun openAdStatus(
        context: Context,
        userId: String,
        adId: String
    ) {
        if (featureFlags.isVelbeMexEnabled) {
            VelbeMexActivityV2.start(context, userId, adId)
        } else {
            VelbeMexActivity.start(context, userId, adId)
        }
    }
}
