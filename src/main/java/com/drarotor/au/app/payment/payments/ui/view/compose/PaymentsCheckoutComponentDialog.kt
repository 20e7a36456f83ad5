/*
 * Shows a payment method's checkout component full-screen in a dialog, sliding it in from the
 * right and sliding it out before returning control. Every exit goes through hideComponent, which
 * the component's own callback, an error result from the view model's component handler or the
 * back handler can start. It calls onBackClick only after the slide-out time has passed.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.adyen.checkout.components.core.PaymentMethod
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsCheckoutViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payments.PaymentResult

@Composable
private fun PaymentsCheckoutComponentContainer(
    model: PaymentsCheckoutViewModel,
    method: PaymentMethod,
    onBackClick: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()

    val checkoutState by model.checkoutComponentHandler.result.collectAsState()

    // Built from the current time in milliseconds. It is saveable, so it stays the same for this
    // checkout across recreation.
    val orderIdentifier = rememberSaveable { System.currentTimeMillis().toString() }
    val checkoutConfiguration = remember { model.buildCheckoutConfiguration(method) }

    // Starts false and is set true in the LaunchedEffect below, so AnimatedVisibility sees a
    // false-to-true change and plays the enter slide.
    var showComponent by rememberSaveable { mutableStateOf(false) }

    // The 300 ms wait matches the default durationMillis of SlideInOutAnimatedVisibility, so the
    // component is fully off screen before onBackClick runs.
    val hideComponent = remember {
        {
            coroutineScope.launch {
                showComponent = false
                // Let the slide-out animation finish before leaving
                delay(300L)
                onBackClick()
            }
        }
    }
    LaunchedEffect(Unit) {
        showComponent = true
    }

    Box(modifier = Modifier.fillMaxSize()) {
        SlideInOutAnimatedVisibility(showComponent) {
            PaymentsCheckoutComponent(orderIdentifier, method, checkoutConfiguration, model.checkoutComponentHandler) {
                hideComponent()
            }
        }
    }

    // Runs again each time the collected result changes, but only an ErrorResult closes the
    // component.
    LaunchedEffect(checkoutState) {
        if (checkoutState is PaymentResult.ErrorResult) {
            hideComponent()
        }
    }

    BackHandler {
        hideComponent()
    }
}

@Composable
fun PaymentsCheckoutComponentDialog(
    viewModel: PaymentsCheckoutViewModel,
    method: PaymentMethod?,
    onBackClick: () -> Unit
) {
    // A null method renders nothing, so no dialog is shown.
    if (method == null) return

    // Back press and outside taps don't dismiss the dialog, so closing happens only through the
    // container's own handlers.
    Dialog(
        onDismissRequest = {
        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        PaymentsCheckoutComponentContainer(viewModel, method, onBackClick)
    }
}

@Composable
private fun SlideInOutAnimatedVisibility(visible: Boolean, durationMillis: Int = 300, content: @Composable () -> Unit) {
    // An offset of fullWidth starts the content just past the right edge, and exit moves it back
    // there.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(animationSpec = tween(durationMillis = durationMillis)) { fullWidth -> fullWidth },
        exit = slideOutHorizontally(animationSpec = tween(durationMillis = durationMillis)) { fullWidth -> fullWidth },
    ) {
        content()
    }
}
