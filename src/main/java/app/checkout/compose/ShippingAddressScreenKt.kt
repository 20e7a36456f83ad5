package app.checkout.compose

import app.orders.Address
import androidx.annotation.StringRes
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
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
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
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.checkout.model.AddressType
import com.velderex.uicomponents.R as UiR
import com.velderex.uicomponents.views.DefaultTopAppBar
import theme.CaptionTextStyles
import theme.InputTextStyles
import theme.TitleTextStyles
import theme.actionColors
import theme.surfaceColors
import theme.textColors

/**
 * Holds the form state and wires the field composables together. Predictions and the address come
 * from the caller, and edits flow back only through onAddressChange and onSaveClick, so the caller
 * decides when a prediction turns into a new address.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ShippingAddressScreen(
    address: Address?,
    addressPredictions: List<AutocompletePrediction>,
    onPredictionClick: (AutocompletePrediction) -> Unit,
    onAddressChange: (String) -> Unit,
    onSaveClick: (Address) -> Unit,
    onBackClick: () -> Unit
) {
    Scaffold(
        topBar = {
            DefaultTopAppBar(
                title = R.string.shipping_address_screen_title,
                onBackClick = onBackClick
            )
        },
        modifier = Modifier.statusBarsPadding()
    ) { innerPadding ->
        val contentModifier = Modifier
        // Each remember block runs only on first composition, so these initial values come from
        // whichever address was passed first; every later address reaches the fields only through
        // the sync block below.
        val firstName = remember { mutableStateOf(address?.firstName ?: "") }
        val lastName = remember { mutableStateOf(address?.lastName ?: "") }
        val addressLine1 = remember { mutableStateOf(address?.addressLine1 ?: "") }
        val addressLine2 = remember { mutableStateOf(address?.addressLine2 ?: "") }
        val suburb = remember { mutableStateOf(address?.suburb ?: "") }
        val state = remember { mutableStateOf(address?.state ?: "") }
        val postcode = remember { mutableStateOf(address?.postcode ?: "") }

        // Last address the fields were filled from
        var lastSyncedAddress by remember { mutableStateOf(address) }

        // When a new address arrives, copy it into the fields.
        if (address != lastSyncedAddress) {
            lastSyncedAddress = address
            address?.let {
                // First name, last name and address line 2 are only overwritten with non-blank values
                if (!it.firstName.isNullOrBlank()) firstName.value = it.firstName
                if (!it.lastName.isNullOrBlank()) lastName.value = it.lastName
                addressLine1.value = it.addressLine1
                if (!it.addressLine2.isNullOrBlank()) addressLine2.value = it.addressLine2
                suburb.value = it.suburb
                state.value = it.state
                postcode.value = it.postcode
            }
        }

        // imePadding shrinks the box by the keyboard height, so the scrolling column stays
        // reachable above the keyboard.
        Box(modifier = Modifier.padding(innerPadding)
            .fillMaxSize()
            .imePadding()
        ) {
            Column(modifier = contentModifier
                .padding(horizontal = 12.dp)
                .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(R.string.enter_address_title),
                    modifier = contentModifier.padding(top = 24.dp),
                    color = textColors.primary,
                    style = TitleTextStyles.title
                )

                ShippingAddressField(
                    firstName,
                    R.string.shipping_address_first_name,
                    contentModifier,
                    topSpacer = true
                )
                ShippingAddressField(
                    lastName,
                    R.string.shipping_address_last_name,
                    contentModifier
                )
                AddressLine1(
                    value = addressLine1.value,
                    predictions = addressPredictions,
                    onPredictionClick = onPredictionClick,
                    onAddressChange = { onAddressChange(it); addressLine1.value = it },
                    modifier = contentModifier
                )
                ShippingAddressField(
                    addressLine2,
                    R.string.shipping_address_address_line_2,
                    contentModifier,
                    topSpacer = true
                )
                ShippingAddressField(
                    suburb,
                    R.string.shipping_address_suburb,
                    contentModifier
                )
                // Both children take weight 1f, so the state picker and postcode split the width
                // left after the 16dp spacer evenly.
                Row(modifier = contentModifier.fillMaxWidth()) {
                    ShippingAddressState(
                        value = state.value,
                        onValueChange = { state.value = it },
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = contentModifier.size(16.dp))
                    // bottomSpacer is off here because the fixed spacer after the row already
                    // supplies the gap.
                    ShippingAddressField(
                        postcode,
                        R.string.shipping_address_postcode,
                        Modifier.weight(1f),
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        bottomSpacer = false
                    )
                }

                Spacer(modifier = contentModifier.size(16.dp))

                Row(modifier = contentModifier.fillMaxWidth()) {
                    Image(
                        painter = painterResource(id = UiR.drawable.ic_info_brand),
                        contentDescription = stringResource(R.string.shipping_address_au_only),
                        modifier = contentModifier.padding(top = 2.dp, end = 8.dp)
                    )
                    Text(
                        text = stringResource(R.string.shipping_address_au_only),
                        style = CaptionTextStyles.caption
                    )
                }

                Spacer(modifier = contentModifier.size(16.dp))
            }

            // The save bar is hidden while the keyboard is open
            if (!WindowInsets.isImeVisible) {
                val isFormValid = listOf(firstName, lastName, addressLine1, suburb, state, postcode).all { it.value.isNotBlank() }

                // The bar is drawn after the column inside the same Box, so it overlays the bottom
                // of the form rather than pushing it up.
                SaveAddressButton(
                    enabled = isFormValid,
                    onClick = {
                        onSaveClick(
                            Address(
                                AddressType.SHIPPING,
                                firstName.value,
                                lastName.value,
                                addressLine1.value,
                                addressLine2.value,
                                suburb.value,
                                state.value,
                                postcode.value
                            )
                        )
                        onBackClick()
                    },
                    onBack = onBackClick,
                    modifier = contentModifier.align(Alignment.BottomCenter)
                )
                if (addressPredictions.isNotEmpty()) {
                    onAddressChange("")
                }
            }
        }
    }
}

/**
 * Shared single-line field used by every input on the screen. The Box draws a 1dp rounded border,
 * and all indicator colours are transparent, so that border is the only outline. The disabled text
 * colour matches the enabled one, so a disabled field such as the state picker still reads as
 * normal text. The Done key action clears focus, which closes the keyboard.
 */
@Composable
private fun ShippingAddressTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Words)
) {
    val focusManager = LocalFocusManager.current
    Box(modifier = modifier.border(1.dp, surfaceColors.border, RoundedCornerShape(6.dp))) {
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = InputTextStyles.body,
            label = { Text(text = label, color = textColors.secondary) },
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = textColors.primary,
                disabledTextColor = textColors.primary,
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AddressLine1(
    value: String,
    predictions: List<com.google.android.libraries.places.api.model.AutocompletePrediction>,
    onPredictionClick: (com.google.android.libraries.places.api.model.AutocompletePrediction) -> Unit,
    onAddressChange: (String) -> Unit,
    modifier: Modifier
) {
    // Holds the field's measured width in pixels. It starts at 0, so on the first frame the
    // dropdown is 0dp wide until onGloballyPositioned reports the real size and triggers
    // recomposition.
    var textFieldSize by remember { mutableStateOf(0) }
    val focusManager = LocalFocusManager.current

    Box {
        ShippingAddressTextField(
            value = value,
            label = stringResource(R.string.shipping_address_address_line_1),
            onValueChange = onAddressChange,
            modifier = modifier.onGloballyPositioned { textFieldSize = it.size.width }
        )
        val density = LocalDensity.current
        // Converts the pixel width to dp with the current density; for example 1080px at density
        // 3.0 gives 360dp.
        val textFieldWidthDp = with(density) { textFieldSize.toDp() }
        // Suggestions only show while the keyboard is open
        DropdownMenu(
            expanded = predictions.isNotEmpty() && WindowInsets.isImeVisible,
            onDismissRequest = { },
            modifier = modifier
                .width(textFieldWidthDp)
                .heightIn(max = 200.dp),
            properties = PopupProperties(focusable = false)
        ) {
            predictions.forEach { prediction ->
                DropdownMenuItem(onClick = {
                    onPredictionClick(prediction)
                    focusManager.clearFocus()
                }) {
                    // getFullText returns a CharSequence, and the trailing country is dropped
                    // before display; for example "1 Main St, Sydney NSW, Australia" shows as "1
                    // Main St, Sydney NSW". Text without that exact suffix is shown unchanged.
                    Text(text = prediction.getFullText(null).removeSuffix(", Australia").toString())
                }
            }
        }
    }
}

/**
 * Binds a MutableState<String> to a bordered text field, reading from and writing back to the same
 * state, with optional 16dp spacers above and below to keep the column's vertical rhythm.
 */
@Composable
private fun ShippingAddressField(
    value: MutableState<String>,
    @StringRes label: Int,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Words),
    topSpacer: Boolean = false,
    bottomSpacer: Boolean = true
) {
    if (topSpacer) {
        Spacer(modifier = modifier.size(16.dp))
    }
    ShippingAddressTextField(
        value = value.value,
        onValueChange = { value.value = it },
        label = stringResource(label),
        modifier = modifier,
        keyboardOptions = keyboardOptions
    )
    if (bottomSpacer) {
        Spacer(modifier = modifier.size(16.dp))
    }
}

/**
 * State picker whose text field is disabled and ignores typing, so the value can only come from
 * the eight-entry menu.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ShippingAddressState(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier
) {
    val focusManager = LocalFocusManager.current
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { focusManager.clearFocus() },
        modifier = modifier
    ) {
        ShippingAddressTextField(
            value = value,
            label = stringResource(R.string.shipping_address_state),
            onValueChange = { },
            modifier = modifier.clickable { expanded = !expanded },
            enabled = false,
            trailingIcon = {
                IconButton(
                    onClick = { expanded = !expanded },
                    modifier = Modifier.clearAndSetSemantics { }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(UiR.drawable.ic_dropdown),
                        contentDescription = stringResource(R.string.shipping_address_state),
                        modifier = Modifier.rotate(if (expanded) 180f else 0f)
                    )
                }
            }
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = !expanded }
        ) {
            listOf("NSW", "VIC", "QLD", "WA", "SA", "TAS", "ACT", "NT").forEach { st ->
                DropdownMenuItem(onClick = {
                    onValueChange(st)
                    expanded = false
                }) {
                    Text(text = st)
                }
            }
        }
    }
}

/**
 * Bottom bar with equal-width cancel and save buttons. Cancel is always enabled and calls onBack,
 * while save follows the enabled flag and calls onClick.
 */
@Composable
private fun SaveAddressButton(
    enabled: Boolean,
    onClick: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier
            .shadow(10.dp)
            .background(surfaceColors.background)
            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.End + WindowInsetsSides.Bottom))
    ) {
        Row(
            modifier = modifier
                .padding(8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Button(
                onClick = onBack,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = true,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                border = BorderStroke(1.dp, actionColors.primary),
                colors = ButtonDefaults.buttonColors(backgroundColor = actionColors.secondary),
                content = ShippingAddressScreenSingletons.cancelButtonContent
            )
            // Inside the Row only its width matters, giving an 8dp gap between the two weighted
            // buttons.
            Spacer(modifier = modifier.size(8.dp))
            Button(
                onClick = onClick,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                enabled = enabled,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = actionColors.primary,
                    disabledBackgroundColor = actionColors.primary.copy(alpha = 0.6f)
                ),
                content = ShippingAddressScreenSingletons.saveAddressButtonContent
            )
        }
    }
}
