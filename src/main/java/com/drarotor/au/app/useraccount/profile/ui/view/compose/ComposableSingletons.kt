/*
 * Keeps composable lambdas as single shared objects, so the same instance is handed to slots on
 * every recomposition instead of a new one being built each time.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessors
import com.drarotor.au.app.useraccount.R

internal object ComposableSingletons {
    // Intentionally renders nothing.
    val placeholderLambda: @Composable () -> Unit = { }

    /**
     * The RowScope receiver makes this fit row-scoped content slots such as a button's; both
     * button labels use the same theme color.
     */
    val discardButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.discard_button),
            color = ThemeAccessors.contentColors.type400,
        )
    }

    val confirmButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(android.R.string.ok),
            color = ThemeAccessors.contentColors.type400,
        )
    }

    /**
     * Leaves the title in the default text color.
     */
    val unsavedChangesTitleLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.unsaved_changes_dialog_title))
    }
}
