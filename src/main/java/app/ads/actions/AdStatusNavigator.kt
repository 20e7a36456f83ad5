/*
 * Declares opening an ad's status screen for a user and a flow of Unit signals for that ad's
 * status.
 */
package app.ads.actions

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface AdStatusNavigator {
    fun openAdStatus(context: Context, userId: String, adId: String)
    fun observeAdStatus(userId: String, adId: String): Flow<Unit>
}
