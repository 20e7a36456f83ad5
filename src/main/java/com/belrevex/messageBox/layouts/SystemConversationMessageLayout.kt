/*
 * Lays out a system message in a conversation. The base layout builds the views, then this
 * subclass hides the status and receipt views and supplies the constraints. The profile picture
 * and the picture message both sit at the parent's start and align their bottoms with the message
 * text. A barrier over both of them anchors the text and the timestamp, which are stacked between
 * the parent's top and bottom.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.setVisible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

internal class SystemConversationMessageLayout : BaseLayout(null) {

	override val style = MessageBox.getInstance().appearance().messages()
		.getSystemConversationMessageStyle()

	override fun createView(ui: AnkoContext<Context>): View {
		// The views are built by the base call, so the hiding must come after it.
		val view = super.createView(ui)
		statusType.setVisible(visible = false)
		receiptMessageType.setVisible(visible = false)
		return view
	}

	// 0 is the id of the parent layout
	override fun getConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit =
		with(constraintLayout) {
			{
				profilePictureType {
					connect(
						ConstraintSetBuilder.Side.START to ConstraintSetBuilder.Side.START of 0 margin dip(8),
						ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of messageTextType
					)
				}
				pictureMessageType {
					connect(
						ConstraintSetBuilder.Side.START to ConstraintSetBuilder.Side.START of 0 margin dip(8),
						ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of messageTextType
					)
				}
				val profileImageBarrier = R.id.mb_id_profileImageBarrier
				// The barrier takes both views, so the text's start follows whichever of them is
				// present.
				createBarrier(profileImageBarrier, 6, 0, profilePictureType.id, pictureMessageType.id)

				messageTextType {
					connect(
						ConstraintSetBuilder.Side.START to ConstraintSetBuilder.Side.END of profileImageBarrier margin dip(8),
						ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.TOP of 0 margin dip(4),
						ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.TOP of timestampType margin dip(4)
					)
					e(0.0f)
					// Three quarters of the screen width in pixels: for example, 1080 gives 810.
					f((resources.displayMetrics.widthPixels * 0.75).toInt())
					d(1)
				}
				// The timestamp hangs below the text and reaches the parent's bottom, closing the
				// vertical chain.
				timestampType {
					connect(
						ConstraintSetBuilder.Side.START to ConstraintSetBuilder.Side.END of profileImageBarrier margin dip(8),
						ConstraintSetBuilder.Side.TOP to ConstraintSetBuilder.Side.BOTTOM of messageTextType margin dip(2),
						ConstraintSetBuilder.Side.BOTTOM to ConstraintSetBuilder.Side.BOTTOM of 0 margin dip(4)
					)
					e(0.0f)
					d(1)
				}
			}
		}
}
