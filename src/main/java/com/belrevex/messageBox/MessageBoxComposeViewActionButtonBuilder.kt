/*
 * Builds a MessageBoxComposeViewActionButton from three replaceable function properties. The built
 * object calls these properties each time, so it uses whatever they hold at the moment of the
 * call.
 */
package com.belrevex.messageBox

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.belrevex.messageBox.models.Conversation
import io.reactivex.Observable
import tooltip.ToolTipPopupWindow

class MessageBoxComposeViewActionButtonBuilder {
    /**
     * By default no action button is made.
     */
    var viewForActionButton: (Context, Observable<Conversation>) -> ImageButton? = { _, _ -> null }
    var viewForToolTip: (Context) -> View? = { null }
    /**
     * By default the popup window is only initialized.
     */
    var initToolTipPopPupWindow: (ToolTipPopupWindow) -> Unit = { it.initialize() }

    /**
     * The anonymous object reads the builder's properties on each call rather than copying them.
     */
    fun build(): MessageBoxComposeViewActionButton = object : MessageBoxComposeViewActionButton {
        override fun createActionButton(context: Context, conversationChanges: Observable<Conversation>): ImageButton? {
            return viewForActionButton.invoke(context, conversationChanges)
        }

        override fun createToolTipView(context: Context): View? {
            return viewForToolTip.invoke(context)
        }

        override fun initToolTip(view: ToolTipPopupWindow) {
            initToolTipPopPupWindow.invoke(view)
        }
    }
}
