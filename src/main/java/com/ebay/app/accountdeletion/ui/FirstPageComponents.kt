/*
 * Builds three Compose pieces for one page: a bulleted list read from a string array, a bordered
 * warning row with one phrase set in bold, and a text line whose trailing link runs an action
 * passed in by the caller. The composables share no state. Each one reads its own resources or
 * fixed strings.
 */
package com.ebay.app.accountdeletion.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.accountdeletion.R
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import app.theme.AppTypography
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun FirstPageBulletList() {
    val bulletPoints: Array<out String> = stringArrayResource(id = R.array.first_page_bullet_list)
    // Each item becomes a bullet, two tabs, the item and a newline, so ["A","B"] yields
    // "•\t\tA\n•\t\tB\n", ending in a newline. An empty array gives empty text.
    val bulletPointList = StringBuilder().apply {
        bulletPoints.forEach {
            append("${'\u2022'}\t\t$it\n")
        }
    }.toString()
    Text(text = bulletPointList, fontSize = 24.sp)
}

@Composable
internal fun FirstPageWarning() {
    val infoText: String = stringResource(id = R.string.account_deletion_first_page_warning)
    val boldText: String = "non-reversible"
    // The string is split around the first place the phrase occurs. For "This is non-reversible
    // now", the index is 8 and the end is 8 + 14 = 22.
    val boldTextIndex: Int = infoText.indexOf(boldText)
    val boldTextEndIndex: Int = boldTextIndex + boldText.length
    // The border and the icon tint look up the same warning color, so the frame and the icon
    // match.
    Row(
        modifier = Modifier
            .border(
                1.dp,
                ThemeAccessors.getSpacingScheme().warningColor(),
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
    ) {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "warning",
            tint = ThemeAccessors.getSpacingScheme().warningColor()
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = buildAnnotatedString {
                // The text before the phrase, the bold phrase and the rest are appended in that
                // order. Only the first occurrence of the phrase is bolded.
                append(infoText.substring(0, boldTextIndex))
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(boldText)
                }
                append(infoText.substring(boldTextEndIndex, infoText.length))
            },
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            style = TextStyleGroupH.textStyleA
        )
    }
}

@Composable
internal fun PrivacyPolicyLine(openPrivacyPolicyLambda: () -> Unit) {
    val openPrivacyText = "For more information please refer to our "
    val privacyPolicyText = "Privacy Policy"
    // The click offset counts characters across both spans as one string. The prefix is 41
    // characters long, so offset 41 is the "P" of the link text, and any lower offset does
    // nothing.
    ClickableText(
        text = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    fontSize = AppTypography.getLineHeight12()
                )
            ) {
                append(openPrivacyText)
            }
            withStyle(
                SpanStyle(
                    color = ThemeAccessors.getElevationScheme().linkColor(),
                    fontSize = AppTypography.getLineHeight12()
                )
            ) {
                append(privacyPolicyText)
            }
        }, onClick = {
            // Only clicks on the "Privacy Policy" part, which starts right after the prefix, open the policy
            if (it >= openPrivacyText.length) {
                openPrivacyPolicyLambda()
            }
        })
}
