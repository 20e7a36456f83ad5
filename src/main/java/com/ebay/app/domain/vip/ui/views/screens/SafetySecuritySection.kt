/*
 * Renders an HTML safety message as centered, regular subheadline text with underlined link
 * styling. When a link is clicked, the string HtmlText reports for it is passed on to
 * onHelpfulHintsClick.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.velderex.uicomponents.compose.HtmlText
import app.ui.fonts.SubheadlineTextScope
import fonts.getRegular
import fonts.getUnderline
import app.html.toAnnotatedString
import app.html.toSpanned

@Composable
fun SafetySecuritySection(
    safetySecurityMessage: String,
    onHelpfulHintsClick: (String) -> Unit,
) {
    val styledText = toSpanned(safetySecurityMessage).toAnnotatedString()
    HtmlText(
        text = safetySecurityMessage,
        style = SubheadlineTextScope.getRegular().copy(textAlign = TextAlign.Center),
        linkStyle = SubheadlineTextScope.getUnderline().toSpanStyle(),
        onLinkClick = { onHelpfulHintsClick(it) },
    )
}
