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
import colors.DisclosureBackgroundColors
import colors.DisclosureBorderColors
import colors.DisclosureTextColors
import app.ui.colors.SurfaceColors
import colors.getDefault
import com.velderex.meteor.molecule.inputs.buildLinkedText
import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo
import fonts.Bold
import app.ui.fonts.BodyTextStyles
import fonts.BoldTitleSmall
import app.ui.fonts.FootnoteTextStyles
import fonts.Regular
import app.ui.fonts.TitleStyles
import app.topbutton.TopCloseButton

@Composable
fun ReportReviewConfirmationScreen(
    reportedInfo: ReportedInfo,
    onCloseClick: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .background(getDefault(SurfaceColors)),
        Arrangement.Top,
        Alignment.Start,
    ) {
        TopCloseButton(onCloseClick)
        Spacer(Modifier.height(24.dp))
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
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = getDefault(DisclosureBorderColors),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(getDefault(DisclosureBackgroundColors), RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Column {
                    Text(
                        text = "REPORTED ${reportedInfo.creationDate}",
                        color = getDefault(DisclosureTextColors),
                        style = FootnoteTextStyles.Bold,
                        letterSpacing = 2.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = reportedInfo.flagReason,
                        color = getDefault(DisclosureTextColors),
                        style = FootnoteTextStyles.Regular
                    )
                    // The closed section appears only when closedDate is non-empty; closedReason
                    // is nested, so a reason without a closed date is never shown.
                    if (reportedInfo.closedDate.isNotEmpty()) {
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = "CLOSED ${reportedInfo.closedDate}",
                            color = getDefault(DisclosureTextColors),
                            style = FootnoteTextStyles.Bold,
                            letterSpacing = 2.sp
                        )
                        if (reportedInfo.closedReason.isNotEmpty()) {
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = reportedInfo.closedReason,
                                color = getDefault(DisclosureTextColors),
                                style = FootnoteTextStyles.Regular
                            )
                        }
                    }
                }
            }
            // An empty helpText removes this block, including its 32dp spacer.
            if (reportedInfo.helpText.isNotEmpty()) {
                Spacer(Modifier.height(32.dp))
                Text(
                    text = buildLinkedText(reportedInfo.helpText, onLinkClick)
                        ?: AnnotatedString(reportedInfo.helpText),
                    modifier = Modifier.fillMaxWidth(),
                    style = BodyTextStyles.Regular,
                )
            }

        }
    }
}
