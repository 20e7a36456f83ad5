/*
 * Composable flag whose only result is false, whatever the build.
 */
package app.helpers

import androidx.compose.runtime.Composable

object ThemeHelper {
    @Composable
    fun enableDarkModeInDebug(): Boolean {
        return false
    }
}
