/*
 * Renders one canned reply, picked by index from the list given at construction, as a white
 * clickable bubble whose click hands the reply's text to the supplied callback.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Regular
import dto.CannedReply
import app.theme.ThemeAccessors

class CannedRepliesItem(
    private val cannedReplies: List<CannedReply>,
    private val onClick: (String) -> Unit,
) {
    @Composable
    fun RenderItem(scope: LazyItemScope, index: Int) {
        // The index must lie within cannedReplies or the lookup throws; the scope argument is
        // never read.
        val reply = cannedReplies[index]
        // Only the text, not the whole CannedReply, reaches onClick; corners are 20 dp except
        // bottom-end, which is square.
        Surface(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .clickable { onClick(reply.text) },
            shape = RoundedCornerShape(20.dp, 20.dp, 0.dp, 20.dp),
            color = Color.White,
            border = BorderStroke(1.dp, ThemeAccessors.contentColors.borderColor)
        ) {
            Text(
                text = reply.text,
                modifier = Modifier.padding(12.dp),
                style = BodyTextScope.Regular
            )
        }
    }
}
