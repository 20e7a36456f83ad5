/*
 * Lays out a scrollable explanation screen for one-time-passcode verification: a title, a details
 * paragraph, four icon-and-text reason rows, an HTML footer with tappable links, and a brand logo.
 * OtpVerificationLearnMore stacks these in one Column, and OtpVerificationReasons fills in the
 * reason rows by calling the private OtpVerificationReason once per icon and string pair. The only
 * state held is the scroll position, and link taps are passed straight out to the caller.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.brand.ProtectLogo
import com.drarotor.au.app.useraccount.R
import com.velderex.meteor.molecule.brandlogo.GumtreeLogoType
import com.velderex.uicomponents.compose.HtmlText
import app.icons.MeteorIcons
import icons.checkDouble
import icons.eye
import icons.peopleMan
import icons.phoneActionLock
import app.theme.ThemeAccessors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles

/**
 * Because padding comes before verticalScroll in the modifier chain, the 25dp side and bottom
 * margins frame the scrolling viewport instead of scrolling away with the content;
 * rememberScrollState keeps the offset across recompositions.
 */
@Composable
internal fun OtpVerificationLearnMore(
    modifier: Modifier = Modifier,
    onLinkClick: (String) -> Unit,
) = Column(
    modifier = modifier
        .fillMaxSize()
        .padding(start = 25.dp, top = 10.dp, end = 25.dp, bottom = 25.dp)
        .verticalScroll(rememberScrollState()),
) {
    Text(
        text = stringResource(R.string.otp_verification_learn_more_title),
        modifier = Modifier.padding(bottom = 32.dp),
        style = TitleStyles.boldTitleSmall,
    )
    Text(
        text = stringResource(R.string.otp_verification_learn_more_details),
        modifier = Modifier.padding(bottom = 16.dp),
        style = BodyTextStyles.regular,
    )
    OtpVerificationReasons()
    // Each reason row already carries 16dp bottom padding, so this spacer makes the gap before the
    // footer 16 + 16 = 32dp.
    Spacer(modifier = Modifier.height(16.dp))
    // HtmlText draws the footer's markup with links in bold underlined style and passes each link
    // click to onLinkClick unchanged, so the caller decides what to open.
    HtmlText(
        text = stringResource(R.string.otp_verification_learn_more_footer),
        modifier = Modifier
            .padding(bottom = 32.dp),
        style = BodyTextStyles.regular,
        linkStyle = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
        ),
        onLinkClick = onLinkClick,
    )
    // Fixed 152 by 60dp box for the primary logo variant.
    ProtectLogo(
        type = GumtreeLogoType.PRIMARY,
        modifier = Modifier
            .width(152.dp)
            .height(60.dp),
    )
}

/**
 * Draws one row: a 40dp circle in the theme surface colour with a 16dp icon centred in it, a 10dp
 * gap, then the text, all vertically centred.
 */
@Composable
private fun OtpVerificationReason(
    icon: ImageVector,
    @StringRes textRes: Int,
) = Row(
    modifier = Modifier.padding(bottom = 16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(shape = CircleShape)
            .background(color = ThemeAccessors.colorScheme.surface),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = stringResource(textRes),
            modifier = Modifier
                .align(Alignment.Center)
                .size(16.dp),
        )
    }
    Spacer(modifier = Modifier.width(10.dp))
    Text(
        text = stringResource(textRes),
        style = BodyTextStyles.regular,
    )
}

/**
 * The ColumnScope receiver means this can only be called inside a Column, so the four rows stack
 * vertically in the order listed.
 */
@Composable
fun ColumnScope.OtpVerificationReasons() {
    OtpVerificationReason(
        MeteorIcons.checkDouble,
        R.string.otp_verification_reason_1,
    )
    OtpVerificationReason(
        MeteorIcons.eye,
        R.string.otp_verification_reason_2,
    )
    OtpVerificationReason(
        MeteorIcons.phoneActionLock,
        R.string.otp_verification_reason_3,
    )
    OtpVerificationReason(
        MeteorIcons.peopleMan,
        R.string.otp_verification_reason_4,
    )
}
