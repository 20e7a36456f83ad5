/*
 * Holds a composable lambda that shows the enter-password prompt in the theme's standard text
 * colour.
 */
package com.ebay.app.accountdeletion.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ebay.app.accountdeletion.R
import com.velderex.uicomponents.theme.ThemeColors

/**
 * As a top-level val it is created once, so every caller receives the same lambda instance.
 */
val accountDeletionScreenLambda: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.enter_password),
            color = ThemeColors.textColors.standard(),
        )
    }
