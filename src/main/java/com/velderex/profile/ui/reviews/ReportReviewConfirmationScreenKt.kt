/*
 * Builds the full-screen confirmation shown after a review has been reported, drawing every value
 * from one ReportedInfo. A close button sits at the top, followed by a padded column with the
 * title, the subtitle and a bordered box. The box holds the report date and reason, plus the
 * closed date and reason when there are any. Help text may come last, with its links sent to
 * onLinkClick. The composable holds no state, so it redraws only from its three parameters.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.colors.ThemeTokenGroupB
import app.ui.colors.ThemeTokenGroupG
import app.ui.colors.ThemeTokenGroupL
import app.ui.colors.defaultDisclosureColorOne
import app.ui.colors.defaultDisclosureColorTwo
import app.ui.colors.defaultDisclosureColorThree
import app.ui.colors.SurfaceColors
import com.velderex.meteor.molecule.inputs.buildLinkedText
import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.TitleStyles
import app.topbutton.TopCloseButton

/**
 * Both callbacks are passed straight through: onCloseClick goes to the top button and onLinkClick
 * goes to buildLinkedText. The screen never calls either one itself.
 */
@Composable
fun ReportReviewConfirmationScreen(
    reportedInfo: ReportedInfo,
    onCloseClick: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    // The navigation bar padding comes before background in the chain, so the surface colour fills
    // only the area inside that inset. The content stays above the system navigation bar.
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .background(SurfaceColors.getDefaultSurfaceColor()),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // The close button sits outside the inner padded column, so it does not get the 24dp
        // horizontal inset that the text below it has.
        TopCloseButton(onCloseClick)
        Spacer(Modifier.height(24.dp))
        // This 24dp horizontal padding applies to the title, the subtitle, the disclosure box and
        // the help text.
        Column(Modifier.padding(horizontal = 24.dp)) {
            Text(
                text = reportedInfo.title,
                modifier = Modifier.fillMaxWidth(),
                style = TitleStyles.BoldTitleSmall
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = reportedInfo.subTitle,
                modifier = Modifier.fillMaxWidth(),
                style = BodyTextStyles.Regular
            )
            Spacer(Modifier.height(24.dp))
            // The border and the background both use an 8dp rounded shape, so the fill matches the
            // outline. Padding comes last in the chain, so the 16dp lies inside the filled area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = ThemeTokenGroupG.defaultDisclosureColorTwo,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(ThemeTokenGroupB.defaultDisclosureColorOne, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Column {
                    // The creation date is prefixed with the literal word "REPORTED" and drawn
                    // with 2sp letter spacing.
                    Text(
                        text = "REPORTED ${reportedInfo.creationDate}",
                        color = ThemeTokenGroupL.defaultDisclosureColorThree,
                        style = FootnoteTextStyles.Bold,
                        letterSpacing = 2.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = reportedInfo.flagReason,
                        color = ThemeTokenGroupL.defaultDisclosureColorThree,
                        style = FootnoteTextStyles.Regular
                    )
                    // The closed block appears only when closedDate is not empty. Because
                    // closedReason is checked inside it, a closedDate of "" hides any
                    // closedReason.
                    if (reportedInfo.closedDate.isNotEmpty()) {
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = "CLOSED ${reportedInfo.closedDate}",
                            color = ThemeTokenGroupL.defaultDisclosureColorThree,
                            style = FootnoteTextStyles.Bold,
                            letterSpacing = 2.sp
                        )
                        if (reportedInfo.closedReason.isNotEmpty()) {
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = reportedInfo.closedReason,
                                color = ThemeTokenGroupL.defaultDisclosureColorThree,
                                style = FootnoteTextStyles.Regular
                            )
                        }
                    }
                }
            }
            // Empty help text adds nothing, not even the 32dp spacer.
            if (reportedInfo.helpText.isNotEmpty()) {
                Spacer(Modifier.height(32.dp))
                // buildLinkedText may return null. In that case the raw helpText is wrapped as a
                // plain AnnotatedString, so the text still shows but without any link handling.
                Text(
                    text = reportedInfo.helpText.buildLinkedText(onLinkClick)
                        ?: AnnotatedString(reportedInfo.helpText),
                    modifier = Modifier.fillMaxWidth(),
                    style = BodyTextStyles.Regular,
                )
            }

        }
    }
}
