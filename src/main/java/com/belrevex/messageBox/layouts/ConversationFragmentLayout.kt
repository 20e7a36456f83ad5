/*
 * Builds the conversation screen as a themed ConstraintLayout holding an offline banner, an ad
 * container, a sticky top strip, the message list, the compose box and a flagged notice, and then
 * links them all with a single constraint set. Each view is created and stored in a field before
 * the constraints refer to it. So createView must run before anything reads the lateinit fields.
 * The list is stretched between the sticky strip above and a barrier below, and that barrier is
 * built from the compose and flagged view ids. Both of those views are pinned to the parent's
 * bottom.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.resolveMargins
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.utils.Spacing
import com.belrevex.messageBox.views.ComposeMessageViewImpl
import com.belrevex.messageBox.views.ConversationMessageRecyclerView
import com.belrevex.messageBox.views.FlaggedTextView
import com.belrevex.messageBox.views.OfflineModeView

import io.reactivex.Observable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.barrier
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.themedLinearLayout

/**
 * The style and config defaults are read from MessageBox.instance.dependencies when the layout is
 * constructed, and conversationChanges is handed on to the compose view.
 */
internal class ConversationFragmentLayout(
    private val context: Context?,
    val style: MessageBoxStyle = MessageBox.instance.dependencies.style,
    private val config: MessageBoxConfig = MessageBox.instance.dependencies.config,
    private val conversationChanges: Observable<Conversation>
) : AnkoComponent<Fragment> {

    /**
     * Set only in createView, where it serves as the bottom anchor of the message list.
     */
    private lateinit var bottomBarrier: Barrier

    /**
     * These views are assigned inside createView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adViewContainer: FrameLayout
    lateinit var recyclerView: ConversationMessageRecyclerView
    lateinit var composeMessage: ComposeMessageViewImpl
    lateinit var flaggedView: TextView
    lateinit var stickyTopView: LinearLayout

    override fun createView(ui: AnkoContext<Fragment>): View {
        return ui.themedConstraintLayout(style.conversationStyle.theme) {
            // Copy the theme of the unwrapped context onto the layout's own themed context
            val unwrappedTheme = (context.unwrapContext() as? ContextThemeWrapper)?.theme
            // The copy runs only when the unwrapped context exposes a theme and the current
            // context is itself a ContextThemeWrapper; in every other case the theme is left as it
            // is.
            if (unwrappedTheme != null) {
                (context as? ContextThemeWrapper)?.theme?.setTo(unwrappedTheme)
            }
            // Filling both dimensions gives the constraint layout the whole area it is placed in.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Only the top and start of this view are constrained below, and its full width comes
            // from MATCH_PARENT.
            val offlineView = ankoView({ OfflineModeView(it) }, style.offlineModeTheme) {}
                .lparams(width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)

            // A width of 0 is ConstraintLayout's match-constraints size, so the container is
            // stretched between the start and end connections set below.
            adViewContainer = frameLayout {
                id = R.id.mb_id_adViewContainer
            }.lparams(width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)

            stickyTopView = themedLinearLayout(style.stickyTopViewTheme) {
                id = R.id.mb_id_stickyTopView
            }.lparams(width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)

            // With both sizes at 0, the list takes exactly the space left between the sticky strip
            // and the bottom barrier.
            recyclerView = ankoView({ ConversationMessageRecyclerView(it) }, style.conversationStyle.messageListTheme) {
                id = R.id.mb_id_conversationMessageRecyclerView
                // With padding not clipped, rows can scroll through the 4dp top and bottom padding
                // instead of being cut off at its edge.
                clipToPadding = false
                setPadding(0, dip(4), 0, dip(4))
            }.lparams(width = 0, height = 0)

            // The context found here is copied into a local so the factory lambda can pass it as
            // parentContext, next to the compose view's own themed context it.
            val parentContext = context
            composeMessage = ankoView(
                { ComposeMessageViewImpl(it, parentContext = parentContext, conversationChannel = conversationChanges) },
                style.composeMessageStyle.theme
            ) {
                id = R.id.mb_id_composeMessageView
                // Its 4dp elevation is below the flagged view's 6dp, and both views are pinned to
                // the parent bottom, so where they overlap the flagged view is drawn on top.
                ViewCompat.setElevation(this, dip(4).toFloat())
            }

            bottomBarrier = barrier {
                id = R.id.mb_id_bottomBarrier
                // These ids must match those set on the compose view and the flagged view. The
                // flagged view's id is listed before that view is created, so the barrier refers
                // to it by id only.
                referencedIds = intArrayOf(R.id.mb_id_composeMessageView, R.id.mb_id_flaggedViewText)
                type = 2
            }

            // The height is fixed at 80dp, and the width is stretched between the parent's start
            // and end.
            flaggedView = ankoView({ FlaggedTextView(it) }, style.flaggedViewTheme) {
                id = R.id.mb_id_flaggedViewText
                ViewCompat.setElevation(this, dip(6).toFloat())
            }.lparams(width = 0, height = dip(80))

            // Applied only after every child has been added, since each block refers to views
            // created above.
            applyConstraintSet {
                offlineView {
                    connect(
                        TOP to TOP of PARENT_ID,
                        START to START of PARENT_ID
                    )
                }
                adViewContainer {
                    connect(
                        START to START of PARENT_ID,
                        TOP to BOTTOM of offlineView,
                        END to END of PARENT_ID
                    )
                }
                // The strip is connected to the list by its bottom, and the list is connected back
                // to the strip by its top, so the two are linked in both directions.
                stickyTopView {
                    connect(
                        START to START of PARENT_ID,
                        TOP to BOTTOM of adViewContainer margin dip(1),
                        END to END of PARENT_ID,
                        BOTTOM to TOP of recyclerView
                    )
                }
                recyclerView {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to BOTTOM of stickyTopView margin dip(-4),
                        BOTTOM to TOP of bottomBarrier margin dip(-4)
                    )
                    e(0.0f)
                    g(0.0f)
                    d(0)
                }
                composeMessage {
                    // The margins come from resolveMargins, given the compose theme and a fallback
                    // Spacing of start 8, end 8 and bottom 16; the result's start, bottom and end
                    // feed the three connections below.
                    val margins = this@themedConstraintLayout.resolveMargins(
                        style.composeMessageStyle.theme,
                        Spacing(start = 8, end = 8, bottom = 16)
                    )

                    connect(
                        START to START of PARENT_ID margin margins.start,
                        BOTTOM to BOTTOM of PARENT_ID margin margins.bottom,
                        END to END of PARENT_ID margin margins.end
                    )
                }
                flaggedView {
                    connect(
                        START to START of PARENT_ID,
                        BOTTOM to BOTTOM of PARENT_ID,
                        END to END of PARENT_ID
                    )
                }
            }
        }
    }
}
