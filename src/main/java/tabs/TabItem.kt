/*
 * Describes one tab: its title, content and an optional icon, which Tab rejects.
 */
package tabs

import androidx.compose.runtime.Composable
import app.icons.NamedIcon

data class TabItem(
    val title: String,
    val icon: NamedIcon? = null, // optional
    val content: @Composable () -> Unit,
)
