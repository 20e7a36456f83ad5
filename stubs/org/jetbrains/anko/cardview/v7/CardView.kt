// Stand-in for the unserved Anko library (cardview-v7): cardView with FrameLayout-style lparams for its children.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.wrapContent

open class _CardView(ctx: Context) : CardView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.cardView(init: _CardView.() -> Unit = {}): CardView = ankoView({ _CardView(it) }, 0, init)
inline fun ViewManager.themedCardView(theme: Int, init: _CardView.() -> Unit = {}): CardView = ankoView({ _CardView(it) }, theme, init)
