/*
 * Renders a titled filter row that shows its value as text and, after a tap on the row, lets the
 * user edit it in a single-line field. The typed text lives in remembered local state and is
 * pushed out through updateValue on every change. A separate global layout listener on the host
 * view reports IME visibility to isKeyboardOpen. The editor toggle depends only on taps, not on
 * that IME report.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import android.view.ViewTreeObserver
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.drarotor.au.app.refinesearches.R
import com.velderex.uicomponents.R as UiComponentsR
import theme.LabelTextStyles
import app.theme.ThemeAccessors
import theme.BodyTextStyles
import java.util.Locale

/**
 * initialValue is read once, each edit reaches the caller as a String through updateValue, and
 * keyboardType sets the soft keyboard layout for the field.
 */
@Composable
fun SingleTextEntry(
    title: String,
    initialValue: String,
    keyboardType: KeyboardType,
    updateValue: (String) -> Unit,
    isKeyboardOpen: (Boolean) -> Unit,
) {
    // Set from initialValue on the first composition only; remember has no key, so a later
    // initialValue from the caller does not replace this text.
    var text by remember { mutableStateOf(initialValue) }
    val textField by remember { mutableStateOf(TextFieldValue(text)) }
    // Flipped by taps on the row and decides whether the edit field is shown; it starts false, so
    // the row first appears read-only.
    var areKeyboardOpen by remember { mutableStateOf(false) }
    val localView = LocalView.current
    // This is read on each recomposition; if a different observer instance comes back, the effect
    // key changes, so the old listener is removed and a new one is added.
    val viewTreeObserver = localView.getViewTreeObserver()

    // Using ViewTreeObserver to register a listener for global layout changes.
    // This allows us to determine whether the keyboard is open.
    /**
     * Registers a keyboard visibility listener when the composable enters
     * the composition, and removes it when the composable leaves the composition.
     *
     * This ensures the listener is properly attached and detached based on
     * the view's tree observer lifecycle.
     */
    DisposableEffect(viewTreeObserver) {
        // Runs on every global layout pass, not only when the keyboard changes, so isKeyboardOpen
        // may get the same value many times in a row.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Without root insets the keyboard is treated as open.
            isKeyboardOpen(ViewCompat.getRootWindowInsets(localView)?.isVisible(WindowInsetsCompat.Type.ime()) ?: true)
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    Surface {
        Column {
            // The whole row, including title, value and icon, is the tap target; a second tap
            // hides the editor again.
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable { areKeyboardOpen = !areKeyboardOpen },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(
                        title.uppercase(Locale.ROOT),
                        modifier = Modifier.padding(top = 10.dp),
                        color = ThemeAccessors.textColors.secondary,
                        style = LabelTextStyles.label,
                    )
                    Text(
                        text,
                        modifier = Modifier.padding(top = 8.dp),
                        color = ThemeAccessors.textColors.primary,
                        style = BodyTextStyles.body,
                    )
                    // While the editor is hidden, the typed text stays in text and is still shown
                    // by the Text above.
                    if (areKeyboardOpen) {
                        Row(modifier = Modifier.padding(end = 0.dp)) {
                            // Each change updates both the local state and the caller;
                            // ImeAction.Done only sets the keyboard's action key, because no
                            // keyboardActions handler is given.
                            BasicTextField(
                                value = text,
                                onValueChange = { newValue ->
                                    text = newValue
                                    updateValue(newValue.toString())
                                },
                                modifier = Modifier
                                    .padding(start = 5.dp, top = 7.dp)
                                    .widthIn(min = 1.dp),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = keyboardType,
                                    imeAction = ImeAction.Done,
                                ),
                                singleLine = true,
                                decorationBox = { innerTextField ->
                                    // When the input text is empty, display the "Any" label indicating an empty filter.
                                    if (text.isEmpty()) {
                                        // Since text updates on every keystroke, this label
                                        // disappears with the first character and comes back once
                                        // the field is cleared.
                                        Text(
                                            stringResource(R.string.any),
                                            color = ThemeAccessors.textColors.secondary,
                                            style = BodyTextStyles.body,
                                        )
                                    }
                                    innerTextField()
                                },
                            )
                        }
                    }
                }
                // Takes all leftover width, so the dropdown icon sits at the row's end.
                Spacer(Modifier.weight(1f))
                Image(
                    painter = painterResource(UiComponentsR.drawable.ic_dropdown),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(ThemeAccessors.textColors.primary),
                )
            }
            // Drawn outside the clickable row, so taps on the divider do not toggle the editor.
            TabRowDefaults.Divider()
        }
    }
}
