/*
 * Builds a full-height info screen: a scrollable area with a centered image, a centered title, an
 * optional subtitle and caller-supplied content, with a divider and a primary button below it. The
 * String overload wraps a non-null subtitle in an AnnotatedString and hands everything to the
 * AnnotatedString overload, which does all the layout.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.divider.HorizontalDivider
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import fonts.regular
import app.ui.spacing.Spacing

@Composable
fun PaymentsInfoContent(
    photoRes: Int,
    title: String,
    buttonLabel: String,
    onBottomButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    content: @Composable () -> Unit = {},
) {
    // A null subtitle stays null here, so the delegate draws no subtitle text at all.
    PaymentsInfoContent(
        photoRes = photoRes,
        title = title,
        buttonLabel = buttonLabel,
        onBottomButtonClick = onBottomButtonClick,
        modifier = modifier,
        subtitle = subtitle?.let { AnnotatedString(it) },
        content = content,
    )
}

@Composable
fun PaymentsInfoContent(
    photoRes: Int,
    title: String,
    buttonLabel: String,
    onBottomButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: AnnotatedString? = null,
    content: @Composable () -> Unit = {},
) {
    // fillMaxSize gives this column a bounded height, which the inner weight(1f) needs to share
    // out. Padding is applied after verticalScroll, so it sits inside the scrolled content and
    // moves with it.
    Column(modifier = modifier.fillMaxSize()) {
        // Scrollable area holding the image, the texts and the caller's content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(Spacing.medium),
        ) {
            // A null contentDescription marks the image as decorative for accessibility services.
            Image(
                painter = painterResource(photoRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally),
            )
            // Title and subtitle sit Spacing.small apart, closer than the Spacing.medium gaps
            // around this block.
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TitleStyles.regular,
                )
                // Unlike the title, the subtitle sets no textAlign, so it keeps the default
                // alignment.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.fillMaxWidth(),
                        style = BodyTextStyles.regular,
                    )
                }
            }
            // Caller content sits inside the scroll area, so long content scrolls instead of
            // pushing the button off screen.
            content()
        }
        HorizontalDivider()
        // Being outside the weighted column, the button keeps its own height at the bottom.
        ButtonPrimary(
            onClick = onBottomButtonClick,
            modifier = Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.large),
            text = buttonLabel,
        )
    }
}
