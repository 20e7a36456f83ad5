/*
 * Describes a read-only markdown block in the form: render passes the whole object to
 * MarkdownField, which receives the document, icons, colors and tip values. formValue is always
 * null and updateCurrentValue ignores its input, so the block adds nothing to submitted data.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.ebay.app.syi.adform.ui.dynamicviews.markdown.MarkdownField
import com.ebay.app.syi.adform.ui.events.EventFlow

import formdata.CommonViewData
import formdata.ViewData
import markdown.MarkdownDocument

internal data class MarkdownViewData (
    override val commonViewData: CommonViewData,
    val markdownDocument: MarkdownDocument,
    val startIcon: Int? = null,
    val primaryColor: Color,
    val linkColor: Color? = null,
    val tipTitle: String? = null,
    val tipIcon: Int? = null,
) : ViewData {

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) = MarkdownField(this)

    override val formValue: Any?
        get() = null

    override fun updateCurrentValue(value: Any?) {}
}
