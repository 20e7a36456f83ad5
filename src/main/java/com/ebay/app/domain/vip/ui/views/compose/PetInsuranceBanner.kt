/*
 * Draws a tappable pet insurance promotion banner that, when tapped, opens a web page through a
 * view intent and records an analytics event. The composable builds a two-colour title and places
 * an icon beside two rows of text. It attaches the click handler to the whole background box. The
 * handler needs only a Context, which the composable reads from the current composition.
 */
package com.ebay.app.domain.vip.ui.views.compose

import analytics.AnalyticsBuilder
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.E_2
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.ebay.app.domain.vip.R
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.BodyTypography
import com.velderex.uicomponents.theme.CategorySelection
import com.velderex.uicomponents.theme.LinkTypography
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun PetInsuranceBanner() {
    // This is read during composition and captured by the click lambda, because the plain handler
    // function cannot look up the context itself.
    val context = LocalContext.current
    // Building one annotated string lets the second half take the coral colour while both halves
    // share the single Text's title style.
    val titleText = buildAnnotatedString {
        append("Pet Insurance")
        withStyle(style = SpanStyle(color = ThemeColors.coral.color)) {
            append(" with Marketplace")
        }
    }

    // The click modifier sits on the outer Box, so a tap anywhere on the banner triggers
    // navigation, not only a tap on the link text.
    Box(modifier = Modifier
        .background(color = E_2.b.g())
        .clickable {
                openPetInsuranceAdvice(context)
        }
    ) {
        Row(modifier = Modifier.padding(12.dp)) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_pets_insurance),
                contentDescription = "pet icon",)
            Column(modifier = Modifier.padding(start = 10.dp)) {
                Row() {
                    Text(
                        text = titleText,
                        style = CategorySelection.FunctionalCategoryTitle,
                    )
                    // The weighted spacer absorbs all leftover width, pushing the link text to the
                    // row's end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        "Find out more",
                        style = LinkTypography.BodyLink
                    )
                }
                Row() {
                    // The top padding sits on this inner Row, which spaces the partner line below
                    // the title row.
                    Row(
                        modifier = Modifier.padding(top = 6.dp)
                    ) {
                        Text(
                            "Together with",
                            style = AppTypography.formInputText
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.pet_insurance_com_au),
                            contentDescription = "pet insurance image",
                            modifier = Modifier.padding(start = 6.dp))
                        // The same weighted spacer pushes the terms note to the far end.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            "T&C apply",
                            style = BodyTypography.Body3,
                            color = ThemeColors.grey5.color
                        )
                    }
                }
            }
        }
    }
}

// Opens the pet insurance advice page and logs the click.
fun openPetInsuranceAdvice(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, "https://www.marketplace.example/advice/pet-insurance/".toUri())
    // If no app can handle the view intent, this call throws, and the event below is never logged.
    context.startActivity(intent)
    AnalyticsBuilder().firebase().logEvent("PetInsuranceClick")
}
