/*
 * Declares a suspending loader that returns one HierarchicalItemResult, given a force flag, a
 * Context and an optional error message.
 */
package hierarchy

import android.content.Context
import com.velderex.categorylocation.api.models.HierarchicalItemResult

interface HierarchicalDataSource<out T> {

    suspend fun getData(
        force: Boolean,
        context: Context,
        defaultErrorMessage: String? = null
    ): HierarchicalItemResult

}
