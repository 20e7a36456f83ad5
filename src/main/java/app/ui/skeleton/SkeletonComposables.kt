/*
 * Holds fixed composable lambdas for a loading skeleton screen. They provide a top bar with a
 * small share icon button, an empty content slot, and content that draws the loading skeleton
 * inside the padding it is given.
 */
package app.ui.skeleton

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.icons.MeteorIcons
import app.icons.Share
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton

object SkeletonComposables {

    val topBarContent: @Composable RowScope.() -> Unit = {
        val onShare = remember { {} }
        IconButton(
            onClick = onShare,
            contentDescription = "Share",
            icon = MeteorIcons.Share,
            size = ComponentSize.Small
        )
    }

    val emptyContent: @Composable () -> Unit = {}

    val paddedContent: @Composable (PaddingValues) -> Unit = { padding ->
        VelbeMexLoadingSkeleton(modifier = Modifier.padding(padding))
    }
}
