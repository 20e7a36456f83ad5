/*
 * Draws a single-line category search field whose text is owned by the caller: every edit goes out
 * through onQueryChanged and comes back as query. The composable itself keeps only two local
 * flags, focus and whether the user has typed yet. Clearing the search by deleting all text,
 * tapping the trailing cross or tapping the cancel link reports an empty query and emits a
 * HomeFeedAd on eventFlow. The cancel link also clears focus.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.velderex.uicomponents.theme.ThemeColors
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.E_2
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.events.EventFlow
import v8.HomeFeedAd

/**
 * Hint text held as a composable lambda so it can be handed to any content slot. It uses the
 * theme's placeholder colour.
 */
internal val searchHintContent: @Composable () -> Unit = {
    Text(
        "Search for a category",
        style = TextStyle.RegularBodyLg(),
        color = ThemeColors.palette().placeholderText(),
    )
}

@Composable
fun SearchBar(
    query: String,
    eventFlow: EventFlow,
    onQueryChanged: (String) -> Unit
) {
    // Set only by onFocusChanged below. It picks the accent or neutral border colour.
    var isFocused by remember { mutableStateOf(false) }
    // Stays true until the user types something, so the field starts out empty
    var nothingInput by remember { mutableStateOf(true) }
    // Read here during composition because the cancel link's click lambda cannot read
    // CompositionLocals itself.
    val focusManager = LocalFocusManager.current
    // One colour serves both the border and the leading icon tint, so the two change together on
    // focus.
    val borderColor = if (isFocused) ThemeColors.accent().border() else ThemeColors.neutral().border()
    // If the caller passes "shoes" before any typing, nothingInput is still true, so this is false
    // and neither the cross nor the cancel link appears.
    val hasContent = !nothingInput && query.isNotEmpty()
    Column {
        // The caller must feed each reported value back as query. Otherwise typed text never shows
        // once nothingInput is false.
        TextField(
            value = if (nothingInput) "" else query,
            onValueChange = { value ->
                if (value.isNotEmpty()) {
                    // Nothing sets this back to true, so after the first keystroke the field
                    // always mirrors query, even when it is empty.
                    nothingInput = false
                } else if (!nothingInput) {
                    // An event goes out only when text the user typed is fully deleted. An empty
                    // change before any typing emits nothing.
                    eventFlow.emit(HomeFeedAd())
                }
                onQueryChanged(value)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    E_2.b.g(),
                    RoundedCornerShape(30.dp)
                )
                .border(
                    1.dp,
                    borderColor,
                    RoundedCornerShape(30.dp)
                )
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                },
            placeholder = {
                Text(text = "Search")
            },
            leadingIcon = {
                IconUsingResource(
                    resource = R.drawable.ic_search,
                    tint = borderColor
                )
            },
            trailingIcon = {
                if (hasContent) {
                    // Shown only while hasContent is true, so it disappears once the query is
                    // reported empty.
                    IconUsingResource(
                        modifier = Modifier.clickable {
                            // Unlike the cancel link, this keeps focus, so the user can type again
                            // at once.
                            onQueryChanged("")
                            eventFlow.emit(HomeFeedAd())
                        },
                        resource = R.drawable.ic_close_cross
                    )
                }
            },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = E_2.b.a(),
                backgroundColor = E_2.b.e(),
                cursorColor = E_2.b.a(),
                focusedIndicatorColor = E_2.b.e(),
                unfocusedIndicatorColor = E_2.b.e(),
                leadingIconColor = ThemeColors.neutral().hint(),
                placeholderColor = ThemeColors.neutral().hint()
            )
        )
        // The same clear-and-emit path as the cross, shown under the field.
        if (hasContent) {
            Text(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable {
                        onQueryChanged("")
                        eventFlow.emit(HomeFeedAd())
                        // Dropping focus sets isFocused to false through onFocusChanged, which
                        // returns the border to its neutral colour.
                        focusManager.clearFocus()
                    },
                text = "Cancel this search",
                color = ThemeColors.accent().action(),
                style = TextStyle.RegularBodyLg()
            )
        }
    }
}
