/*
 * Renders a labelled text input: a header row with an optional label, a required marker and a
 * clickable tooltip icon, then a decorated TextField, then an error or helper line below it. The
 * caller owns the text through value and onValueChange. The composable keeps only focus locally
 * and derives the border colour and width, shadow, text colour and background from isEnabled,
 * error, highlighted, focus and whether value is empty. One BringIntoViewRequester on the outer
 * Column is triggered in three cases: when an error appears, when the keyboard shows while the
 * field is focused and has supporting text, and when focus arrives and the keyboard inset becomes
 * positive. Focus is cleared when the keyboard hides while the field is focused.
 */
package com.velderex.meteor.molecule.inputs

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.ui.colors.CopyColors
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.InputBorder
import app.ui.colors.Scope
import app.ui.colors.ScrimTokens
import app.ui.colors.getActiveColor
import app.ui.colors.getDefaultColor
import app.ui.colors.getDisabledColor
import app.ui.colors.getNegativeColor
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.SubheadlineTextStyles
import app.icons.NamedIcon

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The field never edits its own text: typing calls onValueChange, and the field shows only what
 * the caller passes back as value. highlighted defaults to isEnabled, so a disabled field also
 * gets the secondary text colour and the disabled background unless the caller overrides it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Input(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier.Companion,
    label: String? = null,
    placeholder: String? = null,
    helper: String? = null,
    error: String? = null,
    tooltip: String? = null,
    tooltipIcon: NamedIcon? = null,
    keyboardKey: KeyboardType = KeyboardType.Text,
    keyboardAction: ImeAction = ImeAction.Done,
    required: Boolean = false,
    isEnabled: Boolean = true,
    highlighted : Boolean = isEnabled,
    singleLine: Boolean = true,
    fieldHeight: Dp? = null,
    trailingIcon: NamedIcon? = null,
    visualTransformation: VisualTransformation = VisualTransformation.Companion.None,
    onTooltipIconClick: () -> Unit = { },
    onTrailingIconClick: () -> Unit = { },
    onFocusChanged: (isFocused: Boolean) -> Unit = { _ -> },
    onClickLink: ((url: String) -> Unit)? = null,
) {
    // Any non-null tooltip, even an empty string, makes composition throw
    // IllegalArgumentException, so only tooltipIcon with onTooltipIconClick is ever rendered.
    tooltip?.let {
        throw IllegalArgumentException("tooltip is not yet implemented, use the tooltipIcon with onTooltipIconClick instead")
    }

    // The requester is attached to the whole Column, so each scroll request brings the label, the
    // field and the supporting text into view together.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The flag is saved across configuration changes, so recreating the screen with the same error
    // showing does not scroll a second time.
    var hasBroughtIntoView by rememberSaveable { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime

    // This effect reruns whenever the error text changes, but it scrolls only when the flag is
    // false. For example, null to "Bad" scrolls and sets the flag; "Bad" to "Worse" restarts the
    // effect without scrolling; going back to null clears the flag, so the next error scrolls
    // again.
    LaunchedEffect(error) {
        if (error != null && !hasBroughtIntoView) {
            bringIntoViewRequester.bringIntoView()
        }
        hasBroughtIntoView = error != null
    }

    Column(
        modifier = modifier
            .bringIntoViewRequester(bringIntoViewRequester)
    ) {
        Row(Modifier.Companion.fillMaxWidth(), verticalAlignment = Alignment.Companion.CenterVertically) {
            label?.let {
                Text(
                    text = it,
                    modifier = Modifier.Companion.testTag(it),
                    style = BodyTextStyles.getBold(BodyTextScope)
                )
            }
            if (required) Text(
                text = " *",
                style = BodyTextStyles.getBold(BodyTextScope)
            )
            Spacer(modifier = Modifier.Companion.weight(1f))
            tooltipIcon?.let {
                Icon(
                    it.imageVector,
                    contentDescription = it.name,
                    modifier = Modifier.Companion
                        .clickable { onTooltipIconClick() }
                        .size(20.dp)
                )
            }
        }
        Spacer(modifier = Modifier.Companion.height(8.dp))
        // Focus is kept with remember, not rememberSaveable, so it starts as false after
        // recreation until onFocusEvent reports again.
        var isFocused by remember { mutableStateOf(false) }
        val isKeyboardVisible = WindowInsets.isImeVisible
        val focusManager = LocalFocusManager.current

        // This reruns each time keyboard visibility flips. If the keyboard hides while the field
        // is focused, focus is dropped, so the border and shadow return to their unfocused look.
        // If the keyboard shows while the field is focused and an error or helper exists, the view
        // scrolls so the line under the field stays visible.
        LaunchedEffect(isKeyboardVisible) {
            if (!isKeyboardVisible && isFocused) {
                focusManager.clearFocus()
            } else if (isKeyboardVisible && isFocused && (error != null || helper != null)) {
                bringIntoViewRequester.bringIntoView()
            }
        }

        // The checks run in priority order: disabled beats error, and error beats focus or
        // content. A disabled field with an error gets the disabled border. An enabled, empty,
        // unfocused field gets the default colour, and one typed character or gaining focus
        // switches it to the active colour.
        val lineColor = when {
            !isEnabled -> InputBorder.getDisabledColor()
            error != null -> InputBorder.getNegativeColor()
            else -> {
                if (isFocused || value.isNotEmpty()) InputBorder.getActiveColor()
                else InputBorder.getDefaultColor()
            }
        }

        val animatedLineColor = animateColorAsState(
            targetValue = lineColor,
            label = "Input border color animation"
        )

        // The border animates from 1dp to 1.7dp while focused and back again when focus is lost.
        val lineWidth = animateDpAsState(
            targetValue = if (isFocused) 1.7.dp else 1.dp,
            label = "Input border width animation"
        )

        val textColor = if (highlighted) {
            CopyColors.getDefaultCopyColor(ScrimTokens)
        } else {
           CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
        }
        val secondaryInputLabelColor = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)

        // The 10dp shadow appears only while focused and uses the same rounded shape as the border
        // and background.
        val elevation = if (isFocused) 10.dp else 0.dp
        val shadowColor = Color.Black
        val backgroundColor = if (highlighted) Scope.getDefaultColor() else Scope.getDisabledColor()
        val shape = RoundedCornerShape(8.dp)

        val newLineColor = animatedLineColor.value
        val newLineWidth = lineWidth.value
        // The Material indicator line and background are transparent in every state, so the
        // visible frame comes only from the shadow, border and background modifiers below.
        val colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        )
        TextField(
            value = value,
            enabled = isEnabled,
            onValueChange = onValueChange,
            modifier = Modifier.Companion
                .fillMaxWidth()
                .shadow(
                    elevation = elevation,
                    shape = shape,
                    ambientColor = shadowColor,
                    spotColor = shadowColor
                )
                .border(
                    width = newLineWidth,
                    color = newLineColor,
                    shape = shape
                )
                .testTag("inputField")
                .background(
                    color = backgroundColor,
                    shape = shape
                )
                .onFocusEvent { focusState ->
                    isFocused = focusState.isFocused
                    // When focus arrives, this waits up to 300ms for the keyboard's bottom inset
                    // to become positive. debounce(50) emits a value only after the inset has not
                    // changed for 50ms. If the keyboard is already open, the current positive
                    // inset is taken after that 50ms pause. On timeout the result is null and no
                    // scroll happens.
                    if (isFocused) {
                        coroutineScope.launch {
                            // Give the keyboard a short time to show up before scrolling the field into view.
                            val imeAppeared = withTimeoutOrNull(300) {
                                snapshotFlow { imeInsets.getBottom(density) }
                                    .debounce(50)
                                    .filter { it > 0 }
                                    .first()
                            }
                            if (imeAppeared != null) {
                                bringIntoViewRequester.bringIntoView()
                            }
                            // onFocusChanged(true) is sent only after the wait, and only if the
                            // field still has focus. If focus is gained and lost within that
                            // window, the caller sees only the false.
                            if (isFocused) onFocusChanged(true)
                        }
                    } else {
                        // Loss of focus is reported at once, without waiting for the keyboard.
                        onFocusChanged(false)
                    }
                }
                .let {
                    // When fieldHeight is null, the TextField keeps its own height.
                    if (fieldHeight != null) {
                        it.height(fieldHeight)
                    } else {
                        it
                    }
                }
                .semantics {
                    // The error text is exposed to accessibility services as an error only while
                    // it is non-null.
                    error?.let { this.error(it) }
                },
            textStyle = BodyTextStyles.getBold(BodyTextScope).copy(color = textColor),
            placeholder = {
                placeholder?.let {
                    Text(
                        text = it,
                        modifier = Modifier.Companion
                            .testTag("inputPlaceholder"),
                        style = BodyTextStyles.getBold(BodyTextScope).copy(color = secondaryInputLabelColor)
                    )
                }
            },
            leadingIcon = null,
            trailingIcon = trailingIcon?.let {
                {
                    // When trailingIcon is null, the slot lambda is null too, so no trailing space
                    // is reserved.
                    Icon(
                        imageVector = it.imageVector,
                        contentDescription = it.name,
                        modifier = Modifier.Companion
                            .clickable { onTrailingIconClick() }
                    )
                }
            },
            readOnly = !isEnabled,
            visualTransformation = visualTransformation,
            singleLine = singleLine,
            colors = colors,
            keyboardOptions = KeyboardOptions(
                imeAction = keyboardAction,
                keyboardType = keyboardKey
            )
        )
        Spacer(modifier = Modifier.Companion.height(4.dp))
        // An error takes precedence over the helper, so the helper shows only when there is no
        // error.
        val supportingText = error ?: helper
        supportingText?.let {
            val supportingTextColor = if (error != null) {
                CopyColors.getNegativeCopyTextColor(ScrimTokens)
            } else {
                CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
            }
            // Only error texts get their links made clickable.
            val linkedText = remember(it, onClickLink, error) {
                if (error != null) it.buildLinkedText(onClickLink) else null
            }
            // Any null result, as for helper text, falls back to plain Text with the same style
            // and colour.
            if (linkedText != null) {
                Text(
                    text = linkedText,
                    modifier = Modifier.Companion.fillMaxWidth(),
                    style = SubheadlineTextStyles.getRegular(SubheadlineTextScope)
                        .copy(color = supportingTextColor)
                )
            } else {
                Text(
                    text = it,
                    modifier = Modifier.Companion.fillMaxWidth(),
                    style = SubheadlineTextStyles.getRegular(SubheadlineTextScope)
                        .copy(color = supportingTextColor)
                )
            }
        }
    }
}
