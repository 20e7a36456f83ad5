/*
 * Shows a full-screen dialog that lists the payment methods from a checkout response and, when one
 * is tapped, slides the list out and slides in a checkout component for that method.
 * PaymentMethodsList holds the state for both panels: two visibility flags, the selected method
 * and a session key. It switches panels by hiding one, waiting out the 300 ms slide, then showing
 * the other. Closing the component, pressing back while it shows, or an error result from the view
 * model's component handler resets the selection, starts a new session for the order and brings
 * the list back. Closing the list waits for its slide before calling onBackClick.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.icons.MeteorIcons
import app.icons.Close
import app.ui.fonts.BodyTextStyles
import app.ui.systemBarsBottomPadding
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.components.core.PaymentMethodTypes
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.PAYPAL
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsCheckoutViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payments.PaymentResult

@Composable
fun PaymentMethodsListDialog(
    viewModel: PaymentsCheckoutViewModel,
    resp: PaymentMethodsApiResponse?,
    onBackClick: () -> Unit
) {
    // The empty onDismissRequest and the disabled back and outside dismissal keep the dialog open
    // until onBackClick is called, so the BackHandler inside the list can run the exit animation
    // first.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        PaymentMethodsList(viewModel, resp, Modifier.fillMaxSize(), onBackClick)
    }
}

@Composable
private fun SlideInOutAnimatedVisibility(
    visible: Boolean,
    durationMillis: Int = 300,
    content: @Composable () -> Unit
) {
    // Both slides are offset by the full width, so content enters from the right edge and leaves
    // toward it.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(animationSpec = tween(durationMillis)) { fullWidth -> fullWidth },
        exit = slideOutHorizontally(animationSpec = tween(durationMillis)) { fullWidth -> fullWidth },
    ) {
        content()
    }
}

@Composable
private fun PaymentMethodItem(
    item: PaymentMethod,
    onItemClick: () -> Unit
) {
    // A method with a null type or name returns early and emits no row at all.
    val paymentType = item.type ?: return
    val paymentName = item.name ?: return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick() }
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unknown types fall back to the card logo through paymentLogoResId.
        Image(
            imageVector = ImageVector.vectorResource(id = paymentLogoResId(paymentType)),
            contentDescription = paymentName,
            modifier = Modifier.size(50.dp)
        )
        Spacer(Modifier.width(14.dp))

        Text(paymentName, style = BodyTextStyles.regular)
    }
}

@Composable
fun PaymentMethodsList(
    viewModel: PaymentsCheckoutViewModel,
    resp: PaymentMethodsApiResponse?,
    modifier: Modifier,
    onBackClick: () -> Unit
) {
    // These coroutines belong to the composition, so a pending delay is cancelled if the list
    // leaves composition.
    val scope = rememberCoroutineScope()
    val checkoutState by viewModel.checkoutComponentHandler.result.collectAsState()
    // This starts as false and is set to true by the LaunchedEffect below after the first
    // composition, so the list slides in instead of appearing at once.
    var isListVisible by remember { mutableStateOf(false) }
    var isComponentVisible by remember { mutableStateOf(false) }
    var selectedPaymentMethod by remember {
        mutableStateOf<PaymentMethod?>(null)
    }
    // Each selection stores the current time in milliseconds here, so every pick gives the
    // component a new value; it is cleared again when the component closes.
    var checkoutSession by remember { mutableStateOf<String?>(null) }
    // Each delay lets the 300 ms slide animation finish before the next step.
    val hideList = {
        scope.launch {
            isListVisible = false
            delay(300)
            onBackClick()
        }
    }
    val hideComponent = {
        scope.launch {
            isComponentVisible = false
            delay(300)
            isListVisible = true
            // The selection is cleared only after the delay, so the component still has its method
            // while its exit slide plays.
            selectedPaymentMethod = null
            checkoutSession = null
            // A new session is started for viewModel.orderRef, so the next selection does not
            // reuse the state of the closed one.
            viewModel.checkoutComponentHandler.startSession(viewModel.orderRef)
        }
    }

    LaunchedEffect(Unit) {
        isListVisible = true
    }

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        SlideInOutAnimatedVisibility(isListVisible) {
            Surface {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .systemBarsBottomPadding()
                        .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    PaymentsCheckoutComponentHeader(
                        title = stringResource(R.string.payments_checkout_payment_methods),
                        icon = MeteorIcons.Close,
                        onBackClick = { hideList() }
                    )
                    // If resp or its method list is null, only the header is shown.
                    resp?.paymentMethods?.forEach { paymentMethod ->
                        PaymentMethodItem(paymentMethod) {
                            scope.launch {
                                isListVisible = false
                                delay(300)
                                // The selection and session are set before the component becomes
                                // visible, so the null check below already sees the chosen method.
                                selectedPaymentMethod = paymentMethod
                                checkoutSession = System.currentTimeMillis().toString()
                                isComponentVisible = true
                            }
                        }
                    }
                }
            }
        }
        SlideInOutAnimatedVisibility(isComponentVisible) {
            // The value is copied to a local because a delegated state property cannot be
            // smart-cast after the null check.
            val selectedMethod = selectedPaymentMethod
            if (selectedMethod != null) {
                PaymentsCheckoutComponent(
                    checkoutSession = checkoutSession,
                    paymentMethod = selectedMethod,
                    checkoutConfiguration = viewModel.buildCheckoutConfiguration(selectedMethod),
                    componentHandler = viewModel.checkoutComponentHandler,
                    navigateUp = { hideComponent() }
                )
            }
        }
    }
    // This effect is keyed on checkoutState, so it runs again on each new result. Only an
    // ErrorResult closes the component; other results do nothing here.
    LaunchedEffect(checkoutState) {
        if (checkoutState is PaymentResult.ErrorResult) {
            hideComponent()
        }
    }
    // Back closes the innermost panel: the component if it shows, otherwise the whole list.
    BackHandler {
        if (isComponentVisible) hideComponent() else hideList()
    }
}

/**
 * For example, "googlepay" maps to its own logo, while a type such as "ideal" or an empty string
 * falls through to the card logo.
 */
fun paymentLogoResId(paymentType: String): Int = when (paymentType) {
    "scheme" -> R.drawable.payment_logo_card
    "googlepay" -> R.drawable.payment_logo_googlepay
    // The PayPal case uses the library's type constant instead of a string literal.
    PaymentMethodTypes.PAYPAL -> R.drawable.payment_logo_paypal
    "payto" -> R.drawable.payment_logo_payto
    else -> R.drawable.payment_logo_card
}
