/*
 * Keeps one composable lambda that renders the enter-password label in the theme label color.
 */
package com.ebay.app.accountdeletion.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.theme.ThemeAccessors

import com.ebay.app.accountdeletion.R

object AccountDeletionScreenSingletons {
    /**
     * Held in the object, so each caller shares one lambda instance.
     */
    val passwordLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.enter_password),
            color = ThemeAccessors.contentColors.label
        )
    }
}
