/*
 * Draws the Done action of the edit-profile top app bar as plain text that reports
 * UserAccountAction.Done to the caller when tapped, with both its tap handling and its colour
 * following isDoneEnabled.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.useraccount.R
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun EditProfileTopAppBarActions(
        onActionClick: (UserAccountAction) -> Unit,
        isDoneEnabled: Boolean,
) {
    Text(
        text = stringResource(id = R.string.done),
        // The action is only clickable while done is enabled
        modifier = (if (isDoneEnabled) {
                    // clickable comes before padding, so the 10dp padding is part of the touch
                    // target.
                    Modifier.clickable {
                        onActionClick.invoke(UserAccountAction.Done)
                    }
                } else {
                    Modifier
                })
                .padding(10.dp),
        color = ThemeColors.textColors()
                .run { if (isDoneEnabled) primary() else disabled() },
        style = TextDefaults.action()
    )
}
