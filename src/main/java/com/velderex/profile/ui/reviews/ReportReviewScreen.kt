/*
 * Draws a stateless report-a-review form with a close button, a scrolling body, and a confirm
 * button pinned below it. The body holds a title, a description and a radio group of reasons.
 * Every value it shows, including the chosen reason, the message, the errors and the enabled flag,
 * comes in as a parameter. Every edit goes back out through a callback, so the caller owns
 * validation and recomposes the screen with the new values.
 */
package com.velderex.profile.ui.reviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.radio.RadioGroupByLabels
import app.topbutton.TopCloseButton
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.Bold as boldTitleSmall
import app.ui.fonts.Regular as regular
import com.velderex.meteor.molecule.inputs.MessageField
import ui.bottombutton.BottomButton

@Composable
fun ReportReviewScreen(
    reportReviewInfo: ReportReviewInfo,
    selectedReason: ReportReviewReason?,
    reasonError: String?,
    additionalMessage: String,
    messageError: String?,
    messageHelper: String,
    isConfirmEnabled: Boolean,
    onReasonSelected: (ReportReviewReason) -> Unit,
    onMessageChanged: (String) -> Unit,
    onConfirmClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // navigationBarsPadding comes before background, so the inset strip is left out of the painted
    // surface.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .background(SurfaceColors.getDefaultSurfaceColor())
    ) {
        TopCloseButton(onBackClick = onBackClick)

        // weight(1f) gives the scrolling body only the height left over after the close and bottom
        // buttons, which keeps BottomButton fixed while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
        ) {
            Text(
                text = reportReviewInfo.contentTitle,
                modifier = Modifier.fillMaxWidth(),
                style = LabelTextScope.boldTitleSmall
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = reportReviewInfo.description,
                modifier = Modifier.fillMaxWidth(),
                style = BodyTextScope.regular
            )
            Spacer(Modifier.height(24.dp))
            RadioGroupByLabels(
                options = reportReviewInfo.reasons.map { it.content },
                selectedIndex = reportReviewInfo.reasons.indexOf(selectedReason),
                onSelected = remember(onReasonSelected, reportReviewInfo) {
                    { index: Int -> onReasonSelected(reportReviewInfo.reasons.elementAt(index)) }
                },
                supportingText = reasonError
            )
            // The free-text message is only asked for with the "OTHER" reason
            if (selectedReason?.id.equals("OTHER", ignoreCase = true)) {
                // A null reason makes selectedReason?.id null, and Kotlin's nullable equals then
                // returns false, so the field stays hidden until a reason is chosen.
                Spacer(Modifier.height(24.dp))
                MessageField(
                    value = additionalMessage,
                    onValueChange = onMessageChanged,
                    label = "Enter your message",
                    supportingText = messageHelper,
                    errorText = messageError,
                    isError = messageError != null
                )
            }
            Spacer(Modifier.height(16.dp))
        }

        BottomButton(
            buttonText = reportReviewInfo.buttonText,
            enabled = isConfirmEnabled,
            onClick = remember(onConfirmClick) { { onConfirmClick() } }
        )
    }
}
