/*
 * Renders the screen shown once a registration lookup has found a vehicle. A scrollable body shows
 * a bordered card with the car's icon, summary, optional price range and attribute rows, then a
 * "Not your car?" sentence with two tappable links, and a ButtonPair stays fixed below. Every user
 * action leaves through the single EventFlow, which is handed to the toolbar, the link handler and
 * the button pair. The card pieces are separate public composables that take only a VehicleInfo or
 * PriceRange, so the card can be drawn elsewhere.
 */
package com.ebay.app.syi.motors.regolookupresult

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.BorderColumn
import com.ebay.app.syi.common.ui.SyiToolbarWithProgress
import com.ebay.app.syi.motors.regolookup.EnterManuallyEvent
import app.theme.ThemeAccessors.colorScheme
import app.theme.ThemeAccessors.contentColors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BlackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.CarPriceText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBody
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularCaptionSm

/**
 ** Page shown after successful rego lookup
 **/
@Composable
fun RegoLookupSuccessPage(resultInfo: VehicleInfo, eventFlow: EventFlow) {
    // The Scaffold is inset for both system bars, and the toolbar gets the fixed progress value
    // 4.0f / 9.0f (about 0.444).
    Scaffold(
        modifier = Modifier
            .navigationBarsPadding()
            .statusBarsPadding(),
        topBar = {
            SyiToolbarWithProgress(
                eventFlow,
                "Ad creation",
                4.0f / 9.0f
            )
        },
    ) { padding ->
        Column() {
            // weight(1f) gives this column whatever height is left after the unweighted ButtonPair
            // is measured, so the content scrolls while the buttons stay pinned at the bottom.
            // Scaffold padding is applied here only, not to ButtonPair.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .weight(1.0f)
                    .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(8.dp))
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = "We found your car", style = TextStyle.BlackHeading())

                    Spacer(modifier = Modifier.height(16.dp))

                    BorderColumn() {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(8.dp))
                            RenderCarInfoTitle(resultInfo)

                            Spacer(modifier = Modifier.height(8.dp))

                            // The price row and the average-km caption are independent and each is
                            // skipped when its value is null, so a vehicle with neither shows only
                            // the title and spacing.
                            resultInfo.priceRange?.let { priceRange -> RenderCarPriceRange(priceRange) }
                            resultInfo.priceInfoBasedOnAverageKm?.let {
                                Text(
                                    text = it,
                                    color = contentColors.secondary(),
                                    style = TextStyle.RegularCaptionSm(),
                                    textAlign = TextAlign.Center
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                        // Attributes sit outside the centred column, so they keep start alignment
                        // inside the border. The disclaimer is on by default here.
                        RenderCarAttributes(resultInfo)
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // Both links are tagged with this key, and the annotation values tell them
                    // apart. The onClick lookup must use the same key and the same value strings,
                    // or taps on a link do nothing.
                    val clickable = "ClickablePart"
                    val annotatedText = buildAnnotatedString {

                        withStyle(
                            style = SpanStyle(
                                color = contentColors.primary(),
                            )
                        ) {
                            append("Not your car? ")
                        }

                        withStyle(
                            style = SpanStyle(
                                color = colorScheme.link,
                            )
                        ) {
                            // The annotation covers only the link text, including its trailing
                            // space, so taps on the surrounding plain words find no annotation.
                            withAnnotation(clickable, "enterCarDetailsManually") {
                                append("Enter car details manually ")
                            }
                        }
                        withStyle(
                            style = SpanStyle(
                                color = contentColors.primary(),
                            )
                        ) {
                            append("or ")
                        }
                        withStyle(
                            style = SpanStyle(
                                color = colorScheme.link,
                            )
                        ) {
                            withAnnotation(clickable, "StartAgain") {
                                append("start again")
                            }
                        }
                    }


                    // onClick receives the character offset of the tap. Querying with start and
                    // end both equal to that offset returns the annotations whose range covers
                    // that character. For example, offset 0 falls in "Not your car? ", which has
                    // no annotation, so firstOrNull yields null and no event fires.
                    ClickableText(text = annotatedText, style = TextStyle.RegularBody(),
                        onClick = { offset ->
                            annotatedText.getStringAnnotations(
                                clickable,
                                start = offset,
                                end = offset
                            ).firstOrNull()?.let {
                                // There is no else branch, so an annotation value that matches
                                // neither string is silently ignored.
                                when (it.item) {
                                    "enterCarDetailsManually" -> {
                                        eventFlow.fireEvent(EnterManuallyEvent)
                                    }

                                    "StartAgain" -> {
                                        eventFlow.fireEvent(RegoLookupEventHandler)
                                    }
                                }
                            }
                        }
                    )
                }
            }

            // ButtonPair sits outside the scrolling column and receives the same EventFlow, so its
            // actions are reported to the same listeners as the links.
            ButtonPair(
                eventFlow = eventFlow,
                mainButtonText = "Yes, this is my car",
                secondaryButtonText = "Cancel"
            )
        }
    }

}

/**
 * Draws one row per entry in attributeList as bold "title: " followed by the regular value, with
 * 8dp after each row. An empty list draws no rows. The disclaimer appears only when priceRange is
 * non-null and showPriceDisclaimer is true; passing false lets a caller place it elsewhere.
 */
@Composable
fun RenderCarAttributes(resultInfo: VehicleInfo, showPriceDisclaimer: Boolean = true) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        resultInfo.attributeList.forEach {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "${it.title}: ", style = TextStyle.BoldBodyMd())
                Text(text = it.value, style = TextStyle.RegularBodyMd())
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        resultInfo.priceRange?.let {
            if (showPriceDisclaimer) {
                RenderPriceDisclaimer()
            }
        }
    }
}

/**
 * A carTypeIcon of 0 is treated as "no icon" and the Image is skipped, but the spacer and summary
 * are still drawn. The icon is 98dp wide, keeps its aspect ratio through ContentScale.Fit and is
 * tinted with the theme icon colour.
 */
@Composable
fun RenderCarInfoTitle(resultInfo: VehicleInfo) {
    if (resultInfo.carTypeIcon != 0) {
        Image(
            painter = painterResource(id = resultInfo.carTypeIcon),
            contentDescription = null,
            modifier = Modifier.width(98.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color = contentColors.icon)
        )
    }

    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = resultInfo.carSummary, style = TextStyle.BoldBodyLg(),
        textAlign = TextAlign.Center
    )
}

/**
 * Builds a single annotated string so the whole range wraps and aligns as one Text. The two prices
 * keep the CarPriceText colour, while " to " and the trailing "*" are recoloured to primary. For
 * example, start 12000 and end 15000 give "$12000 to $15000*". The values are joined by plain
 * concatenation, so no number formatting is added. The asterisk refers to the disclaimer, which
 * also begins with "*".
 */
@Composable
fun RenderCarPriceRange(priceRange: PriceRange) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        val s = buildAnnotatedString {
            withStyle(
                style = TextStyle.CarPriceText().toSpanStyle()
            ) {
                append("$" + priceRange.priceStart)
            }

            withStyle(
                TextStyle.CarPriceText().copy(color = contentColors.primary()).toSpanStyle()
            ) {
                append(" to ")
            }
            withStyle(

                style = TextStyle.CarPriceText().toSpanStyle()
            ) {
                append("$" + priceRange.priceEnd)
            }
            withStyle(TextStyle.CarPriceText().copy(color = contentColors.primary()).toSpanStyle()) {
                append("*")
            }
        }


        Text(text = s)
    }
}

/**
 * Places 4dp above the caption. A null textAlign leaves the Text at its default alignment, and
 * callers pass a value only to override it.
 */
@Composable
fun RenderPriceDisclaimer(textAlign: TextAlign? = null) {
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "* Valuation is a guide only. ExampleMarket makes no representation as to the value of your car. Source: Glass’s Guide.",
        color = contentColors.secondary(),
        textAlign = textAlign,
        style = TextStyle.RegularCaptionSm()
    )
}
