/*
 * Declares saving an ad for a user and a flow that reports whether that user's ad is saved.
 */
package app.ads.actions

import android.content.Context
import com.velderex.ads.AdDetails
import kotlinx.coroutines.flow.Flow

interface AdSavingActions {
    fun saveAd(context: Context, userId: String, adDetails: AdDetails)

    fun observeAdSaved(userId: String, adId: String): Flow<Boolean>
}
