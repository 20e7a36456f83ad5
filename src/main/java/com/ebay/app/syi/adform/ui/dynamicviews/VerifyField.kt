/*
 * Draws a green rounded button, at least 72dp wide and 40dp tall, whose content is chosen by a
 * VerifyStatus: label plus tick when verified, plain label for none or error, and a spinner while
 * loading. The whole Box is clickable in every status, including loading, and the default onClick
 * does nothing. VerifyText keeps the white bold label style in one place, and its paddingEnd lets
 * the verified layout tighten the gap before the icon.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus

import adform.ui.common.IconUsingResource
import adform.ui.common.Typography

@Composable
fun VerifyField(
    text: String,
    status: VerifyStatus,
    onClick: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .clickable(onClick = onClick)
            .widthIn(min = 72.dp)
            .heightIn(min = 40.dp)
            .background(
                color = Color(0xFF268821),
                shape = RoundedCornerShape(4.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Error draws exactly like None, so this button alone shows no difference between a failed
        // check and an unchecked one.
        when (status) {
            VerifyStatus.Verified -> {
                Row {
                    // The label gets 8dp end padding, then the icon, then a 16dp spacer, so the
                    // right edge keeps the same 16dp margin a plain label gets.
                    VerifyText(text, paddingEnd = 8.dp)
                    IconUsingResource(R.drawable.ic_tick_enclosed)
                    Spacer(Modifier.width(16.dp))
                }
            }
            VerifyStatus.None -> {
                VerifyText(text)
            }
            VerifyStatus.Error -> {
                VerifyText(text)
            }
            VerifyStatus.Loading -> {
                // 16dp plus 8dp padding on each side gives 32dp, below the 40dp minimum height, so
                // the button keeps its size when it switches to loading.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(8.dp)
                        .size(16.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }
        }
    }
}

/**
 * The start padding is fixed at 16dp, and the end defaults to 16dp, so a plain label sits centred
 * with equal margins.
 */
@Composable
private fun VerifyText(
    text: String,
    paddingEnd: Dp = 16.dp,
) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, end = paddingEnd),
        style = TextStyle(
            color = Color(color = 0xFFFFFFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight(700),
            fontFamily = Typography.leagueSpartanFont,
            lineHeight = 16.sp,
            textAlign = TextAlign.Center,
        ),
    )
}
