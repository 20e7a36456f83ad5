/*
 * Builds, with Anko's DSL, the view tree for one row of a conversation list and keeps a handle to
 * each child view so callers can fill them in. The style passed in, or by default the row style
 * from MessageBox's conversation list style provider, supplies the themes and overlay color each
 * child is created with. createView must run first, since it creates every child, assigns it to
 * its property, wires the children together in one constraint set and finally stores the root
 * layout in container. The row holds a hidden full-size overlay, an image on the left, three
 * stacked text lines beside it, and a timestamp with a status view in the top right.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyConstraintLayoutParams
import com.belrevex.messageBox.extensions.getMinHeightAttr
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.views.ConversationStatusView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.view

/**
 * The layout for a conversation list row
 */
class ConversationRowLayout(val style: MessageBoxStyle = MessageBox.AppDependencies.instance().styleProvider().conversationListStyle().rowStyle()) : AnkoComponent<Context> {

    /**
    Views built by [createView]; they can only be accessed after [createView] has run.
     **/
    lateinit var container: ConstraintLayout
        private set
    /**
     * Each of these properties is lateinit, so reading one before createView has run throws
     * UninitializedPropertyAccessException; the private setters leave createView as the only code
     * in this class that assigns them.
     */
    lateinit var activationOverlay: View
        private set
    lateinit var conversationImage: ImageView
        private set
    lateinit var conversationTitle: TextView
        private set
    lateinit var conversationSubTitle: TextView
        private set
    lateinit var mostRecentMessage: TextView
        private set
    lateinit var timeStamp: TextView
        private set
    lateinit var conversationStatus: ConversationStatusView
        private set

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        // rowTheme is used both as the theme of the root layout and, below, as the source of its
        // minimum height.
        val rowTheme = style.rowTheme()
        themedConstraintLayout(rowTheme) {
            // Copy the theme of the unwrapped context onto this layout's themed context
            val baseTheme = (context.unwrapContext() as? ContextThemeWrapper)?.theme
            if (baseTheme != null) {
                (context as? ContextThemeWrapper)?.theme?.setTo(baseTheme)
            }
            // The row never shrinks below the minimum height read from the row theme, while
            // WRAP_CONTENT lets it grow with its text and MATCH_PARENT makes it as wide as its
            // parent.
            minHeight = getMinHeightAttr(style.rowTheme())
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The overlay starts GONE and nothing here makes it visible, so only changing its
            // visibility from outside shows it. Its 0 by 0 size lets the four parent constraints
            // below stretch it over the whole row.
            activationOverlay = view {
                id = R.id.mb_id_activationOverlay
                backgroundColor = style.activationOverlayColor()
                visibility = View.GONE
            }.lparams(0, 0)

            val imageTheme = style.conversationImage().theme()
            conversationImage = themedImageView(imageTheme) {
                id = R.id.mb_id_conversationImage
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.applyConstraintLayoutParams(imageTheme)

            val titleTheme = style.titleTheme()
            conversationTitle = themedTextView(titleTheme) {
                id = R.id.mb_id_conversationTitle
                // One line cut with an ellipsis at its end keeps a long title from making the row
                // taller; the subtitle and most recent message are set up the same way.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val subTitleTheme = style.subTitleTheme()
            conversationSubTitle = themedTextView(subTitleTheme) {
                id = R.id.mb_id_conversationSubTitle
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val mostRecentMessageTheme = style.mostRecentMessageTheme()
            mostRecentMessage = themedTextView(mostRecentMessageTheme) {
                id = R.id.mb_id_mostRecentMessage
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val timeStampTheme = style.timeStampTheme()
            timeStamp = themedTextView(timeStampTheme) {
                id = R.id.mb_id_timeStamp
                // Unlike the other text views, the timestamp is limited to one line but gets no
                // ellipsis.
                maxLines = 1
            }

            // ankoView builds the custom ConversationStatusView through the factory lambda, with
            // this layout's context, and adds it to the layout like the other children.
            conversationStatus = ankoView({ ctx -> ConversationStatusView(ctx) }, 0) {
                id = R.id.mb_id_conversationStatus
            }

            // All constraints are applied in one set after every child exists, because the views
            // refer to each other, for example the title's end hangs on the timestamp's start.
            applyConstraintSet {

                activationOverlay {

                    connect(
                            START to START of PARENT_ID,
                            END to END of PARENT_ID,
                            TOP to TOP of PARENT_ID,
                            BOTTOM to BOTTOM of PARENT_ID)
                }

                conversationImage {

                    // Margins go through dip, so dip(8) becomes 8 times the screen density in
                    // pixels, for example 16 px at density 2.0. Tying top and bottom to the parent
                    // with equal margins centers the image vertically in the row.
                    connect(
                            START to START of PARENT_ID margin context.dip(8),
                            TOP to TOP of PARENT_ID margin context.dip(8),
                            BOTTOM to BOTTOM of PARENT_ID margin context.dip(8))
                }

                conversationTitle {

                    // The title starts 10 dp right of the image and 6 dp below the row's top, and
                    // its end stops 8 dp before the timestamp's start so the timestamp keeps its
                    // space on the right.
                    connect(
                            START to END of conversationImage margin context.dip(10),
                            TOP to TOP of PARENT_ID margin context.dip(6),
                            END to START of timeStamp margin context.dip(8))

                    i(0)
                    g(1.0f)
                    e(0.0f)
                }

                conversationSubTitle {

                    // The subtitle is held between the title above and the most recent message
                    // below, 4 dp and 2 dp away, so it moves with both; on the right it stops 8 dp
                    // before the status view rather than the timestamp.
                    connect(
                            START to END of conversationImage margin context.dip(10),
                            TOP to BOTTOM of conversationTitle margin context.dip(4),
                            BOTTOM to TOP of mostRecentMessage margin context.dip(2),
                            END to START of conversationStatus margin context.dip(8))

                    e(0.0f)
                    g(0.5f)
                    i(0)
                }

                mostRecentMessage {

                    // The most recent message has no top constraint; it is pinned 4 dp above the
                    // row's bottom, and the subtitle's bottom constraint ties the middle line to
                    // it.
                    connect(
                            START to END of conversationImage margin context.dip(10),
                            BOTTOM to BOTTOM of PARENT_ID margin context.dip(4),
                            END to START of timeStamp margin context.dip(8))

                    e(0.0f)
                    g(1.0f)
                    i(0)
                }

                timeStamp {

                    // The timestamp is fixed to the top right corner with 8 dp margins and is the
                    // anchor for the title, the most recent message and the status view.
                    connect(
                            END to END of PARENT_ID margin context.dip(8),
                            TOP to TOP of PARENT_ID margin context.dip(8))
                }

                conversationStatus {
                    // The status view hangs 2 dp below the timestamp, with its end 8 dp from the
                    // row's end like the timestamp's.
                    connect(
                            END to END of PARENT_ID margin context.dip(8),
                            TOP to BOTTOM of timeStamp margin context.dip(2))
                }
            }

        }.apply {
            // Storing the root in container after apply gives callers the same view that
            // createView returns.
            container = this
        }
    }
}
