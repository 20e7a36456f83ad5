/*
 * Builds the constraint rules for a counterparty message row. The profile image and user name sit
 * at the parent's start, with their bottoms aligned to the message text. A barrier over those two
 * views sets the start edge for the message text and the timestamp. The status icon follows the
 * message text's end.
 */
package com.belrevex.messageBox.layouts

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.DimensStyle
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

internal class CounterPartyMultiImageMessageLayout : BaseMessageLayout(null) {

  /**
   * style and dimens are read once, when the layout is constructed, from the same layout settings,
   * so MessageBox.holderComponent must already be available at that point.
   */
  override val style: MessageStyle = MessageBox.holderComponent.appDependencies().layoutSettings().style
  override val dimens: DimensStyle = MessageBox.holderComponent.appDependencies().layoutSettings().dimens

  // A target id of 0 is the parent layout.
  override fun getConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit {
    with(constraintLayout) {
        // The returned lambda runs later against a ConstraintSetBuilder, while dip() is resolved
        // through the with(constraintLayout) scope.
        return {
          profileImage().invoke {
            connect(
                START to START of 0 margin dip(8),
                BOTTOM to BOTTOM of messageText()
            )
          }
          userName().invoke {
            connect(
                START to START of 0 margin dip(8),
                BOTTOM to BOTTOM of messageText()
            )
          }
          // Barrier behind the profile image and the user name; the texts start at its end.
          val barrierId = R.id.mb_id_profileImageBarrier
          // The barrier references the ids of the two views constrained above, so the texts
          // constrained to barrierId shift whenever either view changes size.
          createBarrier(
              barrierId,
              6,
              0,
              profileImage().id,
              userName().id
          )
          messageText().invoke {
            connect(
                START to END of barrierId margin dip(8),
                TOP to TOP of 0 margin dip(4)
            )
          }
          // The timestamp sits between the message text's bottom and the parent's bottom, so its
          // margins help set the row's height.
          timestamp().invoke {
            connect(
                START to END of barrierId margin dip(8),
                TOP to BOTTOM of messageText() margin dip(6),
                BOTTOM to BOTTOM of 0 margin dip(4)
            )
            e(0f)
            d(1)
          }
          // With both top and bottom tied to the parent, the icon is centred vertically in the
          // row.
          statusIcon().invoke {
            connect(
                START to END of messageText() margin dip(8),
                TOP to TOP of 0 margin dip(4),
                BOTTOM to BOTTOM of 0 margin dip(4)
            )
            e(0f)
            d(1)
          }
        }
    }
  }

}
