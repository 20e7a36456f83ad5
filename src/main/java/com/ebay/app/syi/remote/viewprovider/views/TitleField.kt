/*
 * A full-width, wrap-height view that draws the title from TitleViewData as a single Compose Text,
 * at 18sp with 16dp of padding below. The font comes from titleFontFamily(). The ComposeView is
 * added as the only child, and its content is set once in init.
 */
package com.ebay.app.syi.remote.viewprovider.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import viewdata.TitleViewData

class TitleField(
    context: Context,
    val titleViewData: TitleViewData,
) : FrameLayout(context, null, 0) {

    init {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        val header = ComposeView(context)
        addView(header)

        header.apply {
            // title() is read inside the composition, so the text shown is whatever it returns
            // when this content is composed.
            setContent {
                Text(
                    text = titleViewData.title(),
                    fontFamily = titleFontFamily(),
                    modifier = Modifier.padding(bottom = 16.dp),
                    fontSize = 18.sp,
                )
            }
        }
    }
}
