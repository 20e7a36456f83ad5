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
import ribbon.Ribbon
import ribbon.RibbonSentiment
import text.toRibbonText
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
    // rememberSaveable keeps a pending cancel confirmation across configuration changes, so the
    // dialog reopens after recreation.
    var cancelPending by rememberSaveable { mutableStateOf(false) }
    val label: LabelStyle? = when (paymentsOrder.status) {
        PaymentsOrderStatus.CREATED -> {
            if (isSeller) {
                LabelStyle.SecondaryLabel(
                    textRes = R.string.messages_button_cancel_request
                )
            } else {
                LabelStyle.PrimaryLabel(
                    textRes = R.string.messages_button_view_request
                )
            }
        }
        PaymentsOrderStatus.ACCEPTED -> {
            if (isSeller) {
                null
            } else {
                LabelStyle.PrimaryLabel(
                    textRes = R.string.messages_button_view_request
                )
            }
        }
        PaymentsOrderStatus.PROCESSING,
        PaymentsOrderStatus.PAID,
        PaymentsOrderStatus.SHIPPED,
        PaymentsOrderStatus.DELIVERED,
        PaymentsOrderStatus.DISPUTED,
        PaymentsOrderStatus.COMPLETED -> {
            // With no ribbon, these statuses produce a null label and nothing is drawn.
            ribbon?.let { showRibbon ->
                // Unknown or missing severities fall back to the positive style
                val sentiment =
                    when (showRibbon.severity) {
                        "POSITIVE" -> RibbonSentiment.Positive
                        "NEGATIVE" -> RibbonSentiment.Negative
                        "WARNING" -> RibbonSentiment.Warning
                        else -> RibbonSentiment.Positive
                    }
                LabelStyle.RibbonLabel(
                    id = R.string.messages_ribbon_action_id,
                    sentiment = sentiment,
                    subtitle = showRibbon.subtitle,
                    description = showRibbon.description,
                    ribbonIcon = showRibbon.icon?.let { icon ->
                        iconByName(icon)
                    },
                    ribbonAction = showRibbon.action?.let {
                        // A ribbon action counts as clickable only when it is present and neither
                        // NONE nor DISMISS. A null action gives false.
                        !(it == PaymentsOrderRibbonAction.NONE ||
                                it ==
                                PaymentsOrderRibbonAction.DISMISS)
                    } ?: false,
                    ribbonDismiss = showRibbon.action ==
                            PaymentsOrderRibbonAction.DISMISS
                )
            }
        }
        else -> {
            // Check order matters: a seller gets the "get paid" ribbon until isRequestPayment is
            // set, then the request-payment button. Only non-sellers reach the make-offer check.
            if (isSeller && !isRequestPayment) {
                LabelStyle.RibbonLabel(
                    id = R.string.messages_ribbon_get_paid,
                    sentiment = RibbonSentiment.Info,
                    icon = AppIcons.paidIcon
                )
            } else if (isSeller) {
                LabelStyle.PrimaryLabel(
                    textRes = R.string.messages_button_request_payment
                )
            } else if (canMakeOffer) {
                LabelStyle.PrimaryLabel(
                    textRes = R.string.messages_button_make_offer
                )
            } else {
                null
            }
        }
    }
    // A null label falls to the empty else branch and renders nothing.
    when (label) {
        is LabelStyle.PrimaryLabel -> {
            Column(
                modifier = Modifier.padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                )
            ) {
                // The label's string resource id doubles as the action key passed to
                // onPaymentsClick.
                PaymentsPrimaryButton(
                    textRes = label.textRes,
                    enabled = isBuyer,
                    onClick = {
                        onPaymentsClick(paymentsOrder, label.textRes)
                    }
                )
            }
        }
        is LabelStyle.SecondaryLabel -> {
            Column(
                modifier = Modifier.padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                )
            ) {
                PaymentsSecondaryButton(
                    textRes = label.textRes,
                    enabled = isBuyer,
                    onClick = {
                        if (label.textRes == R.string.messages_button_cancel_request) {
                            cancelPending = true
                            onPaymentsClick(
                                paymentsOrder,
                                R.string.messages_event_click_cancel_cta
                            )
                        } else {
                            onPaymentsClick(
                                paymentsOrder,
                                label.textRes
                            )
                        }
                    }
                )
            }
        }
        is LabelStyle.RibbonLabel -> {
            // In the ribbon branch the key sent is the RibbonLabel id. For server ribbons that is
            // messages_ribbon_action_id, and for the seller ribbon it is messages_ribbon_get_paid.
            PaymentsActionRibbon(
                label = label,
                enabled = isBuyer,
                action = {
                    onPaymentsClick(
                        paymentsOrder,
                        label.id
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
        CancelRequestDialog(
            {
                // The order is only cancelled on confirm, which then clears the flag so the dialog
                // closes.
                onPaymentsClick(
                    paymentsOrder,
                    R.string.messages_button_cancel_request
                )
                cancelPending = false
            },
            {
                // Declining only clears the flag, and no event is sent.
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
    // One check picks both the colour and the typography, so success messages switch both
    // together.
    val hasPayments = isPaymentsSuccessMessage(message)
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

@Composable
@Suppress("LongParameterList", "MagicNumber")
private fun PaymentsActionRibbon(
    label: LabelStyle.RibbonLabel,
    enabled: Boolean,
    action: () -> Unit,
    dismiss: () -> Unit
) {
    Ribbon(
        sentiment = label.sentiment,
        title = label.subtitle ?: stringResource(label.id),
        description = toRibbonText(label.description),
        icon = label.icon,
        ribbonIcon = label.ribbonIcon,
        enabled = enabled,
        onActionClick = if (label.ribbonAction) {
            action
        } else {
            null
        },
        onDismissClick = if (label.ribbonDismiss) {
            dismiss
        } else {
            null
        }
    )
}
