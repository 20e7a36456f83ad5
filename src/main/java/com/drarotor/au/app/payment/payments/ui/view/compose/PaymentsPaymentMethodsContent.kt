/*
 * Shows a list of payment methods from an Adyen payment methods response as selectable cards, with
 * a button to confirm the chosen one. PaymentsPaymentMethodsContent holds the selection, looks up
 * each method's surcharge in the breakdown by method type, and passes the selection flag and a
 * click callback to PaymentMethodCard. PaymentMethodCard only draws the card and reports taps, so
 * clicks flow up and become the new selection. Confirming passes the current selection to
 * onConfirmClick, and a launched effect scrolls the list to keep the selected card in view.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image

import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.drarotor.au.app.payment.R
import com.velderex.meteor.molecule.chips.ChipType

import app.ui.buttons2.ButtonPrimary
import chips.Chip
import app.ui.colors.ActionColors
import app.ui.colors.CopyColors
import app.ui.colors.OpacityTokens
import app.ui.colors.SurfaceTokenGroupA
import app.ui.colors.Default
import app.ui.colors.enabledButtonColorTwo
import colors.enabled
import app.ui.disclosures.DisclosurePrimary
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.captionTextStyle
import app.listing3.formatAsPrice
import payments.PaymentsBreakdown
import payments.PaymentsSurcharge

/**
 * Stateless card: its look depends only on isSelected and surcharge, and a tap reports the card's
 * own method through onClick, so the caller decides what selection means.
 */
@Composable
fun PaymentMethodCard(
    paymentMethod: PaymentMethod,
    isSelected: Boolean,
    surcharge: PaymentsSurcharge?,
    onClick: (PaymentMethod) -> Unit,
) {
    // A selected card gets a bold title, a coloured border, elevation and a positive chip, while
    // an unselected one gets the regular or neutral version of each.
    val titleStyle = if (isSelected) {
        SubheadlineTextStyles.Bold
    } else {
        SubheadlineTextStyles.Regular
    }
    // The border colour animates between the two tokens instead of jumping when the selection
    // flips.
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) {
            SurfaceTokenGroupA.enabledButtonColorTwo
        } else {
            ActionColors.enabled
        },
        label = "Border color animation"
    )
    val cardElevation = if (isSelected) 6.dp else 0.dp
    val chipType = if (isSelected) ChipType.PrimaryPositiveSmall else ChipType.SecondaryNeutralSmall
    Surface(
        modifier = Modifier
            .padding(24.dp, 12.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .clickable(interactionSource = null, indication = null) {
                onClick(paymentMethod)
            },
        shape = RoundedCornerShape(8.dp),
        color = OpacityTokens.Default,
        elevation = cardElevation,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The logo is chosen from the method's type, and a null type is passed as an empty
                // string.
                Image(
                    imageVector = ImageVector.vectorResource(id = paymentLogoResId(paymentMethod.type.orEmpty())),
                    contentDescription = "${paymentMethod.name} logo",
                    modifier = Modifier
                        .width(32.dp)
                        .height(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp)) // Adds space between the logo and the text
                Text(
                    text = paymentMethod.name.orEmpty(),
                    modifier = Modifier.weight(1f), // Takes up remaining width
                    color = CopyColors.default,
                    style = titleStyle,
                )
                // The "you pay" caption appears only on the selected card and sits between the
                // name and the surcharge chip.
                if (isSelected) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.payments_checkout_you_pay),
                        color = CopyColors.positive,
                        style = captionTextStyle(),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The chip is shown only when there is a surcharge with a non-null total, and its
                // text is a dollar sign and a space before the formatted amount.
                surcharge?.totalAmount?.let { Chip("\$ ${it.formatAsPrice()}", chipType) }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Switching isSelected cross-fades the two description layouts over 300 ms, with both
            // fading from or to full transparency.
            AnimatedContent(
                targetState = isSelected,
                transitionSpec = {
                    fadeIn(
                        animationSpec = tween(300),
                        initialAlpha = 0f
                    ) togetherWith fadeOut(
                        animationSpec = tween(300),
                        targetAlpha = 0f
                    )
                }
            ) { targetState ->
                if (targetState) {
                    // A selected card shows the surcharge description in a disclosure, and a
                    // missing description is passed on as null.
                    DisclosurePrimary(null, surcharge?.description)
                } else {
                    // The 40 dp start padding equals the 32 dp logo plus the 8 dp spacer, so
                    // unselected descriptions line up under the method name.
                    Text(
                        text = surcharge?.description.orEmpty(),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 40.dp),
                        color = CopyColors.default,
                        style = FootnoteTextStyles.Regular,
                    )
                }

            }
        }
    }
}

/**
 * The confirm button is disabled until a method is selected, either through the initial method or
 * by a tap.
 */
@Composable
fun PaymentsPaymentMethodsContent(
    paymentMethods: PaymentMethodsApiResponse?,
    method: PaymentMethod?,
    breakdown: PaymentsBreakdown?,
    modifier: Modifier = Modifier,
    onConfirmClick: (PaymentMethod) -> Unit,
) {
    // The initial method is read only on first composition, so a later change to the method
    // argument does not replace a selection the user already made.
    var selectedPaymentMethod by rememberSaveable {
        mutableStateOf(method)
    }
    val configuration = LocalConfiguration.current
    val listState = rememberLazyListState()

    // This effect restarts whenever the selection or the screen orientation changes, so after a
    // rotation the list scrolls back to the selected card.
    LaunchedEffect(selectedPaymentMethod, configuration.orientation) {
        // indexOf compares with equals and returns -1 when nothing matches, including a null
        // selection, so nothing scrolls in that case; a match at index 3, for example, scrolls to
        // the fourth card.
        val position = paymentMethods?.paymentMethods?.indexOf(selectedPaymentMethod)
        if (position != null && position > -1) {
            listState.animateScrollToItem(position)
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = stringResource(R.string.payments_checkout_select_method_title),
            color = CopyColors.default,
            style = BodyTextStyles.Regular,
        )
        Spacer(Modifier.height(20.dp))
        // Weight 1f gives the list the height left after the title and button, so the button stays
        // visible below it.
        LazyColumn(
            modifier = Modifier.weight(1f),
            state = listState,
        ) {
            val methods = paymentMethods?.paymentMethods.orEmpty()
            // Every row reports the same null content type, so all rows are treated as one kind.
            items(count = methods.size, contentType = {
                null
            }) {
                val item = methods[it]
                // Methods with no type get no surcharge, so their card has no chip and an empty
                // description.
                val surcharge = item.type?.let { breakdown?.getSurcharge(it) }
                PaymentMethodCard(item, item == selectedPaymentMethod, surcharge = surcharge, onClick = {
                    selectedPaymentMethod = item
                })
            }
        }
        // The let still guards against a null selection, although the button is also disabled in
        // that state.
        ButtonPrimary(
            onClick = {
                selectedPaymentMethod?.let(onConfirmClick)
            },
            modifier = Modifier.fillMaxWidth().padding(24.dp, 24.dp),
            text = stringResource(R.string.payments_button_confirm),
            enabled = selectedPaymentMethod != null,
        )
    }
}
