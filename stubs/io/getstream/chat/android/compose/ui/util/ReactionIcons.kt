// Stand-in for the unserved Stream Chat SDK (compose util): reaction icons and the factory the theme uses.
package io.getstream.chat.android.compose.ui.util

import androidx.annotation.DrawableRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter

data class ReactionDrawable(@DrawableRes val iconResId: Int, @DrawableRes val selectedIconResId: Int)

data class ReactionIcon(val painter: Painter, val selectedPainter: Painter) {
    fun getPainter(isSelected: Boolean): Painter = if (isSelected) selectedPainter else painter
}

interface ReactionIconFactory {
    fun isReactionSupported(type: String): Boolean

    @Composable
    fun createReactionIcon(type: String): ReactionIcon

    @Composable
    fun createReactionIcons(): Map<String, ReactionIcon>

    companion object {
        fun defaultFactory(): ReactionIconFactory = DefaultReactionIconFactory()
    }
}

private class DefaultReactionIconFactory : ReactionIconFactory {
    /**
     * Only four reaction types are supported, drawn with Material vector icons. The SDK's default
     * factory also supports "sad" and draws its icons from drawable resources.
     */
    private val icons: Map<String, Pair<ImageVector, ImageVector>> = linkedMapOf(
        "like" to (Icons.Outlined.ThumbUp to Icons.Filled.ThumbUp),
        "love" to (Icons.Outlined.Favorite to Icons.Filled.Favorite),
        "haha" to (Icons.Outlined.Face to Icons.Filled.Face),
        "wow" to (Icons.Outlined.Star to Icons.Filled.Star),
    )

    override fun isReactionSupported(type: String): Boolean = icons.containsKey(type)

    @Composable
    override fun createReactionIcon(type: String): ReactionIcon {
        val pair = requireNotNull(icons[type]) { "Unsupported reaction type $type" }
        return ReactionIcon(rememberVectorPainter(pair.first), rememberVectorPainter(pair.second))
    }

    @Composable
    override fun createReactionIcons(): Map<String, ReactionIcon> = icons.keys.associateWith { createReactionIcon(it) }
}
