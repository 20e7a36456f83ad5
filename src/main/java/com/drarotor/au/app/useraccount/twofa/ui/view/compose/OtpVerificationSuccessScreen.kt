/*
 * Lays out a vertically stacked screen of a small icon, a heading, a body paragraph and a
 * full-width Done button pushed to the bottom of the available height. The caller supplies only
 * the click handler and an optional modifier, so the screen holds no state of its own. The button
 * takes its text content from OtpVerificationSuccessScreenComposables and its background colour
 * from the theme elevation scheme, while all children are centred horizontally.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import app.ui.fonts.BodyTextStyles
import apptheme.HeadingTextStyles
import com.drarotor.au.app.useraccount.R

@Composable
internal fun OtpVerificationSuccessScreen(
    onDoneClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding is chained after the caller's modifier, so it sits inside any size the caller sets;
    // the top inset is 10dp against 25dp on the other sides, and the image adds another 10dp above
    // itself.
    Column(
        modifier = modifier
            .padding(
                start = 25.dp,
                top = 10.dp,
                end = 25.dp,
                bottom = 25.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null contentDescription marks the icon as decorative. Padding comes before size, so
        // the 40dp icon gets 10dp above and below, 60dp of height in total.
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.profile_double_tick),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .size(40.dp),
        )
        Text(
            text = stringResource(id = R.string.otp_verification_success_title),
            style = HeadingTextStyles.large,
        )
        Text(
            text = stringResource(id = R.string.otp_verification_success_details),
            modifier = Modifier.padding(vertical = 20.dp),
            style = BodyTextStyles.regular,
        )
        // The weight gives the Spacer all height the Column has left after the other children,
        // which pushes the button to the bottom edge.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        OtpVerificationSuccessDoneButton(onClick = onDoneClick)
    }
}

/**
 * The "done" test tag lets UI tests find this button; the click is forwarded unchanged to the
 * screen's onDoneClick.
 */
@Composable
private fun OtpVerificationSuccessDoneButton(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .testTag("done"),
        content = OtpVerificationSuccessScreenComposables.successDoneButtonLambda,
        colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.elevationScheme.buttonBackground)
    )
}
