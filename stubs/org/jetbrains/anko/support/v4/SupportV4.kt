// Stand-in for the unserved Anko library (support-v4, on androidx): fragment UI, nested scroll, swipe refresh and
// the page-change listener DSL.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.wrapContent

inline fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(requireContext(), this, false).apply(init)

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _SwipeRefreshLayout(ctx: Context) : SwipeRefreshLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: android.view.ViewGroup.LayoutParams.() -> Unit = {}): T {
        layoutParams = android.view.ViewGroup.LayoutParams(width, height).apply(init)
        return this
    }
}

inline fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit = {}): NestedScrollView = ankoView({ _NestedScrollView(it) }, 0, init)
inline fun ViewManager.swipeRefreshLayout(init: _SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout = ankoView({ _SwipeRefreshLayout(it) }, 0, init)

class __ViewPager_OnPageChangeListener : ViewPager.OnPageChangeListener {
    private var scrolled: ((Int, Float, Int) -> Unit)? = null
    private var selected: ((Int) -> Unit)? = null
    private var stateChanged: ((Int) -> Unit)? = null

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { scrolled?.invoke(position, positionOffset, positionOffsetPixels) }
    fun onPageScrolled(listener: (Int, Float, Int) -> Unit) { scrolled = listener }
    override fun onPageSelected(position: Int) { selected?.invoke(position) }
    fun onPageSelected(listener: (Int) -> Unit) { selected = listener }
    override fun onPageScrollStateChanged(state: Int) { stateChanged?.invoke(state) }
    fun onPageScrollStateChanged(listener: (Int) -> Unit) { stateChanged = listener }
}

fun ViewPager.onPageChangeListener(init: __ViewPager_OnPageChangeListener.() -> Unit) {
    addOnPageChangeListener(__ViewPager_OnPageChangeListener().apply(init))
}
