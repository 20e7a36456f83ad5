/*
 * Maps five reaction type strings to pairs of drawable resources and turns them into Compose
 * painters for the Stream chat reaction UI. The single map is the source for all three overrides.
 * createReactionIcons builds one icon per key by calling createReactionIcon, and
 * isReactionSupported checks the same keys. A type missing from the map throws in
 * createReactionIcon, so callers should check isReactionSupported first.
 */
package com.drarotor.au.app.messages.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.drarotor.au.app.messages.R
import io.getstream.chat.android.compose.ui.util.ReactionDrawable
import io.getstream.chat.android.compose.ui.util.ReactionIcon
import io.getstream.chat.android.compose.ui.util.ReactionIconFactory

class MessageReactionIconFactory : ReactionIconFactory {

    /**
     * Each entry pairs the normal icon with the selected icon, and "sad" uses the thumbs-down
     * drawables. Adding a key here adds it both to the supported set and to the full icon map.
     */
    private val reactionIconSpecs = mapOf(
        "like" to ReactionDrawable(
            R.drawable.messages_reaction_thumbs_up,
            R.drawable.messages_reaction_thumbs_up_selected
        ),
        "love" to ReactionDrawable(
            R.drawable.messages_reaction_love,
            R.drawable.messages_reaction_love_selected
        ),
        "haha" to ReactionDrawable(
            R.drawable.messages_reaction_happy,
            R.drawable.messages_reaction_happy_selected
        ),
        "wow" to ReactionDrawable(
            R.drawable.messages_reaction_wow,
            R.drawable.messages_reaction_wow_selected
        ),
        "sad" to ReactionDrawable(
            R.drawable.messages_reaction_thumbs_down,
            R.drawable.messages_reaction_thumbs_down_selected
        ),
    )

    /**
     * Must run inside composition, because each icon is built with painterResource.
     */
    @Composable
    override fun createReactionIcons(): Map<String, ReactionIcon> =
        reactionIconSpecs.keys
            .associateWith { type -> createReactionIcon(type) }

    override fun isReactionSupported(type: String): Boolean =
        reactionIconSpecs.containsKey(type)

    @Composable
    override fun createReactionIcon(type: String): ReactionIcon {
        // A type that is not in the map, such as "angry", raises IllegalArgumentException instead
        // of returning a fallback icon.
        val iconSpec = reactionIconSpecs[type]
            ?: throw IllegalArgumentException("Required value was null.")
        return ReactionIcon(
            painterResource(iconSpec.iconResId),
            painterResource(iconSpec.selectedIconResId)
        )
    }

    internal companion object {
        const val maxIcons = 8
    }
}
