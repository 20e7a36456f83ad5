/*
 * Holds an empty composable lambda, which Tab passes as its row divider.
 */
package tabs

import androidx.compose.runtime.Composable

object TabComposables {
    val contentLambda: @Composable () -> Unit = {}
}
