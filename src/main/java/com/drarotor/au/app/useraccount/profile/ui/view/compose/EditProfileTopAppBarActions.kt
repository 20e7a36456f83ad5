/*
 * Shows a themed "done" text action that reports ProfileSaveState.Done to the caller when tapped.
 * When disabled, it has no click handler and uses a dimmer color.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.drarotor.au.app.useraccount.R

@Composable
fun EditProfileTopAppBarActions(
    onActionClick: (ProfileSaveState) -> Unit,
    enabled: Boolean,
) {
    // Padding comes after clickable in both branches, so the 10dp padding counts as part of the
    // tap area.
    val boxModifier = if (enabled) {
        // Keyed on onActionClick, so the wrapper lambda is kept across recompositions and rebuilt
        // only when the caller passes a new callback.
        val onClick = remember(onActionClick) { { onActionClick(ProfileSaveState.Done) } }
        Modifier.clickable(onClick = onClick)
    } else {
        Modifier
    }.padding(10.dp)
    Text(
        text = stringResource(R.string.done),
        modifier = boxModifier,
        color = if (enabled) {
            ThemeAccessors.contentColors.type500
        } else {
            ThemeAccessors.contentColors.type300
        },
        style = TextStyleGroupH.textStyleA,
    )
}
