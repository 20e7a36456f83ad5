package com.belrevex.messageBox.layouts

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.d_2
import org.jetbrains.anko.dip

/**
 * A message layout which displays an image sent by the user.
 *
 * The image bubble is placed at the end side of the chat.
 */
class MyImageMessageLayout : MessageLayout() {
    /**
     * The style is fetched once, when this layout object is created.
     */
    override val style: MessageStyle = MessageBox.AppDependencies.getInstance().getConfiguration().getStyles().getMyImageMessageStyle()

    // A target id of 0 links a view to its parent layout.
    override fun getConstraints(constraintLayout: d_2): ConstraintSetBuilder.() -> Unit = {

        (messageViewId) {
            connect(
                (Side.END to Side.END).a(0).margin(constraintLayout.context.dip(8)),
                (Side.TOP to Side.TOP).a(0).margin(constraintLayout.context.dip(4)),
                (Side.BOTTOM to Side.TOP).b(footerViewId)
            )
            // In the width cap below, a 1080 px wide screen gives 810 px; toInt drops any
            // fraction, so 1081 px also gives 810.
            e(1.0f)
            // The image bubble is limited to three quarters of the screen width.
            f((constraintLayout.resources.displayMetrics.widthPixels * 0.75).toInt())
            d(1)
        }

        (footerViewId) {
            connect(
                (Side.END to Side.END).a(0).margin(constraintLayout.context.dip(8)),
                (Side.TOP to Side.BOTTOM).b(messageViewId).margin(constraintLayout.context.dip(2)),
                (Side.BOTTOM to Side.BOTTOM).a(0).margin(constraintLayout.context.dip(4))
            )
            e(1.0f)
            d(1)
        }

        (sideViewId) {
            connect(
                (Side.END to Side.START).b(messageViewId).margin(constraintLayout.context.dip(8)),
                (Side.TOP to Side.TOP).a(0).margin(constraintLayout.context.dip(4)),
                (Side.BOTTOM to Side.BOTTOM).a(0).margin(constraintLayout.context.dip(4))
            )
            e(1.0f)
            d(1)
        }

        // The overlay covers the image bubble on all four sides.
        (overlayViewId) {
            // No margins are set here, so the overlay takes exactly the bubble's bounds.
            connect(
                (Side.START to Side.START).b(messageViewId),
                (Side.END to Side.END).b(messageViewId),
                (Side.TOP to Side.TOP).b(messageViewId),
                (Side.BOTTOM to Side.BOTTOM).b(messageViewId)
            )
            d(1)
        }
    }
}
