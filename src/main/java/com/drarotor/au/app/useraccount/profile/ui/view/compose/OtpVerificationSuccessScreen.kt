/*
 * Shows the confirmation screen after one-time-code verification succeeds: a tick icon, a title
 * and a details text stacked at the top, and a full-width Done button at the bottom. It keeps no
 * state, and its only interaction is the Done tap, which goes straight to the caller's
 * onDoneClick.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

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
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.theme.GumtreeTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun OtpVerificationSuccessScreen(onDoneClick: () -> Unit, modifier: Modifier = Modifier) {
    // The padding is chained onto the caller's modifier rather than replacing it, so any size the
    // caller sets still applies; the Spacer below relies on that size being a bounded height.
    Column(
        modifier = modifier.padding(
            start = 25.dp,
            top = 10.dp,
            end = 25.dp,
            bottom = 25.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Image(
            imageVector = ImageVector.vectorResource(
                id = R.drawable.profile_double_tick
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .size(40.dp)
        )

        Text(
            text = stringResource(id = R.string.otp_verification_success_title),
            style = GumtreeTypography.title()
        )

        Text(
            text = stringResource(id = R.string.otp_verification_success_details),
            modifier = Modifier.padding( vertical = 20.dp),
            style = TextDefaults.body()
        )

        // Weight 1 takes all the height left after the other children, which places the Done
        // button at the bottom edge; if the column's height is unbounded, the spacer gets no space
        // and the button follows the details text directly.
        Spacer(modifier = Modifier.weight(1f))

        OtpVerificationSuccessDoneButton(onDoneClick)
    }
}

@Composable
private fun OtpVerificationSuccessDoneButton(onClick: () -> Unit) {
    // The "done" test tag lets UI tests find this button.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
			.testTag("done"),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.primaryColors().main()
        )
    ) {
        Text(
            text = stringResource(id = R.string.done),
            style = TextDefaults.action()
        )
    }
}
