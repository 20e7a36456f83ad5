/*
 * Shows the confirmation screen after an offer is sent: a success animation, a title and a
 * sentence naming the price and seller, over two tinted decorative images. Only the message area
 * scrolls, so the two actions below it stay visible on short screens. The caller supplies the
 * price, the seller name and two click callbacks; the screen keeps no state of its own.
 */
package com.drarotor.au.app.payment.offer.ui.view.compose

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.animations.lottie.AnimationSuccess
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.colors.IconColors
import app.ui.colors.SurfaceColors
import colors.success
import app.ui.nullIfBlank
import app.listing3.formatAsPrice
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles

/**
 * A blank or null price drops the amount from the sentence, and a blank or null seller name falls
 * back to a generic wording.
 */
@Composable
fun MakeAnOfferSuccessContent(
    price: String?,
    sellerName: String?,
    onGoToMessagesClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on Unit, so it runs once when the screen enters composition, not on every
    // recomposition. If no keyboard controller is available, nothing happens.
    LaunchedEffect(Unit) {
        // Force to close keyboard
        keyboardController?.hide()
    }

    // Children stack in order, so the two images are drawn first and the column of content sits on
    // top of them.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Decorative, so it has no content description and accessibility services skip it. It is
        // stretched to full width at the top edge and tinted with the surface colour.
        Image(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
            imageVector = ImageVector.vectorResource(R.drawable.gumtree_watermark_1),
            contentScale = ContentScale.FillWidth,
            contentDescription = null,
            colorFilter = ColorFilter.tint(SurfaceColors.default),
        )
        Image(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            imageVector = ImageVector.vectorResource(R.drawable.gumtree_watermark_2),
            contentScale = ContentScale.FillWidth,
            contentDescription = null,
            colorFilter = ColorFilter.tint(SurfaceColors.default),
        )

        // Unweighted children are measured first, so the button column gets its height before the
        // weighted message column. Because fill is false, short content does not stretch and the
        // buttons sit just below it; taller content scrolls.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
        ) {
            // Scrollable message area; takes the remaining height above the buttons
            Column(
                modifier =
                    Modifier.fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val configuration = LocalConfiguration.current
                // In landscape the 56dp top gap is dropped to save vertical space.
                if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    Spacer(modifier = Modifier.padding(top = 56.dp))
                }
                AnimationSuccess(
                    modifier = Modifier.size(168.dp),
                    tint = IconColors.success,
                )

                Spacer(modifier = Modifier.padding(top = 16.dp))

                Text(
                    text = stringResource(R.string.make_an_offer_success_title),
                    color = CopyColors.positive,
                    style = TitleStyles.boldTitleSmall,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.padding(top = 16.dp))
                // For a price of "120" and a seller name of "", the first argument is a leading
                // space, the "of" string, a space and the formatted price. The second argument is
                // the generic seller string. The leading space lets the amount follow the
                // template's previous word; without a price, the argument is an empty string.
                val description =
                    stringResource(
                        R.string.make_an_offer_success_desc,
                        price
                            ?.nullIfBlank()
                            ?.let {
                                " ${stringResource(R.string.make_an_offer_success_of)} ${it.formatAsPrice(showSymbol = true)}"
                            }
                            .orEmpty(),
                        sellerName.nullIfBlank() ?: stringResource(R.string.make_an_offer_the_seller),
                    )
                Text(
                    text = description,
                    style = BodyTextStyles.regular,
                    textAlign = TextAlign.Center,
                )
            }
            Column(
                modifier = Modifier.padding(vertical = 24.dp).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Loading is fixed off because the offer has already been sent when this screen
                // shows.
                ButtonPrimary(
                    onClick = onGoToMessagesClick,
                    text = stringResource(R.string.make_an_offer_button_go_to_messages),
                    isLoading = false,
                )
                Spacer(modifier = Modifier.padding(top = 16.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Clipping before clickable keeps the press ripple inside the circle shape.
                    // Padding applied after clickable enlarges the touch area around the text.
                    Text(
                        text = stringResource(R.string.make_an_offer_button_back_to_listing),
                        modifier =
                            Modifier.clip(CircleShape)
                                .clickable { onBackClick() }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                        style = BodyTextStyles.underline,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
