/*
 * Renders the checkout screen in Compose: a scaffold with a top bar, whose body is a centred
 * spinner while the order details are null and otherwise a scrollable column of order summary,
 * shipping address and payment sections with a complete button pinned below. CheckoutScreen picks
 * between the two bodies, CheckoutContent stacks the scroll column and the button in a Box, and
 * CheckoutButton is enabled only once a shipping address exists. Every user action is passed down
 * as a callback, and the only state kept here is the column's scroll state.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.theme.TextStyles
import com.velderex.uicomponents.theme.buttonTextColors
import com.velderex.uicomponents.theme.primaryColors
import com.velderex.uicomponents.theme.surfaceColors
import com.velderex.uicomponents.views.DefaultTopAppBar
import model.OrderDetails
import model.ShippingAddress

/**
 * Stateless entry point whose data and callbacks all come from the caller. A null orderDetails
 * shows the loading spinner, while a null shippingAddress with non-null details shows the content
 * with the complete button disabled.
 */
@Composable
fun CheckoutScreen(
    orderDetails: OrderDetails?,
    shippingAddress: ShippingAddress?,
    onBackClick: () -> Unit,
    onAddShippingAddressClick: () -> Unit,
    onEditShippingAddressClick: () -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onCompleteClick: () -> Unit
) {
    // safeDrawingPadding on the scaffold keeps the whole screen, top bar included, clear of system
    // bars and cutouts.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            DefaultTopAppBar(
                title = R.string.checkout_title,
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        val modifier = Modifier.padding(innerPadding)
        // The elvis branch runs only when orderDetails is null. CheckoutContent returns Unit, so
        // let yields a non-null value and never falls through to the spinner once details exist.
        orderDetails?.let {
            CheckoutContent(
                it,
                shippingAddress,
                onAddShippingAddressClick,
                onEditShippingAddressClick,
                onTermsConditionsClick,
                onCompleteClick,
                modifier
            )
        } ?: run {
            LoadingProgressBar(modifier)
        }
    }
}

/**
 * Bottom action bar; the caller's modifier sets where it sits inside the parent Box.
 */
@Composable
private fun CheckoutButton(
    enabled: Boolean,
    onCompleteClick: () -> Unit,
    modifier: Modifier
) {
    // Modifiers apply in order, so the shadow and background cover the area that includes the
    // inset padding and the 16dp padding, and the button sits inside both.
    Surface(
        modifier = modifier
            .shadow(10.dp)
            .background(surfaceColors.background)
            .windowInsetsPadding(
                WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
            )
            .padding(16.dp)
    ) {
        // The button is full width with a fixed 48dp height. Its own elevation is zeroed so that
        // the only shadow is the one on the Surface.
        Button(
            onClick = onCompleteClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = enabled,
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
            // The disabled button keeps the fill colour at reduced opacity
            colors = ButtonDefaults.buttonColors(
                backgroundColor = primaryColors.buttonFill,
                disabledBackgroundColor = primaryColors.buttonFill.copy(alpha = 0.6f)
            )
        ) {
            // The label comes first, followed by an 8dp gap and then the image.
            Text(
                text = stringResource(R.string.complete_button),
                color = buttonTextColors.primary,
                style = TextStyles.button
            )
            Spacer(
                modifier = Modifier.width(8.dp)
            )
            // The image's contentDescription reuses the button label string.
            Image(
                painter = painterResource(R.drawable.paypal_primary),
                contentDescription = stringResource(R.string.complete_button),
                modifier = Modifier
            )
        }
    }
}

/**
 * A Box lets the button overlay the bottom of the scrolling column, not follow it in the layout.
 */
@Composable
private fun CheckoutContent(
    orderDetails: OrderDetails,
    shippingAddress: ShippingAddress?,
    onAddShippingAddressClick: () -> Unit,
    onEditShippingAddressClick: () -> Unit,
    onTermsConditionsClick: (String) -> Unit,
    onCompleteClick: () -> Unit,
    modifier: Modifier
) {
    Box (
        modifier = modifier.fillMaxSize()
    ) {
        // Only this column scrolls; the button is outside it, so it stays pinned while the
        // sections move.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            checkoutOrderSummary(orderDetails, Modifier)

            Divider(
                modifier = Modifier,
                color = surfaceColors.divider,
                thickness = 1.dp
            )
            checkoutShippingAddress(
                shippingAddress,
                onAddShippingAddressClick,
                onEditShippingAddressClick,
                Modifier
            )

            Divider(
                modifier = Modifier,
                color = surfaceColors.divider,
                thickness = 1.dp
            )

            CheckoutPayment(onTermsConditionsClick, Modifier)

            // This 140dp trailing space lets the end of the payment section scroll up past the
            // button that overlays the bottom of the Box.
            Spacer(modifier = Modifier.height(140.dp))
        }
        // The button is enabled exactly when shippingAddress is non-null. For example, with no
        // address yet, enabled is false and the disabled colour is shown.
        CheckoutButton(
            enabled = shippingAddress != null,
            onCompleteClick = onCompleteClick,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}

/**
 * Spinner centred in the area left after the scaffold's inner padding.
 */
@Composable
private fun LoadingProgressBar(modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = primaryColors.progressIndicator
        )
    }
}
