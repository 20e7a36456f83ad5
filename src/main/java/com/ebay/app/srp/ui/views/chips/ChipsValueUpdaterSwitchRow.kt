/*
 * Shows a yes/no refinement as a white card with an uppercased label, a Yes or No caption, a
 * switch, and a Done action. The caller owns switchState, and the switch both reads it and writes
 * it back. On each toggle the view model is notified, onRefresh is called, and only then is the
 * new value stored. Done only calls onDismiss(true), because every toggle has already called
 * onRefresh.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.R
import com.velderex.uicomponents.theme.CaptionStyles
import com.velderex.uicomponents.theme.TextStyles
import com.velderex.uicomponents.theme.ThemeColors

@Composable
internal fun ChipsValueUpdaterSwitchRow(
        text: String,
        switchState: MutableState<Boolean>,
        viewModel: SearchViewModel,
        onRefresh: () -> Unit,
        onDismiss: (Boolean) -> Unit,
) {
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color.White)
                            .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
    ) {
        Row {
            Column {
                Text(
                        text = text.uppercase(),
                        modifier = Modifier.padding(top = 10.dp),
                        color = ThemeColors.text.primary,
                        style = CaptionStyles.caption,
                )

                // The caption follows switchState, so it flips to the matching string as soon as
                // the toggle handler stores the new value.
                Text(
                        text =
                                stringResource(
                                        if (switchState.value) R.string.yes else R.string.no
                                ),
                        modifier = Modifier.padding(top = 8.dp),
                        color = ThemeColors.text.secondary,
                        style = TextStyles.body,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // checked is controlled by switchState, so the thumb moves only when switchState.value
            // is set at the end of the handler. The view model update and onRefresh both receive
            // the new value before that. Only the checked thumb and the disabled unchecked thumb
            // colours are overridden; every other colour keeps its SwitchDefaults value.
            Switch(
                    checked = switchState.value,
                    onCheckedChange = {
                        viewModel.onSwitchChanged(it)
                        onRefresh()
                        switchState.value = it
                    },
                    colors =
                            SwitchDefaults.colors(
                                    checkedThumbColor = ThemeColors.brand.accent,
                                    disabledUncheckedThumbColor = ThemeColors.neutral.muted,
                            ),
            )
        }

        // Separates the switch row from the Done row.
        Divider(modifier = Modifier.padding(vertical = 10.dp))

        Row {
            Spacer(modifier = Modifier.weight(1f))

            // The done string is taken from the uicomponents resources by its fully qualified R.
            // The imported R is the refinesearches one, used here for yes and no. Unlike the price
            // footer, this Done action does not call onRefresh.
            Text(
                    text =
                            stringResource(com.velderex.uicomponents.R.string.done)
                                    .uppercase(),
                    modifier = Modifier.clickable { onDismiss(true) },
                    color = ThemeColors.brand.action,
                    style = TextStyles.button,
            )
        }
    }
}
