/*
 * Puts an inflated toolbar layout inside a FrameLayout and exposes its Toolbar, so callers
 * configure it directly.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.binding.ToolbarBinding

class GumtreeToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Passing this as the parent places the toolbar views inside this frame during construction,
     * before any caller reads toolbar.
     */
    private val binding = ToolbarBinding.inflate(LayoutInflater.from(context), this)

    public val toolbar: Toolbar
        get() = binding.toolbarView
}
