/*
 * Renders a static explanation panel about OTP verification: a title, a detail paragraph, then a
 * fixed list of four reasons, each shown as a circular icon badge beside its text.
 * OtpVerificationLearnMore lays these out in a padded, top-aligned column and hands the list to
 * OtpVerificationReasons, which calls the private row builder once per reason with a drawable and
 * string resource pair. No state is kept; every icon and string is read from resources during
 * composition.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.theme.GumtreeTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import androidx.compose.foundation.shape.CircleShape

@Composable
internal fun OtpVerificationLearnMore(modifier: Modifier = Modifier) {
    // The caller's modifier is extended rather than replaced, so this padding is added after
    // whatever the caller already set.
    Column(
        modifier = modifier.padding(start = 25.dp, end = 25.dp, top = 10.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.otp_verification_learn_more_title),
            style = GumtreeTypography.titleStyle()
        )

        // The 30dp vertical padding separates the detail text from both the title above and the
        // reason list below.
        Text(
            modifier = Modifier.padding(vertical = 30.dp),
            text = stringResource(id = R.string.otp_verification_learn_more_details),
            style = TextDefaults.bodyStyle()
        )

        OtpVerificationReasons()
    }
}

@Composable
private fun OtpVerificationReason(icon: Int, text: Int) {
    Row(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Clip comes before background, so the fill is painted only inside the circle; swapping
        // them would paint a square.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(ThemeColors.palette().iconBackground())
        ) {
            Icon(
                modifier = Modifier.align(Alignment.Center),
                imageVector = ImageVector.vectorResource(id = icon),
                contentDescription = stringResource(id = text),
            )
        }
        Spacer(modifier = Modifier.width(10.dp))

        Text(text = stringResource(id = text), style = TextDefaults.bodyStyle())
    }
}

@Composable
fun ColumnScope.OtpVerificationReasons() {
    OtpVerificationReason(
        icon = R.drawable.ic_profile_double_tick,
        text = R.string.otp_verification_reason_1,
    )
    OtpVerificationReason(
        icon = R.drawable.ic_profile_handshake,
        text = R.string.otp_verification_reason_2,
    )
    OtpVerificationReason(
        icon = R.drawable.ic_profile_people,
        text = R.string.otp_verification_reason_3,
    )
    OtpVerificationReason(
        icon = R.drawable.ic_profile_stars,
        text = R.string.otp_verification_reason_4,
    )
}
