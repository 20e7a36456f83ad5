// Stand-in for the unserved Anko library (constraint-layout): _ConstraintLayout, its factories and the
// ConstraintSet builder DSL (START to END of id margin n).
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.wrapContent

const val matchConstraint: Int = ConstraintSet.MATCH_CONSTRAINT

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    inline fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: ConstraintLayout.LayoutParams.() -> Unit = {}): T {
        val params = ConstraintLayout.LayoutParams(width, height)
        params.init()
        params.validate()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView({ _ConstraintLayout(it) }, 0, init)
inline fun ViewManager.themedConstraintLayout(theme: Int = 0, init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout = ankoView({ _ConstraintLayout(it) }, theme, init)
inline fun ViewManager.barrier(init: Barrier.() -> Unit = {}): Barrier = ankoView({ Barrier(it) }, 0, init)

/** Builds a ConstraintSet from the current children, runs [init] on it and applies it. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet {
    val set = ConstraintSetBuilder()
    set.clone(this)
    set.init()
    set.applyTo(this)
    return set
}

class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP), BOTTOM(ConstraintSet.BOTTOM),
        BASELINE(ConstraintSet.BASELINE), START(ConstraintSet.START), END(ConstraintSet.END),
    }

    data class SideViewId(val side: Side, val viewId: Int)

    sealed class Connection(val from: SideViewId, val to: SideViewId) {
        class BasicConnection(from: SideViewId, to: SideViewId) : Connection(from, to)
        class MarginConnection(from: SideViewId, to: SideViewId, val margin: Int) : Connection(from, to)
    }

    operator fun Int.invoke(init: ViewConstraintBuilder.() -> Unit) {
        ViewConstraintBuilder(this, this@ConstraintSetBuilder).init()
    }

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) = id.invoke(init)

    infix fun Side.of(viewId: Int) = SideViewId(this, viewId)
    infix fun Side.of(view: View) = SideViewId(this, view.id)
    infix fun SideViewId.to(target: SideViewId) = Connection.BasicConnection(this, target)
    infix fun Connection.BasicConnection.margin(margin: Int) = Connection.MarginConnection(from, to, margin)

    fun connect(vararg connections: Connection) {
        for (c in connections) {
            when (c) {
                is Connection.MarginConnection -> connect(c.from.viewId, c.from.side.value, c.to.viewId, c.to.side.value, c.margin)
                is Connection.BasicConnection -> connect(c.from.viewId, c.from.side.value, c.to.viewId, c.to.side.value)
            }
        }
    }
}

/** Constraints of one view, addressed inside `view { ... }` of [ConstraintSetBuilder]. */
class ViewConstraintBuilder(private val viewId: Int, private val set: ConstraintSetBuilder) {
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(targetViewId: Int): ConstraintSetBuilder.Connection.BasicConnection =
        ConstraintSetBuilder.Connection.BasicConnection(ConstraintSetBuilder.SideViewId(first, viewId), ConstraintSetBuilder.SideViewId(second, targetViewId))
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(targetView: View) = this of targetView.id
    infix fun ConstraintSetBuilder.Connection.BasicConnection.margin(margin: Int) =
        ConstraintSetBuilder.Connection.MarginConnection(from, to, margin)

    fun connect(vararg connections: ConstraintSetBuilder.Connection) = set.connect(*connections)
    fun clear() = set.clear(viewId)
    fun clear(side: ConstraintSetBuilder.Side) = set.clear(viewId, side.value)

    var width: Int
        get() = set.getConstraint(viewId).layout.mWidth
        set(v) = set.constrainWidth(viewId, v)
    var height: Int
        get() = set.getConstraint(viewId).layout.mHeight
        set(v) = set.constrainHeight(viewId, v)
    var maxWidth: Int
        get() = set.getConstraint(viewId).layout.widthMax
        set(v) = set.constrainMaxWidth(viewId, v)
    var maxHeight: Int
        get() = set.getConstraint(viewId).layout.heightMax
        set(v) = set.constrainMaxHeight(viewId, v)
    var minWidth: Int
        get() = set.getConstraint(viewId).layout.widthMin
        set(v) = set.constrainMinWidth(viewId, v)
    var minHeight: Int
        get() = set.getConstraint(viewId).layout.heightMin
        set(v) = set.constrainMinHeight(viewId, v)
    var defaultWidth: Int
        get() = set.getConstraint(viewId).layout.widthDefault
        set(v) = set.constrainDefaultWidth(viewId, v)
    var defaultHeight: Int
        get() = set.getConstraint(viewId).layout.heightDefault
        set(v) = set.constrainDefaultHeight(viewId, v)
    var horizontalBias: Float
        get() = set.getConstraint(viewId).layout.horizontalBias
        set(v) = set.setHorizontalBias(viewId, v)
    var verticalBias: Float
        get() = set.getConstraint(viewId).layout.verticalBias
        set(v) = set.setVerticalBias(viewId, v)
    var horizontalWeight: Float
        get() = set.getConstraint(viewId).layout.horizontalWeight
        set(v) = set.setHorizontalWeight(viewId, v)
    var verticalWeight: Float
        get() = set.getConstraint(viewId).layout.verticalWeight
        set(v) = set.setVerticalWeight(viewId, v)
    var horizontalChainStyle: Int
        get() = set.getConstraint(viewId).layout.horizontalChainStyle
        set(v) = set.setHorizontalChainStyle(viewId, v)
    var verticalChainStyle: Int
        get() = set.getConstraint(viewId).layout.verticalChainStyle
        set(v) = set.setVerticalChainStyle(viewId, v)
    var dimensionRation: String?
        get() = set.getConstraint(viewId).layout.dimensionRatio
        set(v) = set.setDimensionRatio(viewId, v)
    var visibility: Int
        get() = set.getConstraint(viewId).propertySet.visibility
        set(v) = set.setVisibility(viewId, v)
}
