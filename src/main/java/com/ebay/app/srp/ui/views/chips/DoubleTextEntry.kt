/*
 * Shows a range entry with an uppercase title, a summary line and two single-line fields for the
 * start and end of a range, followed by an OK action. The incoming itemSelected text is split on "
 * - " to fill both fields, and each keystroke rebuilds the summary as "start - end". Committing,
 * by pressing Done on the second field or tapping OK, sends the pair to updateValue as
 * "start,end", hides the keyboard and then calls onDone. A shared FocusRequester links the fields,
 * so Next on the first field moves to the second.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import theme.BodyTextStyles
import theme.LabelTextStyles
import theme.contentColors
import theme.elevationScheme
import com.drarotor.au.app.refinesearches.R

/**
 * itemSelected is expected in "start - end" form, while updateValue receives "start,end". The
 * caller gets two different separators for the same pair.
 */
@Composable
fun DoubleTextEntry(
    title: String,
    itemSelected: String,
    keyboardType: KeyboardType,
    updateValue: (String) -> Unit,
    onDone: () -> Unit
) {
    // The title is shown only in upper case, so the caller's casing never appears.
    val upperCaseTitle = title.uppercase()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // For example, "10 - 20" gives ["10", "20"]. An empty string gives [""], so both fields start
    // empty. "10" alone fills only the start field.
    val startEndTextValues = itemSelected.split(" - ")
    // remember has no key, so the initial values are read only on first composition. A later
    // change to itemSelected does not reset the fields.
    var startTextState by remember { mutableStateOf(
        if (startEndTextValues.isNotEmpty()) startEndTextValues[0] else ""
    ) }
    var endTextState by remember { mutableStateOf(
        if (startEndTextValues.size >= 2) startEndTextValues[1] else ""
    ) }
    // Starts as the raw itemSelected text. After any edit it becomes "start - end", so the
    // separator is always present.
    var mergedStartEndRange by remember { mutableStateOf(itemSelected) }
    var isExpanded by remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(bottom = 0.dp).clickable {
                // Each tap on the header row flips isExpanded, and both commit paths set it back
                // to false.
                isExpanded = !isExpanded
            }
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(top = 0.dp, bottom = 10.dp)
            ) {
                Text(
                    text = upperCaseTitle,
                    modifier = Modifier
                        .padding(top = 10.dp),
                    style = LabelTextStyles.label,
                    color = contentColors.primary
                )
                // The "any" resource shows only while the summary is empty. That happens when
                // itemSelected was empty and nothing has been typed yet, because any edit adds " -
                // ".
                Text(
                    text = mergedStartEndRange.let { value ->
                        value.ifEmpty { stringResource(R.string.any) }
                    },
                    modifier = Modifier.padding(top = 8.dp),
                    style = BodyTextStyles.body,
                    color = contentColors.secondary
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(end = 10.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(end = 0.dp)
                    ) {
                        // The summary is rebuilt after the new start value is stored, using the
                        // current end value. Typing "5" with an empty end shows "5 - ".
                        BasicTextField(
                            value = startTextState,
                            onValueChange = {
                                startTextState = it
                                mergedStartEndRange = "$startTextState - $endTextState"
                            },
                            modifier = Modifier
                                .padding(start = 5.dp, top = 7.dp)
                                .heightIn(min = 1.dp),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = keyboardType,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(onNext = {
                                focusRequester.requestFocus()
                            }),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                if (startTextState.isEmpty()) {
                                    // The placeholder "From" is drawn only while the start field
                                    // is empty. It is not a string resource, so it is not
                                    // localised.
                                    Text(
                                        text = "From",
                                        color = contentColors.primary,
                                        style = BodyTextStyles.body
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(end = 0.dp)
                    ) {
                        // This field holds focusRequester, which is the target of Next from the
                        // first field. Pressing Done here rebuilds the summary, sends "start,end"
                        // to updateValue, hides the keyboard, clears isExpanded and then calls
                        // onDone. So the caller has the new value before onDone runs.
                        BasicTextField(
                            value = endTextState,
                            onValueChange = {
                                endTextState = it
                                mergedStartEndRange = "$startTextState - $endTextState"
                            },
                            modifier = Modifier
                                .padding(start = 5.dp, top = 7.dp)
                                .heightIn(min = 1.dp)
                                .focusRequester(focusRequester),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = keyboardType,
                                imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    mergedStartEndRange = "$startTextState - $endTextState"
                                    updateValue(startTextState + "," + endTextState)
                                    keyboardController?.hide()
                                    isExpanded = false
                                    onDone()
                                }),
                            singleLine = true,
                            decorationBox = { innerTextField ->
                                if (endTextState.isEmpty()) {
                                    // The placeholder "To" mirrors the start field's placeholder
                                    // and appears only while the end field is empty.
                                    Text(
                                        text = "To",
                                        color = contentColors.primary,
                                        style = BodyTextStyles.body
                                    )
                                }
                                innerTextField()
                            }
                        )
                    }
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weighted spacer takes up the spare width of the row, which pushes the OK label
            // to the end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(com.velderex.uicomponents.R.string.ok).uppercase(),
                modifier = Modifier
                    .clickable(
                        enabled = true
                    ) {
                        // This sends the same "start,end" payload as Done, so an empty field
                        // yields a trailing or leading comma, such as "5,". The summary does not
                        // need rebuilding here because onValueChange keeps it current.
                        updateValue(startTextState + "," + endTextState)
                        // The controller can be null when no software keyboard is available, so
                        // the hide call is guarded.
                        keyboardController?.hide()
                        isExpanded = false
                        // onDone runs last, after the value has been reported and the keyboard
                        // hidden, the same order as the Done action.
                        onDone()
                    },
                style = BodyTextStyles.body,
                color = elevationScheme.accent
            )
        }
    }
}
