/*
 * Renders the checkout step for one payment method as Compose UI. The screen-level composable
 * wraps the form in a column that scrolls and is padded for the system bars and the keyboard. A
 * dispatcher then picks a card, Google Pay, instant or PayTo Adyen component by the method's type
 * string, or shows an unsupported-method message. Each Adyen component is built through its
 * PROVIDER with a remembered callback that forwards submit, additional-details and error events to
 * the shared PaymentsCheckoutComponentHandler. A shared renderer registers the component as the
 * handler's actionHandler and, when asked to, swaps it for a spinner between a submit result and
 * an action result.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.icons.MeteorIcons
import app.icons.ArrowLeft
import app.ui.colors.BaseHolder
import app.ui.colors.enabledButtonColorOne
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.nullIfBlank
import app.ui.systemBarsBottomPadding
import app.ui.systemBarsTopPadding

import com.adyen.checkout.components.compose.AdyenComponent
import com.adyen.checkout.components.compose.get
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethodTypes
import com.adyen.checkout.components.core.internal.ActionHandlingComponent
import com.adyen.checkout.components.core.internal.PaymentComponent
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.instant.InstantPaymentComponent
import com.adyen.checkout.payto.PayToComponent
import com.adyen.checkout.ui.core.internal.ui.ViewableComponent
import com.drarotor.au.app.payment.R
import payments.PaymentResult
import com.drarotor.au.app.payment.payments.PaymentsCheckoutComponentHandler
import com.drarotor.au.app.payment.payments.instantPaymentMethodType

/**
 * Screen-level entry point. The back header appears only when navigateUp is non-null. The inner
 * call resolves to the four-argument overload because navigateUp is not passed and has no default.
 */
@Composable
fun PaymentsCheckoutComponent(
    checkoutSession: String?,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration?,
    componentHandler: PaymentsCheckoutComponentHandler,
    navigateUp: (() -> Unit)?,
) {
    val scroll = rememberScrollState()

    // The top system-bar inset sits outside the scroll on the Surface, while the bottom system-bar
    // and keyboard insets are applied inside it on the Column.
    Surface(modifier = Modifier.systemBarsTopPadding()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scroll)
                .systemBarsBottomPadding()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if(navigateUp != null) {
                PaymentsCheckoutComponentHeader(
                    title = paymentMethod.name,
                    modifier = Modifier.padding(5.dp),
                    onBackClick = navigateUp
                )
            }
            PaymentsCheckoutComponent(
                checkoutSession = checkoutSession,
                paymentMethod = paymentMethod,
                checkoutConfiguration = checkoutConfiguration,
                componentHandler = componentHandler,
            )
        }
    }
}

/**
 * Branches are tested in order. The first one rules out a null session or configuration, which
 * lets every later branch pass both values as non-null to the type-specific composables.
 */
@Composable
fun PaymentsCheckoutComponent(
    checkoutSession: String?,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration?,
    componentHandler: PaymentsCheckoutComponentHandler,
) {
    when {
        checkoutSession == null || checkoutConfiguration == null -> {
            // showError is called directly from composition, so it runs on every composition of
            // this branch rather than once.
            componentHandler.showError(null)
        }

        // Type strings are matched exactly, so "scheme" is the only value that reaches the card
        // form. Any type not listed here falls through to UnsupportedComponent.
        paymentMethod.type == "scheme" -> {
            PaymentsCheckoutCardComponent(
                checkoutSession = checkoutSession,
                paymentMethod = paymentMethod,
                checkoutConfiguration = checkoutConfiguration,
                componentHandler = componentHandler
            )
        }

        paymentMethod.type == "googlepay" -> {
            PaymentsCheckoutGooglePayComponent(
                checkoutSession = checkoutSession,
                paymentMethod = paymentMethod,
                checkoutConfiguration = checkoutConfiguration,
                componentHandler = componentHandler
            )
        }

        // The instant type is not a fixed string like the other branches; it comes from
        // PaymentMethodTypes.instantPaymentMethodType().
        paymentMethod.type == PaymentMethodTypes.instantPaymentMethodType() -> {
            PaymentsCheckoutInstantComponent(
                checkoutSession = checkoutSession,
                paymentMethod = paymentMethod,
                checkoutConfiguration = checkoutConfiguration,
                componentHandler = componentHandler
            )
        }

        paymentMethod.type == "payto" -> {
            PaymentsCheckoutPayToComponent(
                checkoutSession = checkoutSession,
                paymentMethod = paymentMethod,
                checkoutConfiguration = checkoutConfiguration,
                componentHandler = componentHandler
            )
        }

        else -> UnsupportedComponent(paymentMethod.name)
    }
}

/**
 * Card form with observeCheckoutState on. It turns into a spinner after the handler reports a
 * submit result and returns once an action result arrives.
 */
@Composable
fun PaymentsCheckoutCardComponent(
    checkoutSession: String,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentHandler: PaymentsCheckoutComponentHandler,
) {
    // The callback is remembered without keys, so the component receives the same instance across
    // recompositions. That instance keeps the componentHandler from the first composition even if
    // a different handler is passed later.
    val component = CardComponent.PROVIDER.get(
        paymentMethod,
        checkoutConfiguration,
        remember { createComponentCallback(componentHandler) },
        checkoutSession
    )
    PaymentsCheckoutAdyenComponent(
        component = component,
        componentHandler = componentHandler,
        observeCheckoutState = true
    )
}

/**
 * Example: with session "s1", the first composition stores "s1" and opens the Google Pay screen.
 * Later compositions with "s1" skip the call, and a switch to session "s2" opens the screen once
 * more.
 */
@Composable
fun PaymentsCheckoutGooglePayComponent(
    checkoutSession: String,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentHandler: PaymentsCheckoutComponentHandler,
) {
    // The key is saveable, so it survives activity recreation and startGooglePayScreen() is not
    // called again just because the screen was rebuilt. Only a change to checkoutSession triggers
    // it again.
    var componentKey by rememberSaveable { mutableStateOf("") }
    val component = GooglePayComponent.PROVIDER.get(
        paymentMethod,
        checkoutConfiguration,
        remember { createComponentCallback(componentHandler) },
        checkoutSession
    )

    // Call startGooglePayScreen() on the component once for each new checkout session.
    if (componentKey != checkoutSession) {
        // The key is stored before startGooglePayScreen() runs, so a recomposition caused by that
        // call itself sees a matching key and does not repeat the call.
        componentKey = checkoutSession
        component.startGooglePayScreen()
    }

    // observeCheckoutState is left at false, so the Google Pay path never swaps its component for
    // the spinner.
    PaymentsCheckoutAdyenComponent(
        component = component,
        componentHandler = componentHandler
    )
}

/**
 * Instant methods render their Adyen component directly and never show the submit spinner, because
 * observeCheckoutState stays false.
 */
@Composable
fun PaymentsCheckoutInstantComponent(
    checkoutSession: String,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentHandler: PaymentsCheckoutComponentHandler,
) {
    val component = InstantPaymentComponent.PROVIDER.get(
        paymentMethod,
        checkoutConfiguration,
        remember { createComponentCallback(componentHandler) },
        checkoutSession
    )
    PaymentsCheckoutAdyenComponent(
        component = component,
        componentHandler = componentHandler
    )
}

/**
 * Follows the card path, including observing the handler's result to show and hide the spinner.
 */
@Composable
fun PaymentsCheckoutPayToComponent(
    checkoutSession: String,
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentHandler: PaymentsCheckoutComponentHandler,
) {
    val component = PayToComponent.PROVIDER.get(
        paymentMethod,
        checkoutConfiguration,
        remember { createComponentCallback(componentHandler) },
        checkoutSession
    )
    PaymentsCheckoutAdyenComponent(
        component = component,
        componentHandler = componentHandler,
        observeCheckoutState = true
    )
}

/**
 * Each event goes to componentHandler first and is then reported to onLoading. A submit reports
 * true, additional details report showProgressOnAction, and an error reports false.
 */
private fun <T : PaymentComponentState<*>> createComponentCallback(
    componentHandler: PaymentsCheckoutComponentHandler,
    showProgressOnAction: Boolean = false,
    onLoading: (Boolean) -> Unit = {}
): ComponentCallback<T> {
    return object : ComponentCallback<T> {
        override fun onSubmit(state: T) {
            componentHandler.onSubmit(state)
            onLoading(true)
        }

        override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
            componentHandler.onAdditionalDetails(actionComponentData)
            onLoading(showProgressOnAction)
        }

        override fun onError(componentError: ComponentError) {
            componentHandler.handleError(componentError)
            onLoading(false)
        }
    }
}

/**
 * The where clause requires the component to be viewable, to produce payment state and to handle
 * actions. Those are the roles used below: AdyenComponent draws it and
 * componentHandler.actionHandler receives it.
 */
@Composable
private fun <T> PaymentsCheckoutAdyenComponent(
    component: T,
    componentHandler: PaymentsCheckoutComponentHandler,
    observeCheckoutState: Boolean = false,
) where T : ViewableComponent, T : PaymentComponent, T : ActionHandlingComponent {
    // Plain remember, so the flag starts false whenever this composable enters composition and is
    // lost on activity recreation.
    var showProgress by remember {
        mutableStateOf(false)
    }


    // Every call site in this file passes a constant here, so for a given caller the collect and
    // the effect are either always composed or never.
    if (observeCheckoutState) {
        val checkoutState by componentHandler.result.collectAsState()
        // Keyed on the result, so the effect reruns for each new value. SubmitResult shows the
        // spinner, ActionResult hides it, and any other result leaves the flag as it was.
        LaunchedEffect(checkoutState) {
            when (checkoutState) {
                is PaymentResult.SubmitResult -> showProgress = true

                is PaymentResult.ActionResult -> showProgress = false

                else -> Unit
            }
        }
    }

    // Points the handler's actionHandler at the component rendered now. The field is written only
    // when it differs by equality, so repeated compositions with the same component leave it
    // untouched.
    if (componentHandler.actionHandler != component) {
        componentHandler.actionHandler = component
    }

    // While the spinner shows, AdyenComponent leaves the composition, and it is composed again
    // once an ActionResult clears the flag.
    if (showProgress) {
        PaymentsCheckoutProgress()
    } else {
        AdyenComponent(component, Modifier.fillMaxWidth())
    }
}

/**
 * Back row with an icon button and an optional upper-cased title. The title and its 10dp gap are
 * omitted when title is null.
 */
@Composable
fun PaymentsCheckoutComponentHeader(
    title: String?,
    modifier: Modifier = Modifier,
    icon: ImageVector = MeteorIcons.ArrowLeft,
    onBackClick: () -> Unit
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // The content description is "Close" whatever icon is passed.
        IconButton(onClick = { onBackClick.invoke() }) {
            Icon(
                icon,
                contentDescription = "Close",
                Modifier.size(16.dp)
            )
        }
        if (title != null) {
            Spacer(modifier = Modifier.size(10.dp))
            // Reuses the caller's modifier with fillMaxWidth added, so padding given to the header
            // applies to the Row and again to the title. With the 5dp used above, the title ends
            // up inset 10dp in total.
            Text(
                text = title.uppercase(),
                modifier = modifier.fillMaxWidth(),
                style = SubheadlineTextStyles.getBold(),
            )
        }
    }
}

@Composable
private fun UnsupportedComponent(paymentMethodName: String?) {
    // Falls back to a fixed phrase when nullIfBlank yields null. The chosen name is inserted into
    // the localized unsupported-method string.
    val methodName = paymentMethodName.nullIfBlank() ?: "This payment method"
    Text(
        text = stringResource(R.string.payments_checkout_unsupported_payment_method, methodName),
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .padding(bottom = 20.dp),
        style = BodyTextStyles.getRegular(),
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun PaymentsCheckoutProgress() {
    // Fixed 100dp-high box, so the spinner keeps the same height no matter which component it
    // replaces.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = BaseHolder.enabledButtonColorOne,
            strokeWidth = 1.8.dp
        )
    }
}
