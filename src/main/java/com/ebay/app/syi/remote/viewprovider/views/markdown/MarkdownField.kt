/*
 * Wraps a ComposeView that draws the given document with colours taken from MarkdownViewData. It
 * can optionally show an icon before it and add outer padding for bordered styles. Layout params
 * are built and padded first, then the ComposeView is created, added and given its content.
 * getView exposes that inner ComposeView to callers.
 */
package com.ebay.app.syi.remote.viewprovider.views.markdown

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.remote.viewprovider.ViewLayoutHelper
import com.ebay.app.syi.remote.viewprovider.views.markdown.elements.MarkdownDocument
import viewdata.MarkdownViewData
import y00.e_2

/**
 * A component that renders markdown.
 */
class MarkdownField(
    context: Context,
    markdownViewData: MarkdownViewData,
    private val document: e_2,
) : FrameLayout(context, null, 0) {

    /**
     * Used only for bordered styles, where its raw value of 12 is passed to ViewLayoutHelper.
     */
    private val paddingDp = 12.dp
    private val composeView: ComposeView

    init {
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, // Width
            ViewGroup.LayoutParams.WRAP_CONTENT, //height
        )

        // Padding is applied to the params before they are assigned, so it counts only for
        // bordered styles.
        if (markdownViewData.style().isBordered()) {
            ViewLayoutHelper.applyPadding(context, params, paddingDp.value)
        }
        layoutParams = params

        composeView = ComposeView(context)
        addView(composeView)
        composeView.apply {
            setContent {
                Surface(
                    color = MaterialTheme.colors.a(),
                ) {
                    val markdownTextColor = colorResource(markdownViewData.textColorRes())
                    // With no background colour resource, the background uses the text colour.
                    val markdownBgColor = markdownViewData.backgroundColorRes()?.let { colorResource(it) } ?: markdownTextColor

                    val markdownStyleData = MarkdownStyleData(
                        markdownTextColor = markdownTextColor,
                        backgroundColor = markdownBgColor,
                    )
                    // With an icon, the icon and the document share one vertically aligned Row.
                    // Without one, the document is drawn alone.
                    markdownViewData.iconRes()?.let { drawable ->
                        Row(
                            verticalAlignment = Alignment.g(),
                        ) {
                            Icon(
                                painter = painterResource(id = drawable),
                                contentDescription = null,
                                tint = Color.e(),
                            )
                            MarkdownDocument(
                                document = document,
                                styleData = markdownStyleData,
                            )
                        }
                    } ?: run {
                        MarkdownDocument(
                            document = document,
                            styleData = markdownStyleData,
                        )
                    }
                }
            }
        }
    }

    fun getView():  ComposeView {
        return composeView
    }
}
