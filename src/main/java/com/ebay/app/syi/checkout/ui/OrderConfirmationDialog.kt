/*
 * Shows a modal confirmation after a successful order as a rounded, light gray card with a title,
 * an icon, a success message and one accent-colored text action. The onDismissRequest lambda
 * handles both the dialog's own dismissal (back press or a tap outside) and a tap on the action.
 * The caller therefore controls visibility and must stop composing this dialog when the lambda
 * fires.
 */
package com.ebay.app.syi.checkout.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.actionFontFamily
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.actionFontSize
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.velderex.uicomponents.theme.AppTheme
import com.velderex.uicomponents.theme.appColors

@Composable
fun OrderConfirmationDialog(
    onDismissRequest: () -> Unit
) {
    Dialog(onDismissRequest = onDismissRequest) {

        // AppTheme wraps the card so that appColors.accent, used by the action below, resolves
        // from this theme.
        AppTheme {
            // The card takes 95% of the width the dialog allows. Clip comes before background so
            // the gray fill follows the 4.dp rounded corners, and padding comes last so it insets
            // the content inside that fill.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.95f)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color = Color.LightGray)
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                text(
                    text = "Order Confirmation",
                    fontSize = 20.sp
                )
                // A 16.dp gray divider acts as a thick band between the title and the body; the
                // one below the body matches it.
                Divider(color = Color.Gray, thickness = 16.dp)
                // This inner column centers the icon and messages, while the outer column keeps
                // the title left-aligned.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    IconUsingResource(res = R.drawable.promote_successful_order)
                    text(
                        "Congratulations!"
                    )

                    text(
                        "Your order was successful.",
                        color = Color(0x8A000000),
                        fontSize = 12.sp
                    )
                }
                Divider(color = Color.Gray, thickness = 16.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Tapping this text only calls onDismissRequest and does no navigation itself,
                    // so any move to another screen must happen in the caller's callback.
                    text(
                        "MY MARKETPLACE",
                        modifier = Modifier.clickable { onDismissRequest() },
                        color = appColors.accent,
                        fontSize = actionFontSize,
                        fontFamily = actionFontFamily
                    )
                }
            }
        }
    }
}
