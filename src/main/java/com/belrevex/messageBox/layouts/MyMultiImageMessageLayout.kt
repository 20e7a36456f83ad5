/*
 * Builds a chat-message layout whose styles come from the shared MessageBox config and whose
 * constraints place four views against the parent's end edge. The image sits at top-end, and the
 * text view sits below it. The secondary and message views sit to the image's start, spanning the
 * parent's height.
 */
package com.belrevex.messageBox.layouts

import androidx.constraintlayout.widget.ConstraintSet
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.style.DimensStyle
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

class MyMultiImageMessageLayout : BaseMessageLayout(null)  {

    /**
     * Both styles are read once, when the layout is constructed, so MessageBox must already hold
     * its config by then; later config changes do not reach this instance.
     */
    private val messageStyle = MessageBox.getInstance().getConfig().getStyles().getMessageStyle()
    private val textStyle = MessageBox.getInstance().getConfig().getStyles().getDimensStyle()

    override fun getMessageStyle(): MessageStyle {
        return messageStyle
    }

    override fun getTextStyle(): DimensStyle {
        return textStyle
    }

    /**
     * Returns a builder lambda rather than applying it. The with block lets dip() convert margins,
     * such as 8dp, through the layout's context when the lambda runs.
     */
    override fun getConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit {
        with(constraintLayout) {
        return {
            getImageStyleId().invoke {
                connect(
                    END to END of ConstraintSet.PARENT_ID margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4))
            }
            // Anchored both below the image and to the parent bottom; verticalBias 1f pushes the
            // text to the bottom of any spare space between them.
            getTextStyleId().invoke {
                connect(
                    END to END of ConstraintSet.PARENT_ID margin dip(8),
                    TOP to BOTTOM of getImageStyleId() margin dip(6),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                )
                verticalBias = 1f
                verticalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE
            }
            // Uses the same anchors as the message view below, both ending 8dp before the image's
            // start edge and biased to the bottom.
            getSecondaryStyleId().invoke {
                connect(
                    END to START of getImageStyleId() margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                )
                verticalBias = 1f
                verticalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE
            }
            getMessageStyleId().invoke {
                connect(
                    END to START of getImageStyleId() margin dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                )
                verticalChainStyle = ConstraintSet.CHAIN_SPREAD_INSIDE
                verticalBias = 1f
            }
        }
    }
    }

}
