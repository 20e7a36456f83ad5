/*
 * Holds two composable lambdas that each draw a 24 dp icon with no content description. Because
 * they live in an object, each lambda is created once and the same instance is shared by every
 * caller.
 */
package app.profile2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.GumtreePay
import app.icons.MeteorIcons
import app.icons.Phone

internal object ComposableSingletons {
    /**
     * Draws the Phone icon.
     */
    val iconLambdaSecondary: @Composable () -> Unit = {
        Icon(
            imageVector = MeteorIcons.Phone,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
    /**
     * Draws the GumtreePay icon.
     */
    val iconLambdaPrimary: @Composable () -> Unit = {
        Icon(
            imageVector = MeteorIcons.GumtreePay,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}
