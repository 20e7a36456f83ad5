/*
 * Renders the checkout order summary screen from a `CheckoutUiState` flow and reports every user
 * action as an event on `EventFlow` instead of changing state itself. `OrderSummaryPage` collects
 * the state, then lays out the optional ad, the order rows built by `OrderContent` and
 * `RenderItem`, the promo code field with its `TrailingButton`, and the payment method row. The
 * bottom button, loading overlay and dialog are driven by flags on the same state object. The
 * screen changes only when a new state value is emitted.
 */
package com.ebay.app.syi.checkout.ui

import app.ad.ui.AdViewData
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.checkout.CheckoutStatus
import app.checkout.CheckoutUiState
import com.ebay.app.syi.R.drawable
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.checkout.models.OrderItem
import com.ebay.app.syi.common.ui.FullMainButton
import com.ebay.app.syi.common.ui.MessageDialog
import com.ebay.app.syi.common.ui.SyiToolbar
import com.velderex.uicomponents.R.color
import adform.ui.common.Typography
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import adform.ui.common.BorderDimens.borderWidth
import app.theme.ButtonTextStyles
import app.theme.ThemeAccessors
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import app.theme.TextStyleHolder
import theme.surfaceColors

/**
 * Custom semantics key that lets UI tests read the alpha given to the Apply label, since a
 * graphicsLayer alpha is not exposed through semantics.
 */
private val testAlphaKey = SemanticsPropertyKey<Float>("testAlpha")

/**
 * Delegated property that writes `testAlphaKey` inside a semantics block; see its use in
 * `TrailingButton`.
 */
var SemanticsPropertyReceiver.testAlpha by testAlphaKey

/**
 * Has no local UI state besides scroll and focus. Each interaction fires an event, and the page
 * only redraws when `checkoutUiState` emits a new value.
 */
@Composable
fun OrderSummaryPage(
    adViewData: AdViewData?,
    checkoutUiState: StateFlow<CheckoutUiState>,
    eventFlow: EventFlow,
) {

    // `collectAsState` subscribes to the flow and recomposes this function on each emission, so
    // `state` is always the latest snapshot.
    val state = checkoutUiState.collectAsState().value
    val items = state.orderItems
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // `remember` keeps one `FocusRequester` across recompositions, so the instance attached to the
    // promo field is the same one used by the Remove callback.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            SyiToolbar(eventFlow, "Checkout")
        },
        bottomBar = {
            FullMainButton(
                {
                    // Scroll to the bottom when no payment method is selected
                    if (!state.isPaymentMethodSelected) {
                        // The payment method row is the last element of the scroll column, so
                        // scrolling to `maxValue` brings it into view. `maxValue` is read at click
                        // time, after layout.
                        coroutineScope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                    }
                    // Fired whether or not a payment method is selected, so the handler must cope
                    // with the unselected case itself. The button label uses `items.last()`, which
                    // throws on an empty list, so `orderItems` must hold at least one entry. The
                    // button is disabled while `isLoading`.
                    eventFlow.fireEvent(ContinueEvent)
                },
                "Checkout " + items.last().formattedPrice,
                !state.isLoading,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(scrollState)
                .testTag("order_summary_scroll")
        ) {

            // A null `adViewData` renders nothing, and the order summary starts at the top of the
            // column.
            adViewData?.render(eventFlow)

            Column(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
            ) {

                // Order Summary
                Text(
                    text = "Order Summary",
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .testTag("order_summary_title"),
                    fontSize = 18.sp,
                    fontFamily = Typography.leagueSpartanFont,
                )
                // The bordered, rounded container groups all order rows. Dividers between rows are
                // drawn by `OrderContent`, not by this container.
                Column(
                    modifier = Modifier
                        .border(
                            width = borderWidth,
                            color = surfaceColors.border,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .testTag("order_items_container")
                ) {
                    // Renders the given items as rows, plus any synthetic "Included" rows for
                    // add-ons.
                    OrderContent(items)
                }

                // Promo Code Section
                if (state.isPromoCodeEnabled) {
                    // The whole discount section exists only when `isPromoCodeEnabled`, so the
                    // focus requester is attached to a field only in that case.
                    Text(
                        text = "Discount code",
                        modifier = Modifier
                            .padding(vertical = 16.dp)
                            .testTag("discount_code_title"),
                        fontSize = 18.sp,
                        fontFamily = Typography.leagueSpartanFont,
                    )
                    // Each keystroke fires `PromoCodeChangedEvent`, and the displayed text only
                    // changes once the state echoes it back as `promoCode`. While a promo is
                    // applied, the field is read-only and the trailing button switches to Remove.
                    OutlinedTextField(
                        value = state.promoCode,
                        onValueChange = { eventFlow.fireEvent(PromoCodeChangedEvent(it)) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                            .testTag("promo_code_field"),
                        readOnly = state.isPromoApplied,
                        textStyle = TextStyleGroupH.textStyleB,
                        placeholder = { Text("Enter code") },
                        trailingIcon = {
                            TrailingButton(
                                state.isPromoApplied,
                                state.isApplyPromoCodeLoading,
                                {
                                    // Apply fires the event and then drops focus from the field,
                                    // so editing ends once a code is submitted.
                                    eventFlow.fireEvent(ApplyDiscountEvent)
                                    focusManager.clearFocus()
                                },
                                {
                                    // Remove fires the event and puts focus back in the field so a
                                    // new code can be typed. The field becomes editable again only
                                    // after the state clears `isPromoApplied`.
                                    eventFlow.fireEvent(RemoveDiscountEvent)
                                    focusRequester.requestFocus()
                                })
                        },
                        isError = !state.promoCodeError.isNullOrEmpty(),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.Characters
                        ),
                        singleLine = true,
                        shape = RoundedCornerShape(8.dp),
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            backgroundColor = Color.White,
                            focusedBorderColor = ThemeAccessors.borderColors.focused,
                            unfocusedBorderColor = surfaceColors.border,
                            errorCursorColor = ThemeAccessors.contentColors.error,
                            errorBorderColor = ThemeAccessors.contentColors.error,
                        ),
                    )
                    // Spacing sits between the field and the optional error text.
                    Spacer(modifier = Modifier.height(8.dp))
                    // The text shows for any non-null error. `isError` above is false for an empty
                    // string, so an empty error gives a blank line without a red border.
                    state.promoCodeError?.let { error ->
                        Text(
                            text = error,
                            modifier = Modifier.testTag("promo_code_error"),
                            color = ThemeAccessors.contentColors.error,
                            style = TextStyleGroupH.textStyleA,
                        )
                    }
                }

                // Payment Details
                Text(
                    text = "Payment details",
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .testTag("payment_details_title"),
                    fontSize = 18.sp,
                    fontFamily = Typography.leagueSpartanFont,
                )
                // The border is applied before `clickable` and the padding after it, so the whole
                // padded, bordered area reacts to a tap. The tap fires `EditAdEvent`.
                Row(
                    modifier = Modifier
                        .border(width = borderWidth, color = surfaceColors.border, shape = RoundedCornerShape(8.dp))
                        .clickable { eventFlow.fireEvent(EditAdEvent) }
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .testTag("payment_method_row"),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and the icon-with-description line are stacked on the left side of
                    // the row.
                    Column {
                        // The "Payment method" caption appears only once a method is selected.
                        // Otherwise only the icon and description show.
                        if (state.isPaymentMethodSelected) {
                            Text(
                                text = "Payment method",
                                modifier = Modifier.testTag("payment_method_label"),
                                color = ThemeAccessors.textColors.secondary,
                                fontSize = 12.sp,
                                fontFamily = Typography.latoFont,
                            )
                        }
                        // The top padding separates the icon line from the optional caption above
                        // it.
                        Row(
                            modifier = Modifier.padding(top = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // `paymentIconId` must be a valid drawable resource id, because
                            // `painterResource` loads it directly.
                            Image(
                                painter = painterResource(state.paymentIconId),
                                contentDescription = "Credit Card icon",
                                modifier = Modifier.testTag("payment_method_icon")
                            )
                            // The description text comes straight from the state.
                            Text(
                                text = state.paymentDescription,
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .testTag("payment_method_description"),
                                color = ThemeAccessors.textColors.primary,
                                fontSize = 16.sp,
                                fontFamily = Typography.latoFont,
                            )
                        }
                    }
                    // The weighted spacer takes all remaining width, pushing the chevron to the
                    // row's end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // The chevron is decorative and has no content description.
                    Image(
                        painter = painterResource(drawable.ic_down),
                        contentDescription = null,
                    )
                }
            }
        }

        // Loading Overlay
        if (state.isLoading) {
            // The overlay is shown while `isLoading`. The same flag disables the bottom button, so
            // Continue cannot be pressed during loading.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("checkout_loading_overlay"),
                contentAlignment = Alignment.Center
            ) {
                // The spinner uses the brand colour resource rather than a theme accessor.
                CircularProgressIndicator(
                    color = colorResource(color.horizontal_brand_primary_dark)
                )
            }
        }

        // Dialog
        state.dialogInfo?.let { info ->
            MessageDialog(
                title = info.title,
                content = info.description,
                modifier = Modifier.testTag("checkout_dialog"),
                onDismissRequest = { eventFlow.fireEvent(DismissEvent) },
            )
        }
    }
}

/**
 * Chooses a style per item status. For example, a `Cancelled` row gets the highlight background
 * and no divider below it. A `Failure` row uses `TextStyleGroupA` on a transparent background. Any
 * other status uses `TextStyleGroupH`. A `Submitting` item with add-ons ["A", "B"] produces its
 * own row, a divider, then rows "A" and "B" each showing "Included" and each followed by a
 * divider.
 */
@Composable
private fun OrderContent(items: List<OrderItem>) {
    // The index is ignored, so this behaves like a plain `forEach` in list order.
    items.forEachIndexed { _, item ->
        val (textStyle, backgroundColor) = when (item.status) {
            // A cancelled row is the only case with a non-transparent background, taken from the
            // elevation scheme.
            CheckoutStatus.Cancelled ->
                TextStyleHolder.textStyle.copy(color = ThemeAccessors.elevationScheme.onHighlight) to ThemeAccessors.elevationScheme.highlight
            CheckoutStatus.Failure ->
                TextStyleGroupA.textStyleA.copy(color = ThemeAccessors.textColors.primary) to Color.Transparent
            else ->
                TextStyleGroupH.textStyleA.copy(color = ThemeAccessors.textColors.primary) to Color.Transparent
        }
        // Every item gets its own row before any synthetic add-on rows.
        RenderItem(item, textStyle, backgroundColor)
        // Skipping the divider keeps the highlighted cancelled row visually joined to whatever
        // follows it.
        if (item.status != CheckoutStatus.Cancelled) {
            Divider(color = surfaceColors.border, thickness = borderWidth)
        }
        // Add-on rows are built only for `Submitting` items. They reuse the parent's duration,
        // display option and text style but always get the default transparent background.
        if (item.status == CheckoutStatus.Submitting) {
            // The synthetic items have isIncludedInBundle = true, so RenderItem shows "Included"
            // instead of formattedPrice. Their price is 0.0.
            item.includedAddOns.forEach { bundleTitle ->
                RenderItem(
                    OrderItem(
                        title = bundleTitle,
                        price = 0.0,
                        duration = item.duration,
                        durationUnit = item.durationUnit,
                        displayOption = item.displayOption,
                        status = CheckoutStatus.Idle,
                        isIncludedInBundle = true
                    ),
                    textStyle
                )
                // Each synthetic row is followed by its own divider, whatever the parent status.
                Divider(color = surfaceColors.border, thickness = borderWidth)
            }
        }
    }
}

/**
 * Lays out one order line with the title on the left and the price or "Included" on the right.
 */
@Composable
fun RenderItem(
    orderItem: OrderItem,
    textStyle: TextStyle,
    backgroundColor: Color = Color.Transparent,
) {
    // Padding is applied before background, so a highlight colour is inset 16dp from the row
    // edges. Test tags embed the title, so two items with the same title share tags.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(backgroundColor)
            .testTag("order_item_row_${orderItem.title}"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Long titles are cut to one line with an ellipsis so the price stays visible.
        Text(
            text = orderItem.title,
            modifier = Modifier.testTag("order_item_title_${orderItem.title}"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle,
        )
        // The 20dp vertical padding on the price text sets the row height. Bundled items show
        // "Included" regardless of their price.
        Text(
            text = if (orderItem.isIncludedInBundle) "Included" else orderItem.formattedPrice,
            modifier = Modifier
                .padding(vertical = 20.dp)
                .testTag("order_item_price_${orderItem.title}"),
            style = textStyle,
        )
    }
}

/**
 * Swaps between Remove and Apply based on `isPromoCodeApplied`. While loading, Apply stays the
 * same size because its label is hidden rather than removed.
 */
@Composable
fun TrailingButton(
    isPromoCodeApplied: Boolean,
    isApplyPromoCodeLoading: Boolean,
    onApplyClick: () -> Unit,
    onRemoveClick: () -> Unit,
) {
    // The applied state takes precedence, so the loading flag has no visible effect once a code is
    // applied.
    if (isPromoCodeApplied) {
        // Remove is drawn as an outlined button with the focused border colour.
        OutlinedButton(
            onRemoveClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .testTag("remove_promo_button"),
            border = BorderStroke(borderWidth, ThemeAccessors.borderColors.focused),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.buttonColors.background),
        ) {
            // Remove has no loading indicator.
            Text("Remove")
        }
    } else {
        // Apply stays clickable while `isApplyPromoCodeLoading`, so repeated taps can fire more
        // `ApplyDiscountEvent`s.
        Button(onApplyClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .testTag("apply_promo_button"),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.actionColors.primary),
        ) {
            // The Box stacks the label and the spinner in the same centred spot.
            Box(
                modifier = Modifier.padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label is always laid out, which keeps the button width fixed while the
                // spinner replaces it.
                Text(text = "Apply",
                    modifier =
                        Modifier.
                        graphicsLayer {
                            // Alpha 0 hides the label but keeps its space. The semantics line
                            // below mirrors the same value for tests.
                            alpha = if (isApplyPromoCodeLoading) { 0f } else { 1f }
                        }
                        .semantics { testAlpha = if (isApplyPromoCodeLoading) { 0f } else { 1f } }
                        .testTag("apply_promo_button_text"),
                    color = ThemeAccessors.textColors.onPrimary,
                    style = ButtonTextStyles.label(),
                )
                // The spinner is shown only while loading and sits centred over the invisible
                // label.
                if (isApplyPromoCodeLoading){
                    // The 16dp size and 2dp stroke keep the spinner within the label's footprint,
                    // in the same colour as the label text.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(16.dp)
                            .testTag("apply_promo_progress"),
                        color = ThemeAccessors.textColors.onPrimary,
                        strokeWidth = 2.dp,
                    )

                }
            }
        }
    }
}
