/*
 * Builds the safety-and-security block of an ad page as a column: a brand logo, a title, an
 * optional safety message and a "Report ad" row. Link taps inside the message go to
 * VipPageNavigator.openWebPage along with the Context read at composition. Taps on the report row
 * or its text call onShowScreen with the fixed arguments "ReportAd", 0 and "VIP". The section
 * keeps no state of its own, and everything it shows comes from safetyAndSecuritySectionData.
 */
package com.ebay.app.domain.vip.ui.views.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.brand.ProtectLogo
import app.icons.MeteorIcons
import app.icons.getFlag
import app.ui.colors.ScrimTokens
import colors.getDefaultCopyColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.OverlineTextScope
import fonts.getBoldTitleCompact
import fonts.getUnderline
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.velderex.meteor.molecule.brandlogo.GumtreeLogoType
import vip.navigation.VipPageNavigator

@Composable
fun SafetyAndSecuritySection(
    modifier: Modifier,
    vipNavigation: VipPageNavigator,
    safetyAndSecuritySectionData: AdMapping.SafetyAndSecuritySectionData,
    onShowScreen: (String, Int, String) -> Unit,
) {
    // The Context is read here because CompositionLocals can only be read during composition, not
    // inside the click lambdas that use it later.
    val context = LocalContext.current
    Column(
        modifier = modifier,
    ) {
        ProtectLogo(
            type = GumtreeLogoType.PRIMARY,
            modifier =
                Modifier
                    .width(110.dp)
                    .height(60.dp),
        )
        Spacer(Modifier.height(8.dp))

        Text(
            text = safetyAndSecuritySectionData.title,
            color = ScrimTokens.getDefaultCopyColor(),
            style = OverlineTextScope.getBoldTitleCompact(),
        )
        // An empty message drops this block and both 16 dp spacers, so the report row then sits
        // directly under the title.
        if (safetyAndSecuritySectionData.message.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            SafetySecuritySection(
                safetySecurityMessage = safetyAndSecuritySectionData.message,
                onHelpfulHintsClick = { link ->
                    navigateToLink(vipNavigation, context, link)
                },
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // The whole row is clickable, so a tap on the flag icon also opens the report screen.
        Row(
            modifier =
                Modifier.clickable {
                    reportAdClicked(onShowScreen)
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    imageVector = MeteorIcons.getFlag(),
                    modifier = Modifier.size(16.dp),
                    contentDescription = "Report ad",
                )
                // The text has its own clickable as well and sends the same onShowScreen call as
                // the row, so either target gives the same result.
                Text(
                    text = "Report ad",
                    modifier =
                        Modifier
                            .padding(start = 8.dp)
                            .clickable {
                                reportAdTextClicked(onShowScreen)
                            },
                    style = BodyTextScope.getUnderline(),
                )
            }
        }
    }
}

private fun reportAdTextClicked(onShowScreen: (String, Int, String) -> Unit) {
    onShowScreen("ReportAd", 0, "VIP")
}

private fun reportAdClicked(onShowScreen: (String, Int, String) -> Unit) {
    onShowScreen("ReportAd", 0, "VIP")
}

/**
 * The message's link callback only forwards the link string, and the navigator decides how the
 * page is opened.
 */
private fun navigateToLink(
    vipNavigation: VipPageNavigator,
    context: Context,
    link: String,
) {
    vipNavigation.openWebPage(context, link)
}
