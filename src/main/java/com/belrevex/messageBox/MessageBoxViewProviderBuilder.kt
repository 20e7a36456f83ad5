/*
 * Gathers replaceable lambdas that put views into message-box screens and wraps them in a
 * MessageBoxViewProvider whose methods only forward to those lambdas. Each property has a default:
 * a no-conversations text, a one-time ad view, or a no-op or null result. The built object reads
 * the properties on every call, so assigning a lambda after build() still changes an earlier
 * provider.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.views.ConversationAdView
import io.reactivex.Observable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import tooltip.TooltipView

class MessageBoxViewProviderBuilder {
    /**
     * The default ignores the inflater and appends a text view showing the no-conversations string
     * to the parent.
     */
    var viewForZeroConversations: (LayoutInflater, ViewGroup) -> Unit =
        { _, v -> v.apply { textView(R.string.mb_string_no_conversations) } }

    var viewForAdOnConversationFragment: (layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<Conversation>) -> Unit =
        { _, v, _ ->
            v.apply {
                // Adds the ad view only to an empty parent, so a second call on the same parent
                // does not add a second ad.
                if (childCount == 0) {
                    ankoView({ ConversationAdView(it) }, theme = 0) { id = R.id.mb_id_adView }
                    // Raises the parent container, not the ad view, by 3 dp converted to pixels
                    // for the screen density.
                    ViewCompat.setElevation(this, dip(3).toFloat())
                }
            }
        }

    var viewPinnedBelowAdOnConversationFragment: (layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<Conversation>) -> Unit =
        {_,_,_ -> }

    /**
     * By default, no tooltip view is returned.
     */
    var viewForTooltipPinnedBelow: (layoutInflater: LayoutInflater) -> View? =
        {_ -> null}

    var initToolTipForPinnedView: (view: TooltipView) -> Unit = {_ ->}

    /**
     * Builds a [MessageBoxViewProvider] that delegates to the configured lambdas.
     */
    fun build(): MessageBoxViewProvider = object : MessageBoxViewProvider {
        override fun createTooltipView(layoutInflater: LayoutInflater): View? {
            return viewForTooltipPinnedBelow(layoutInflater)
        }
        override fun populateAdOnConversation(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<Conversation>) {
            viewForAdOnConversationFragment(layoutInflater, parent, conversationChanges)
        }
        override fun initToolTip(view: TooltipView) {
            return initToolTipForPinnedView(view)
        }
        override fun populateZeroConversations(layoutInflater: LayoutInflater, parent: ViewGroup) {
            viewForZeroConversations(layoutInflater, parent)
        }
        override fun populatePinnedBelowAd(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<Conversation>) {
            viewPinnedBelowAdOnConversationFragment(layoutInflater, parent, conversationChanges)
        }
    }
}
