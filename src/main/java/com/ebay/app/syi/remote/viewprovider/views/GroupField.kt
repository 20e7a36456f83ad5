/*
 * Groups child field views inside a framed vertical container, separating them with divider views,
 * and turns events coming up from those children into group-level feedback. The observer on
 * childrenEventFlow handles focus, hard and length validation, category info and phone visibility
 * locally, and passes every other event on to eventFlow. Focus and validation state are combined
 * in updateBorder, which recolours the dividers rather than the frame. The validation and category
 * info layouts are inflated lazily and appended below the container the first time they are used,
 * so they sit under the grouped fields.
 */
package com.ebay.app.syi.remote.viewprovider.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ebay.app.syi.R
import com.ebay.app.syi.remote.viewprovider.collectFromNodes
import com.ebay.app.syi.remote.viewprovider.events.CategoryInfoClickEvent
import com.ebay.app.syi.remote.viewprovider.events.CategoryInfoShownEvent
import com.ebay.app.syi.remote.viewprovider.events.EventFlow
import com.ebay.app.syi.remote.viewprovider.events.FocusChangedEvent
import com.ebay.app.syi.remote.viewprovider.events.HardValidationEvent
import com.ebay.app.syi.remote.viewprovider.events.LengthValidationEvent
import com.ebay.app.syi.remote.viewprovider.events.PhoneVisibilityEvent
import rg.GroupViewData
import rg.InfoItemModel

/**
 * Children post their events to childrenEventFlow, which is observed in init; eventFlow is where
 * this group reports upward.
 */
class GroupField(
    context: Context,
    private val groupViewData: GroupViewData,
    private val eventFlow: EventFlow,
    childrenEventFlow: EventFlow
) : LinearLayout(context, null, 0) {

    private val hasDividers = groupViewData.settings.showDividers

    /**
     * The frame goes on the inner container so that children and dividers share it. When every
     * item is an InfoItemModel a green frame is used; otherwise the container also takes its
     * drawable state from its children. With showDividers off, no frame is set at all.
     */
    private val container = LinearLayout(context, null, 0).apply {
        orientation = VERTICAL
        if (hasDividers) {
            if (groupViewData.items.all { it is InfoItemModel }) {
                setBackgroundResource(R.drawable.framed_group_green)
            } else {
                setAddStatesFromChildren(true)
                setBackgroundResource(R.drawable.framed_group_bg)
            }
        }
    }

    private val layoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Kept so applyBorder can recolour every divider at once.
     */
    private val dividers = mutableListOf<View>()
    /**
     * Lets setChildTextViewVisibility tell dividers apart from other nodes by id.
     */
    private val dividerIds = mutableSetOf<Int>()

    /**
     * Mirrors the latest FocusChangedEvent from any child, so the last event wins.
     */
    private var childFocused = false
    /**
     * Inflated into this view with attachToRoot true, so the layout is appended after the
     * container on first access. resetValidation touches this view before generalValidationView,
     * so the first validation event of either kind inflates both, in that order.
     */
    private val lengthValidationView by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.length_validation_view, this, true)
            .findViewById<LinearLayout>(R.id.lengthIndicatorContainer)
    }
    private val generalValidationView by lazy {
        LayoutInflater.from(context).inflate(R.layout.hard_validation, this, true)
            .findViewById<View>(R.id.hardValidationContainer)
    }
    /**
     * Inflated only when a CategoryInfoShownEvent arrives. The click listener is attached once,
     * during that first inflation, and reports clicks upward on eventFlow.
     */
    private val categoryInfo by lazy {
        LayoutInflater.from(context).inflate(R.layout.category_info, this, true).apply {
            findViewById<TextView>(R.id.infoTextStartSyi).setOnClickListener {
                eventFlow.fireEvent(CategoryInfoClickEvent)
            }
        }
    }

    init {
        orientation = VERTICAL
        addView(container)

        childrenEventFlow.registerObserver {
            when (it) {
                is FocusChangedEvent -> {
                    childFocused = it.isFocused
                    updateBorder()
                }

                is HardValidationEvent -> onHardValidation(it)
                is LengthValidationEvent -> onLengthValidation(it)
                CategoryInfoShownEvent -> categoryInfo.visibility = View.VISIBLE
                is PhoneVisibilityEvent -> setChildTextViewVisibility(it.isVisible)
                else -> eventFlow.fireEvent(it)
            }
        }
    }

    private fun onHardValidation(event: HardValidationEvent) {
        resetValidation()
        // A null message ends the handler right after resetValidation, which hides any shown error
        // and returns the dividers to the focus or normal colour.
        val msg = event.message ?: return // to reset state

        generalValidationView.visibility = VISIBLE
        generalValidationView.findViewById<TextView>(R.id.hardValidationText).text = msg
        container.isActivated = true
        // Deferred with post, the recolour runs after this handler returns. By then
        // container.isActivated is true, so the dividers turn error-coloured unless a child still
        // has focus.
        post { updateBorder() }
    }

    private fun onLengthValidation(event: LengthValidationEvent) {
        resetValidation()

        val view = lengthValidationView.apply { visibility = VISIBLE }
        val progressIndicator = view.findViewById<ProgressBar>(R.id.lengthIndicatorView)
        progressIndicator.progress = event.progress

        val indicator = event.indicator
        // Only an active indicator marks the container activated as an error; an inactive one
        // leaves it cleared by resetValidation.
        if (indicator.isActive && view.visibility == VISIBLE) {
            container.isActivated = true
        }

        view.findViewById<TextView>(R.id.lengthIndicatorHintText).text = indicator.hint
        // Layer 0 is tinted with the primary colour and layer 1 with the secondary colour. The
        // cast and getDrawable(1) require progressDrawable to be a LayerDrawable with at least two
        // layers, or this throws.
        val progressDrawable = progressIndicator.progressDrawable as LayerDrawable
        val progressThumb = progressDrawable.getDrawable(0)
        val indicatorDrawable = progressDrawable.getDrawable(1)

        progressThumb.setColorFilter(indicator.primaryColor, PorterDuff.Mode.SRC_IN)
        indicatorDrawable.setColorFilter(indicator.secondaryColor, PorterDuff.Mode.SRC_IN)
        progressIndicator.setBackgroundColor(indicator.primaryColor)
    }

    /**
     * Both validation views are hidden and the error flag is cleared before either handler shows
     * its own view, so at most one of them is visible at a time.
     */
    private fun resetValidation() {
        lengthValidationView.visibility = GONE
        generalValidationView.visibility = GONE
        container.isActivated = false
        updateBorder()
    }

    /**
     * Only divider views are recoloured. With showDividers off the list is empty and the border
     * status has no visible effect.
     */
    private fun applyBorder(status: BorderStatus) {
        val color = when (status) {
            BorderStatus.Normal -> R.color.textview_default_color
            BorderStatus.IsFocus -> R.color.textview_focus_color
            BorderStatus.Error -> R.color.textview_error_color
        }
        dividers.forEach { it.setBackgroundResource(color) }
    }

    private fun updateBorder() {
        // Focus outranks error: a focused child with a hard validation message still gets
        // focus-coloured dividers, and the error colour shows only when no child is focused.
        val status = when {
            childFocused -> BorderStatus.IsFocus
            container.isActivated -> BorderStatus.Error
            else -> BorderStatus.Normal
        }
        applyBorder(status)
    }

    private fun setChildTextViewVisibility(visible: Boolean) {
        // The flag carries from a TextField to the next visited node whose id is one of this
        // group's dividers. Because a divider is added before each later child, a TextField that
        // is the last child has no divider after it, and the flag simply stays set.
        var needToHandleNextDivider = false
        // Shows or hides every TextField together with the divider that follows it
        collectFromNodes(this) {
            if (it is TextField) {
                it.visibility = if (visible) View.VISIBLE else View.GONE
                needToHandleNextDivider = true
            }
            if (needToHandleNextDivider && dividerIds.contains(it.id)) {
                it.visibility = if (visible) View.VISIBLE else View.GONE
                needToHandleNextDivider = false
            }
        }
    }

    fun addChildView(view: View, marginRes: Int?) {
        // A divider goes before every child except the first, so children A, B and C produce A,
        // divider, B, divider, C.
        if (container.childCount > 0 && hasDividers) {
            // Inflated with this as parent but not attached, so it gets layout params from this
            // view before it is added to the container.
            val divider = layoutInflater.inflate(
                R.layout.item_divider,
                this,
                false
            )
            // A generated unique id lets setChildTextViewVisibility recognise dividers by id.
            divider.id = View.generateViewId()
            dividerIds.add(divider.id)
            dividers.add(divider)
            container.addView(divider)
        }
        container.addView(view)
        // A null marginRes leaves the view's margins untouched.
        marginRes ?: return
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // getDimension returns pixels as a float and toInt truncates it, so 8.75 becomes 8.
            // Layout params that are not MarginLayoutParams are skipped.
            bottomMargin = context.resources.getDimension(marginRes).toInt()
        }
    }
}
