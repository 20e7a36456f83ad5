/*
 * Renders the home page's top bar: a menu button whose icon changes when the drawer view model
 * reports pending items, next to a single-line search field. The text typed is kept in local state
 * and echoed through onQueryTyped, while submitting it through the keyboard's search action passes
 * it to onSearch and clears the field. The isFocused callback is fed from three places (keyboard
 * visibility on each layout pass, focus of the row's interaction source, and the clear button), so
 * the caller sees whichever report came last. The hideKeyboard flag lets the caller dismiss the
 * keyboard and drop focus from outside.
 */
package com.drarotor.au.app.homepage.ui.views

import android.util.Log
import android.view.ViewTreeObserver
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ebay.app.homepage.R
import com.velderex.drawermenu.viewmodel.DrawerMenuViewModel
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel
import theme.HintTypography
import theme.InputTypography
import theme.containerColors
import theme.contentColors

/**
 * Callers must supply every callback except hideKeyboard, which defaults to true, so the
 * keyboard-dismissal effect is armed from the first composition.
 */
@Composable
fun HomePageTopBar(
    hideKeyboard: Boolean = true,
    isFocused: (Boolean) -> Unit,
    onQueryTyped: (String) -> Unit,
    onSearch: (String) -> Unit,
    openMenu: () -> Unit
) {
    // The view model is resolved through Koin, so the badge state comes from the same drawer menu
    // state the app's Koin setup provides.
    val viewModel: DrawerMenuViewModel = koinViewModel()
    val interactionSource = remember { MutableInteractionSource() }
    // This reflects focus interactions of the outer row's clickable, which shares this interaction
    // source; the text field's own focus is tracked separately in hasFocus.
    val focused by interactionSource.collectIsFocusedAsState()
    var query by remember { mutableStateOf("") }
    // The menu badge follows the drawer's own badges: unread messages and saved searches with new results.
    val resultCount by viewModel.unreadMessagesCount.collectAsState()
    // Set only by the text field's onFocusChanged, and read by the hideKeyboard effect to skip
    // work when the field is not focused.
    var hasFocus by remember { mutableStateOf(false) }
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver
    // Keyed on the observer instance, so a new observer gets the listener re-registered and the
    // old one is cleaned up.
    DisposableEffect(viewTreeObserver) {
        // Reports whether the soft keyboard is visible on every layout pass
        val globalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                val maybeInsets = ViewCompat.getRootWindowInsets(view)
                // When the root view has no insets yet, the keyboard is treated as visible (true)
                // rather than hidden.
                val result = (
                    maybeInsets?.isVisible(
                        WindowInsetsCompat.Type.ime()
                    ) ?: true
                    )
                isFocused(result)
            }

        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Removing the listener when the bar leaves composition stops isFocused from being called
        // on layout passes afterward.
        onDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }
    // Runs once at first composition and again each time the row's focus flips, forwarding the new
    // value.
    LaunchedEffect(focused) {
        isFocused(focused)
    }
    val localSoftwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Relaunches whenever hideKeyboard changes, including at first composition; with hideKeyboard
    // true but the field unfocused it does nothing.
    LaunchedEffect(hideKeyboard) {
        if (hideKeyboard && hasFocus) {
            try {
                localSoftwareKeyboardController?.hide()
                // The keyboard is hidden first, then after a 50 ms pause focus is force-cleared,
                // so the field loses focus only after the hide request was issued.
                delay(50L)
                focusManager.clearFocus(true)
            } catch (ex: Exception) {
                Log.e("HomePageTopBar", "Error handling clearFocus $ex")
            }
        }
    }

    Surface(elevation = 8.dp) {
        // The clickable has no indication and an empty action; it exists to feed the interaction
        // source read above.
        Row(
            modifier = Modifier
                .height(80.dp)
                .background(containerColors.background)
                .clickable(interactionSource = interactionSource, indication = null) {},
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = openMenu) {
                // The plain icon appears only when the unread count is zero or less and the
                // saved-search badge is off; for example, a count of 3 with the badge off still
                // shows the notification icon.
                Image(
                    imageVector = ImageVector.vectorResource(
                        if (resultCount <= 0 && !viewModel.showSavedSearchesBadge.value) R.drawable.ic_menu else R.drawable.ic_menu_notification
                    ),
                    contentDescription = "menu icon",
                    modifier = Modifier.size(28.dp)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .border(1.dp, containerColors.outline, RoundedCornerShape(5.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // On search, the current text reaches onSearch before the field is cleared;
                // resetting query to empty afterward does not go through onValueChange, so
                // onQueryTyped is not told of the reset.
                BasicTextField(
                    value = query,
                    onValueChange = { newText ->
                        query = newText
                        onQueryTyped(newText)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterVertically)
                        .height(50.dp)
                        .weight(1f)
                        .onFocusChanged { focusState -> hasFocus = focusState.isFocused },
                    textStyle = InputTypography.text,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        autoCorrectEnabled = true,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(onSearch = {
                        onSearch(query)
                        localSoftwareKeyboardController?.hide()
                        focusManager.clearFocus()
                        query = ""
                    }),
                    singleLine = true,
                    maxLines = 1,
                    decorationBox = { innerTextField ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 50.dp)
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The hint and the input share this box, and the hint is drawn only
                            // while the query is empty, so it never overlaps typed text.
                            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                                if (query.isEmpty()) {
                                    Text(
                                        text = "Search Tradepost",
                                        color = contentColors.hint,
                                        style = HintTypography.text
                                    )
                                }
                                innerTextField()
                            }
                            // Clearing here resets the text and reports isFocused(false) without
                            // calling onQueryTyped or clearing focus, so the keyboard can stay
                            // open.
                            IconButton(onClick = {
                                query = ""
                                isFocused(false)
                            }) {
                                // The same button shows a search icon when empty and a close icon
                                // once text exists, though clicking it always runs the clear
                                // action.
                                Icon(
                                    imageVector = ImageVector.vectorResource(
                                        if (query.isEmpty()) R.drawable.ic_search else R.drawable.ic_close
                                    ),
                                    contentDescription = "search",
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.Black
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
