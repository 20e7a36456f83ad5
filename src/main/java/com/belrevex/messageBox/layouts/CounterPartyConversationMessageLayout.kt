/*
 * Lays out a counterparty message: the two profile images sit 8dp from the parent's start edge,
 * and a barrier after them anchors the text bubble and its status line. Image and audio thumbnails
 * then follow the bubble's end. The style is read from the shared MessageBox configuration, and
 * getConstraints returns a lambda for a ConstraintSetBuilder to run.
 */
package com.belrevex.messageBox.layouts

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

class CounterPartyConversationMessageLayout :
    BaseLayout() {

    /**
     * Read once, when the layout object is built, so MessageBox.instance must already be
     * configured by then.
     */
    override val messageStyle: MessageStyle =
        MessageBox.instance.configuration.messageStyles.counterPartyStyle

    /**
     * with(constraintLayout) makes dip() and resources resolve against the given layout; the inner
     * braces build a lambda that is returned, not run.
     */
    override fun getConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit =
        with(constraintLayout) {
            {
                messageProfileImage {
                    connect(
                        START to START of PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of messageBubbleText
                    )
                }

                // Same constraints as the profile image, so the two images occupy one spot,
                // bottom-aligned with the bubble.
                messageAuthorImage {
                    connect(
                        START to START of PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of messageBubbleText
                    )
                }

                // both profile images share one barrier that the message content starts after
                val barrierId = R.id.mb_id_profileImageBarrier
                // The barrier follows the END of whichever image reaches further, so the content
                // clears the wider one.
                createBarrier(barrierId, Barrier.END, 0, messageProfileImage.id, messageAuthorImage.id)

                // Text and status link to each other vertically, forming a chain between parent
                // top and bottom.
                messageBubbleText {
                    connect(
                        START to END of barrierId margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(4),
                        BOTTOM to TOP of messageBubbleStatus margin dip(4)
                    )
                    e(0f)
                    // the bubble takes at most three quarters of the screen width
                    f((resources.displayMetrics.widthPixels * 0.75).toInt())
                    d(1)
                }

                messageBubbleStatus {
                    connect(
                        START to END of barrierId margin dip(8),
                        TOP to BOTTOM of messageBubbleText margin dip(2),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(4)
                    )
                    e(0f)
                    d(1)
                }

                // Both thumbnails share these constraints, so they overlap after the bubble,
                // spanning the parent's height less 4dp margins.
                messageImageThumbnail {
                    connect(
                        START to END of messageBubbleText margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(4),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(4)
                    )
                    e(0f)
                    d(1)
                }

                messageAudioThumbnail {
                    connect(
                        START to END of messageBubbleText margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(4),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(4)
                    )
                    e(0f)
                    d(1)
                }
            }
        }

}
