/*
 * Renders the payments call to action under a chat message and styles payments status messages.
 * PaymentsContent first maps the order status and the viewer's role into a LabelStyle, or null for
 * nothing. It then draws that label as a primary button, a secondary button or an action ribbon.
 * Every click goes back through onPaymentsClick with the order and a string resource id that
 * identifies the action. Cancelling takes two steps: the click records an event id and opens a
 * confirmation dialog, and only confirming sends the cancel id.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import button.PrimaryButton
import button.SecondaryButton
import color.AppColors
import color.AppContentColors
import color.messageColor
import color.successMessageColor
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.isPaymentsSuccessMessage
import com.drarotor.au.app.messages.model.PaymentsOrderRibbonAction
import com.drarotor.au.app.messages.model.PaymentsOrderStatus
import icon.AppIcons
import icon.iconByName
import icon.paidIcon
import io.getstream.chat.android.models.Message
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbon
import molecule.actionribbon.ActionRibbon
import molecule.actionribbon.Sentiment
import typography.AppTypography
import typography.messageStyle
import typography.successMessageStyle

@Composable
fun PaymentsContent(
    paymentsOrder: PaymentsOrder,
    ribbon: PaymentsOrderRibbon?,
    isSeller: Boolean,
    isBuyer: Boolean,
    canMakeOffer: Boolean,
    isRequestPayment: Boolean,
    onPaymentsClick: (PaymentsOrder, Int) -> Unit
) {
    // Uses rememberSaveable so that an open cancel confirmation survives recomposition and
    // configuration changes.
    var cancelPending by rememberSaveable { mutableStateOf(false) }
    // Stays null whenever nothing should be drawn, and the later when then falls through to its
    // empty else.
    val label: LabelStyle? = when (paymentsOrder.status) {
        PaymentsOrderStatus.CREATED -> {
            if (isSeller) {
                LabelStyle.Secondary(
                    labelId = R.string.messages_button_cancel_request
                )
            } else {
                LabelStyle.Primary(
                    labelId = R.string.messages_button_view_request
                )
            }
        }
        // When a request has been accepted, the seller sees nothing and any other viewer keeps the
        // view request button.
        PaymentsOrderStatus.ACCEPTED -> {
            if (isSeller) {
                null
            } else {
                LabelStyle.Primary(
                    labelId = R.string.messages_button_view_request
                )
            }
        }
        // For these statuses the server-sent ribbon decides the UI. When ribbon is null the label
        // is null and nothing is shown.
        PaymentsOrderStatus.PROCESSING,
        PaymentsOrderStatus.PAID,
        PaymentsOrderStatus.SHIPPED,
        PaymentsOrderStatus.DELIVERED,
        PaymentsOrderStatus.DISPUTED,
        PaymentsOrderStatus.COMPLETED -> {
            ribbon?.let { showRibbon ->
                // Unknown or missing severities fall back to the positive style
                val sentiment =
                    when (showRibbon.type) {
                        "POSITIVE" -> Sentiment.Positive
                        "NEGATIVE" -> Sentiment.Negative
                        "WARNING" -> Sentiment.Warning
                        else -> Sentiment.Positive
                    }
                // Title and message come from the ribbon. The icon is looked up by name only when
                // one is given.
                LabelStyle.Ribbon(
                    labelId = R.string.messages_ribbon_action_id,
                    type = sentiment,
                    text = showRibbon.title,
                    supportingText = showRibbon.message,
                    icon = showRibbon.icon?.let { icon ->
                        iconByName(icon)
                    },
                    clickable = showRibbon.action?.let {
                        // Clickable only when an action exists and is neither NONE nor DISMISS.
                        // For example, a null action gives false and a DISMISS action gives false.
                        !(it == PaymentsOrderRibbonAction.NONE ||
                                it ==
                                PaymentsOrderRibbonAction.DISMISS)
                    } ?: false,
                    dismissable = showRibbon.action ==
                            PaymentsOrderRibbonAction.DISMISS
                )
            }
        }
        else -> {
            // Any other status: a seller not yet requesting payment gets the branded get paid
            // ribbon, while a seller already requesting gets a request payment button. Other
            // viewers get make offer only when canMakeOffer is true.
            if (isSeller && !isRequestPayment) {
                LabelStyle.Ribbon(
                    labelId = R.string.messages_ribbon_get_paid,
                    type = Sentiment.Brand,
                    logo = AppIcons.paidIcon
                )
            } else if (isSeller) {
                LabelStyle.Primary(
                    labelId = R.string.messages_button_request_payment
                )
            } else if (canMakeOffer) {
                LabelStyle.Primary(
                    labelId = R.string.messages_button_make_offer
                )
            } else {
                null
            }
        }
    }
    when (label) {
        is LabelStyle.Primary -> {
            Column(
                modifier = Modifier.padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                )
            ) {
                // The label's own resource id is reported as the action, so the caller tells
                // clicks apart by which string was shown.
                PaymentsPrimaryButton(
                    textRes = label.labelId,
                    enabled = isBuyer,
                    onClick = {
                        onPaymentsClick(paymentsOrder, label.labelId)
                    }
                )
            }
        }
        is LabelStyle.Secondary -> {
            Column(
                modifier = Modifier.padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                )
            ) {
                PaymentsSecondaryButton(
                    textRes = label.labelId,
                    enabled = isBuyer,
                    onClick = {
                        if (label.labelId == R.string.messages_button_cancel_request) {
                            // Opens the dialog first and reports only the click event id. The
                            // actual cancel id is sent from the dialog's confirm lambda.
                            cancelPending = true
                            onPaymentsClick(
                                paymentsOrder,
                                R.string.messages_event_click_cancel_cta
                            )
                        } else {
                            onPaymentsClick(
                                paymentsOrder,
                                label.labelId
                            )
                        }
                    }
                )
            }
        }
        is LabelStyle.Ribbon -> {
            // The dismiss lambda is empty, so a dismissable ribbon shows the dismiss affordance
            // without changing any state here.
            PaymentsActionRibbon(
                label = label,
                enabled = isBuyer,
                action = {
                    onPaymentsClick(
                        paymentsOrder,
                        label.labelId
                    )
                },
                dismiss = {
                }
            )
        }
        else -> {
        }
    }
    // Confirmation before the cancel request is sent
    if (cancelPending) {
        MessageListCancelRequestConfirmationDialog(
            {
                // Confirming sends the cancel request id and closes the dialog. The other lambda
                // only closes the dialog without reporting anything.
                onPaymentsClick(
                    paymentsOrder,
                    R.string.messages_button_cancel_request
                )
                cancelPending = false
            },
            {
                cancelPending = false
            }
        )
    }
}

@Composable
fun PaymentsMessageItem(
    message: Message,
    modifier: Modifier = Modifier
) {
    // Decides both the color and the typography, so success messages differ from ordinary ones in
    // both color and style.
    val hasPayments = message.isPaymentsSuccessMessage()
    Text(
        text = message.text,
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        color = if (hasPayments) {
            AppColors.successMessageColor
        } else {
            AppContentColors.messageColor
        },
        textAlign = TextAlign.Center,
        style = if (hasPayments) {
            AppTypography.successMessageStyle
        } else {
            AppTypography.messageStyle
        }
    )
}

/**
 * Resolves the resource id to text and always draws full width. Whether it is enabled comes from
 * the caller.
 */
@Composable
private fun PaymentsPrimaryButton(
    textRes: Int,
    enabled: Boolean,
    onClick: () -> Unit
) {
    PrimaryButton(
        onClick = onClick,
        text = stringResource(textRes),
        fullWidth = true,
        enabled = enabled
    )
}

@Composable
private fun PaymentsSecondaryButton(
    textRes: Int,
    enabled: Boolean,
    onClick: () -> Unit
) {
    SecondaryButton(
        onClick = onClick,
        text = stringResource(textRes),
        fullWidth = true,
        enabled = enabled
    )
}

/**
 * Maps a LabelStyle.Ribbon onto ActionRibbon, leaving a handler null when the ribbon does not
 * support that interaction.
 */
@Composable
@Suppress("LongParameterList", "MagicNumber")
private fun PaymentsActionRibbon(
    label: LabelStyle.Ribbon,
    enabled: Boolean,
    action: () -> Unit,
    dismiss: () -> Unit
) {
    // The ribbon's own text wins. The resource string is used only when text is null, as with the
    // get paid ribbon.
    ActionRibbon(
        type = label.type,
        text = label.text ?: stringResource(label.labelId),
        subtext = label.supportingText,
        logo = label.logo,
        icon = label.icon,
        onClick = if (label.clickable && enabled) {
            // A ribbon gets a click handler only when it is both clickable and the viewer is the
            // buyer, otherwise null is passed.
            action
        } else {
            null
        },
        onDismiss = if (label.dismissable) {
            // Passed only for ribbons whose action is DISMISS.
            dismiss
        } else {
            null
        }
    )
}
