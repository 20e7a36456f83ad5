/*
 * Builds the constraint layout for an image message from the other party: the profile image and
 * name view sit at the parent's start, and a barrier after them positions the message and
 * timestamp. The message and timestamp stack vertically between the parent's top and bottom, and
 * the content view sits after the message.
 */
package com.belrevex.messageBox.layouts

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

internal class CounterPartyImageMessageLayout : MessageLayout(null) {

    /**
     * Read once, when the layout is constructed, from the MessageBox singleton's config.
     */
    override val style: MessageStyle = MessageBox.getInstance().getConfig().getStyles().getCounterPartyImageMessageStyle()

    // A target id of 0 means the parent layout.
    override fun getConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit = {

        profileImageView().invoke {
            // Aligning its bottom with the message's bottom keeps the avatar level with the
            // message's lower edge.
            connect(Side.START to Side.START of 0 margin constraintLayout.context.dip(8), Side.BOTTOM to Side.BOTTOM of messageView())
        }
        nameView().invoke {
            // The name view gets the same constraints as the profile image, so the two views
            // overlap.
            connect(Side.START to Side.START of 0 margin constraintLayout.context.dip(8), Side.BOTTOM to Side.BOTTOM of messageView())
        }

        val profileImageBarrier = R.id.mb_id_profileImageBarrier
        // Barrier on the end side (6) of both views, without margin
        createBarrier(profileImageBarrier, 6, 0, profileImageView().getId(), nameView().getId())

        messageView().invoke {
            // Starting from the barrier keeps the message clear of whichever of the profile image
            // or name view extends further.
            connect(Side.START to Side.END of profileImageBarrier margin constraintLayout.context.dip(8),
                    Side.TOP to Side.TOP of 0 margin constraintLayout.context.dip(4),
                    Side.BOTTOM to Side.TOP of timestampView() margin constraintLayout.context.dip(4))

            e(0f)
            // The value is 75% of the screen width in pixels, so a 1080 px wide display gives 810.
            f((constraintLayout.resources.displayMetrics.widthPixels * 0.75).toInt())

            d(1)
        }

        timestampView().invoke {
            // The timestamp is tied to the message's bottom and the parent's bottom, closing the
            // vertical link with the message view.
            connect(Side.START to Side.END of profileImageBarrier margin constraintLayout.context.dip(8),
                    Side.TOP to Side.BOTTOM of messageView() margin constraintLayout.context.dip(2),
                    Side.BOTTOM to Side.BOTTOM of 0 margin constraintLayout.context.dip(4))

            e(0f)

            d(1)
        }

        contentView().invoke {
            // Placed after the message view, and tied to the parent's top and bottom.
            connect(Side.START to Side.END of messageView() margin constraintLayout.context.dip(8),
                    Side.TOP to Side.TOP of 0 margin constraintLayout.context.dip(4),
                    Side.BOTTOM to Side.BOTTOM of 0 margin constraintLayout.context.dip(4))

            e(0f)

            d(1)
        }
    }
}
