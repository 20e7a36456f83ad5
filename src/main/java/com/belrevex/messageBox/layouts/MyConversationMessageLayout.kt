/*
 * Builds the constraint rules for a message row whose look comes from the "my conversation"
 * message style. The bubble and footer are pinned to the parent's end edge and linked to each
 * other top-to-bottom, so they stack vertically. The indicator and overlay both sit against the
 * bubble's start edge. The constraints are returned as a lambda, so nothing is applied until a
 * caller runs it on a ConstraintSetBuilder.
 */
package com.belrevex.messageBox.layouts

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.d_2
import org.jetbrains.anko.dip

internal class MyConversationMessageLayout : BaseLayout() {

    /**
     * Evaluated once when the layout object is constructed, so this instance keeps the style that
     * the configuration returns at that moment.
     */
    override val style: MessageStyle = MessageBox.AppDependencies.getInstance()
        .getConfig().getStyles().getMyConversationMessageStyle()

    // Target id 0 refers to the parent layout.
    override fun getConstraints(constraintLayout: d_2): (ConstraintSetBuilder.() -> Unit) {
        // The returned lambda captures constraintLayout and uses it for dip conversion and display
        // metrics whenever the builder runs it.
        return {
            messageBubble().invoke {
                // The bubble's bottom links to the footer's top, and the footer's top links back
                // to the bubble's bottom. This two-way link ties the pair into one vertical chain
                // between the parent's top and bottom.
                connect(
                    ConstraintSetBuilder.Side.END to ConstraintSetBuilder.Side.END of 0 margin constraintLayout.context.dip(8),
                    ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.TOP of 0 margin constraintLayout.context.dip(4),
                    ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.TOP of messageFooter() margin constraintLayout.context.dip(4)
                )
                h(0)
                e(1.0F)
                // At most three quarters of the screen width
                f((constraintLayout.resources.displayMetrics.widthPixels * 0.75).toInt())
                d(1)
            }

            // Shares the bubble's 8dp end margin, so the footer lines up under the bubble on the
            // end side.
            messageFooter().invoke {
                connect(
                    ConstraintSetBuilder.Side.END to ConstraintSetBuilder.Side.END of 0 margin constraintLayout.context.dip(8),
                    ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.BOTTOM of messageBubble() margin constraintLayout.context.dip(2),
                    ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of 0 margin constraintLayout.context.dip(4)
                )

                e(1.0F)
                d(1)
            }

            startIndicator().invoke {
                connect(
                    ConstraintSetBuilder.Side.END to ConstraintSetBuilder.Side.START of messageBubble() margin constraintLayout.context.dip(8),
                    ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.TOP of 0 margin constraintLayout.context.dip(4),
                    ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of 0 margin constraintLayout.context.dip(4)
                )
                e(1.0F)
                d(1)
            }

            // Uses the same three connections as the start indicator, so both views are placed in
            // the same spot beside the bubble.
            startOverlay().invoke {
                connect(
                    ConstraintSetBuilder.Side.END to ConstraintSetBuilder.Side.START of messageBubble() margin constraintLayout.context.dip(8),
                    ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.TOP of 0 margin constraintLayout.context.dip(4),
                    ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of 0 margin constraintLayout.context.dip(4)
                )
                e(1.0F)
                d(1)
            }

        }
    }
}
