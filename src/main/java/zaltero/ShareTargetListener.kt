/*
 * Callback interface that ZalteRoDialogFragment implements to receive the chosen share target.
 */
package zaltero

import android.content.pm.ResolveInfo

interface ShareTargetListener {
    fun onTargetSelected(resolveInfo: ResolveInfo)
}
