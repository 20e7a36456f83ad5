/*
 * Builds a checkout form where the user enters or edits a shipping address, with address-line
 * suggestions, a state picker and save/cancel buttons. ShippingAddressScreen keeps one string
 * state per field, seeded from the incoming address. It passes typed address text up through
 * onAddressChange and shows the predictions it gets back in a menu under the first address line. A
 * different incoming address overwrites those states. Saving builds a new ShippingAddress from the
 * current states, hands it to onSaveClick and then calls onBackClick. The private helpers share
 * one bordered, single-line text field.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import address.ShippingAddress
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.theme.BodyTextStyles
import com.velderex.uicomponents.theme.HeadingTextStyles
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.views.GumtreeTopAppBar

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShippingAddressScreen(
    shippingAddress: ShippingAddress?,
    addressPredictions: List<AutocompletePrediction>,
    onPredictionClick: (AutocompletePrediction) -> Unit,
    onAddressChange: (String) -> Unit,
    onSaveClick: (ShippingAddress) -> Unit,
    onBackClick: () -> Unit,
) {
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            GumtreeTopAppBar(
                title = R.string.shipping_address_screen_title,
                onBackPress = onBackClick,
            )
        },
    ) { innerPadding ->
        val modifier = Modifier
        // remember has no keys, so these initial values are read only on first composition; later
        // changes to shippingAddress reach the fields only through the comparison block below.
        val firstName = remember { mutableStateOf(shippingAddress?.firstName ?: "") }
        val lastName = remember { mutableStateOf(shippingAddress?.lastName ?: "") }
        val addressLine1 = remember { mutableStateOf(shippingAddress?.addressLine1 ?: "") }
        val addressLine2 = remember { mutableStateOf(shippingAddress?.addressLine2 ?: "") }
        val suburb = remember { mutableStateOf(shippingAddress?.suburb ?: "") }
        val consigneeState = remember { mutableStateOf(shippingAddress?.state ?: "") }
        val postcode = remember { mutableStateOf(shippingAddress?.postcode ?: "") }
        // Holds the last address applied to the fields, so an address is copied into them once
        // rather than on every recomposition.
        var lastShippingAddress by remember { mutableStateOf(shippingAddress) }
        // Uses the != operator, which calls equals on ShippingAddress. A null incoming address is
        // recorded here but leaves the fields unchanged.
        if (shippingAddress != lastShippingAddress) {
            lastShippingAddress = shippingAddress
            lastShippingAddress?.let { address ->
                // Blank names and a blank second address line keep the current input
                address.firstName.takeIf { it.isNotBlank() }?.let { firstName.value = it }
                address.lastName.takeIf { it.isNotBlank() }?.let { lastName.value = it }
                // Unlike the names and second line, these four fields are overwritten even when
                // the new value is blank. For example, an address with an empty suburb clears
                // whatever the user typed there.
                addressLine1.value = address.addressLine1
                address.addressLine2.takeIf { it.isNotBlank() }?.let { addressLine2.value = it }
                suburb.value = address.suburb
                consigneeState.value = address.state
                postcode.value = address.postcode
            }
        }
        // imePadding shrinks the box above the keyboard, so the bottom-aligned buttons and the
        // scrolled column stay visible.
        Box(modifier = modifier.padding(innerPadding).fillMaxSize().imePadding()) {
            Column(
                modifier = modifier
                    .padding(horizontal = 12.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    stringResource(R.string.enter_address_title),
                    modifier = modifier.padding(top = 24.dp),
                    color = ThemeColors.text.primary,
                    style = HeadingTextStyles.medium,
                )
                ShippingAddressField(
                    firstName,
                    R.string.shipping_address_first_name,
                    modifier,
                    topSpacer = true,
                )
                ShippingAddressField(
                    lastName,
                    R.string.shipping_address_last_name,
                    modifier,
                )
                // The address line is controlled here rather than through ShippingAddressField, so
                // each edit can also be forwarded as a prediction query.
                AddressLine1(
                    addressLine1.value,
                    addressPredictions,
                    onPredictionClick,
                    {
                        addressLine1.value = it
                        // Clearing the field updates local state but sends no query, so the caller
                        // keeps its current predictions until the keyboard hides.
                        if (it.isNotEmpty()) {
                            onAddressChange(it)
                        }
                    },
                    modifier,
                )
                ShippingAddressField(
                    addressLine2,
                    R.string.shipping_address_address_line_2,
                    modifier,
                    topSpacer = true,
                )
                ShippingAddressField(
                    suburb,
                    R.string.shipping_address_suburb,
                    modifier,
                )
                // Both children get weight 1f, so the state picker and postcode split the row's
                // width evenly around the 16dp spacer.
                Row(modifier = modifier.fillMaxWidth()) {
                    ShippingAddressState(
                        consigneeState.value,
                        { consigneeState.value = it },
                        Modifier.weight(1f),
                    )
                    Spacer(modifier = modifier.size(16.dp))
                    // bottomSpacer is off because the 16dp spacer after the row already gives that
                    // gap.
                    ShippingAddressField(
                        postcode,
                        R.string.shipping_address_postcode,
                        Modifier.weight(1f),
                        KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        bottomSpacer = false,
                    )
                }
                Spacer(modifier = modifier.size(16.dp))
                Row(modifier = modifier.fillMaxWidth()) {
                    Image(
                        painterResource(com.velderex.uicomponents.R.drawable.ic_info_brand),
                        stringResource(R.string.shipping_address_au_only),
                        modifier = modifier
                            .padding(top = 2.dp, end = 8.dp),
                    )
                    Text(
                        stringResource(R.string.shipping_address_au_only),
                        style = BodyTextStyles.small,
                    )
                }
                Spacer(modifier = modifier.size(16.dp))
            }
            // Show save/cancel buttons only when the keyboard is hidden
            if (!WindowInsets.isImeVisible) {
                // The second address line is the only field not required. Whitespace-only input
                // counts as empty, so "  " in suburb keeps save disabled.
                val enabled = firstName.value.isNotBlank() &&
                    lastName.value.isNotBlank() &&
                    addressLine1.value.isNotBlank() &&
                    suburb.value.isNotBlank() &&
                    consigneeState.value.isNotBlank() &&
                    postcode.value.isNotBlank()
                SaveAddressButton(
                    enabled,
                    {
                        // The saved address is built from the current field states, not from the
                        // shippingAddress parameter. Edits made after a prediction was applied are
                        // therefore kept.
                        onSaveClick(
                            ShippingAddress(
                                firstName = firstName.value,
                                lastName = lastName.value,
                                addressLine1 = addressLine1.value,
                                addressLine2 = addressLine2.value,
                                suburb = suburb.value,
                                state = consigneeState.value,
                                postcode = postcode.value,
                            ),
                        )
                        // Runs after onSaveClick, so the caller receives the address before the
                        // back action runs.
                        onBackClick()
                    },
                    onBackClick,
                    modifier.align(Alignment.BottomCenter),
                )
                // Reset the address query while the keyboard is hidden
                if (addressPredictions.isNotEmpty()) {
                    // Runs during composition whenever the keyboard is hidden and predictions
                    // exist, so the caller gets an empty query and can clear its list.
                    onAddressChange("")
                }
            }
        }
    }
}

/**
 * It displays menu of address predictions right below the textField.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AddressLine1(
    text: String,
    addressPredictions: List<AutocompletePrediction>,
    onPredictionClick: (AutocompletePrediction) -> Unit,
    onAddressChange: (String) -> Unit,
    modifier: Modifier,
) {
    // Width in pixels of the address field, measured after layout. It stays 0 until the first
    // layout pass, so the menu starts with zero width.
    var textFieldWidth by remember { mutableStateOf(0) }
    val focusManager = LocalFocusManager.current
    Box {
        ShippingAddressTextField(
            text,
            stringResource(R.string.shipping_address_address_line_1),
            onAddressChange,
            modifier.onGloballyPositioned { coordinates ->
                // Set textFieldWidth with the width of textFields
                textFieldWidth = coordinates.size.width
            },
        )
        // The menu only opens while predictions exist and the keyboard is showing. Hiding the
        // keyboard closes it even when predictions remain. An empty onDismissRequest means outside
        // taps do not close it.
        DropdownMenu(
            expanded = addressPredictions.isNotEmpty() && WindowInsets.isImeVisible,
            onDismissRequest = {},
            modifier = modifier
                .width(with(LocalDensity.current) { textFieldWidth.toDp() })
                .heightIn(max = 200.dp),
            properties = PopupProperties(),
        ) {
            // One menu item per prediction, in the order the caller supplied.
            addressPredictions.forEach { prediction ->
                DropdownMenuItem(
                    onClick = {
                        onPredictionClick(prediction)
                        focusManager.clearFocus()
                    },
                ) {
                    // Passing null as the style gives the prediction's full text with no highlight
                    // spans.
                    Text(prediction.getFullText(null).toString())
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ShippingAddressState(
    text: String,
    onStateSelect: (String) -> Unit,
    modifier: Modifier,
) {
    val focusManager = LocalFocusManager.current
    // Local to this picker. Only a tap on the field opens the menu, and only a selection or
    // dismissal closes it.
    var expanded by remember { mutableStateOf(false) }
    // onExpandedChange only clears focus and does not touch expanded, so opening is left to the
    // clickable modifier on the field.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            focusManager.clearFocus()
        },
        modifier = modifier,
    ) {
        // The field is disabled so it cannot be typed into and raises no keyboard. The shared
        // disabled text colour keeps the chosen value readable.
        ShippingAddressTextField(
            text,
            stringResource(R.string.shipping_address_state),
            {},
            modifier.clickable { expanded = true },
            enabled = false,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            },
        ) {
            // A fixed list of eight state codes shown in this order. The field can only hold one
            // of these or a value that arrived with the incoming address.
            listOf("ACT", "NSW", "NT", "QLD", "SA", "TAS", "VIC", "WA").forEach {
                DropdownMenuItem(
                    onClick = {
                        onStateSelect(it)
                        expanded = false
                    },
                ) {
                    Text(it)
                }
            }
        }
    }
}

/**
 * Ties a MutableState to the shared text field, writing each edit straight back into that state.
 * It can add a 16dp gap above and, by default, below the field.
 */
@Composable
private fun ShippingAddressField(
    text: MutableState<String>,
    hint: Int,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Words),
    topSpacer: Boolean = false,
    bottomSpacer: Boolean = true,
) {
    if (topSpacer) Spacer(modifier = modifier.size(16.dp))
    ShippingAddressTextField(
        text.value,
        stringResource(hint),
        { text.value = it },
        modifier,
        true,
        null,
        keyboardOptions,
    )
    if (bottomSpacer) Spacer(modifier = modifier.size(16.dp))
}

@Composable
private fun SaveAddressButton(
    enabled: Boolean,
    onSaveClick: () -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier,
) {
    // The shadow and background set the bar apart from the scrolling form behind it. Padding for
    // the end and bottom system bars keeps the buttons clear of navigation bars.
    Surface(
        modifier = modifier
            .shadow(10.dp)
            .background(color = ThemeColors.surface.background)
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.End + WindowInsetsSides.Bottom)),
    ) {
        // SpaceEvenly together with equal weights gives both buttons the same width, separated by
        // the 8dp spacer.
        Row(
            modifier = modifier.padding(8.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Cancel is always enabled and calls onCancelClick directly, so no address is passed
            // back.
            Button(
                onClick = onCancelClick,
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = true,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                border = BorderStroke(1.dp, ThemeColors.button.primary),
                colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.button.secondary),
            ) {
                Text(stringResource(android.R.string.cancel))
            }
            Spacer(modifier = modifier.size(8.dp))
            // When disabled, the save button keeps the primary colour at 60% alpha instead of the
            // default disabled colour.
            Button(
                onClick = onSaveClick,
                modifier = Modifier.weight(1f).height(48.dp),
                enabled = enabled,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.button.primary,
                    disabledBackgroundColor = ThemeColors.button.primary.copy(alpha = 0.6f),
                ),
            ) {
                Text(stringResource(android.R.string.ok))
            }
        }
    }
}

@Composable
private fun ShippingAddressTextField(
    text: String,
    hint: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Words),
) {
    val focusManager = LocalFocusManager.current
    // The rounded outline is drawn by this Box, not by the TextField. Transparent indicator
    // colours below leave this border as the only outline in every state.
    Box(
        modifier = modifier
            .border(
                1.dp,
                ThemeColors.surface.outline,
                RoundedCornerShape(6.dp),
            ),
    ) {
        TextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = TextDefaults.body,
            label = { Text(text = hint, color = ThemeColors.text.hint) },
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = ThemeColors.text.primary,
                disabledTextColor = ThemeColors.text.primary,
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )
    }
}
