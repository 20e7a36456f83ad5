package com.ebay.app

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What a phone's screen shows of the app's views: the controls a user can't see or reach, and touches at a view's place. */
object PhoneLayout {
    /** Whether the view lies in a list, pager or scrolling pane: a part of it may be scrolled out of sight. */
    private fun inScroller(v: View) = generateSequence(v.parent as? View) { it.parent as? View }.any {
        it is ScrollView || it is NestedScrollView || it is HorizontalScrollView || it is RecyclerView || it is AbsListView || it is ViewPager || it is ViewPager2
    }

    /** A control: a text, a field, or what takes a touch. */
    private fun isControl(v: View) = v.isShown && (v is TextView && (v.text.isNotBlank() || v is EditText) || v.isClickable && (v !is ViewGroup || v.childCount == 0))

    /** The shown controls of [root] that are 0 px, or partly off the screen without a list or pane to scroll them in. */
    fun faults(root: View): List<String> = root.all().filter(::isControl).mapNotNull { v ->
        val seen = Rect()
        when {
            v.width == 0 || v.height == 0 -> "${name(v)} is ${v.width} x ${v.height} px"
            !inScroller(v) && (!v.getGlobalVisibleRect(seen) || seen.width() < v.width || seen.height() < v.height) ->
                "${name(v)} shows $seen of its ${v.width} x ${v.height} px"
            else -> null
        }
    }

    /** The same for a Compose node showing [text]: the touch lands at the place of what takes it. */
    private fun AppDriver.touchNode(text: String) {
        val (root, node) = roots().flatMap { r -> r.all().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }.map { r to it } }
            .firstOrNull { (_, n) -> (n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")) == text }
            ?: error("nothing shows \"$text\"\n${screen()}")
        val target = generateSequence(node) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.OnClick) } ?: node
        // a finger waits for what slides in (a drawer, a sheet) to stop
        repeat(3) { if (target.boundsInWindow.isEmpty) settle() }
        val place = target.boundsInWindow
        check(place.width > 0 && place.height > 0 && place.center.x in 0f..root.width.toFloat() && place.center.y in 0f..root.height.toFloat()) {
            "\"$text\" lies at $place on a screen of ${root.width} x ${root.height}\n${screen()}"
        }
        press(root, place.center.x, place.center.y) {}
    }

    /** A finger down at (x, y) of [root]'s window, held past the tap timeout ([whileDown] looks then), and up. */
    private fun AppDriver.press(root: View, x: Float, y: Float, whileDown: () -> Unit) {
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        whileDown()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, y, 0))
        settle()
    }

    fun name(v: View): String = (v.javaClass.simpleName + (if (v.id > 0) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else "")) +
        ((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"${it.toString().take(30)}\"" } ?: "")

    /**
     * Touches the view showing [text] at its place on the screen, as a finger does: the touch goes to whatever lies
     * there. Fails if the view is 0 px or off the screen, or if the touch presses another view than the one that holds it.
     */
    fun AppDriver.touch(text: String) {
        val view = roots().flatMap { it.all() }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: return touchNode(text)
        val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: error("\"$text\" takes no touch")
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        check(view.width > 0 && view.height > 0 && x < root.width && y < root.height && x >= 0 && y >= 0) {
            "\"$text\" lies at ${at.toList()}, ${view.width} x ${view.height} px, on a screen of ${root.width} x ${root.height}"
        }
        press(root, x, y) {
            val pressed = root.all().filter { it.isPressed }
            check(target in pressed) { "a touch on \"$text\" presses ${pressed.map(::name)}, not ${name(target)}" }
        }
    }
}
