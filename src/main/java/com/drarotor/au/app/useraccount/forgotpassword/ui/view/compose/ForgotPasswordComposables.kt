/*
 * Supplies a snackbar renderer that shows a SnackbarData's message inside a padded Material
 * Snackbar, using the app's message text style and default opacity colour.
 */
package com.drarotor.au.app.useraccount.forgotpassword.ui.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.TextStyles
import app.ui.colors.OpacityTokens
import colors.getDefault
import app.ui.spacing.Spacing

object ForgotPasswordComposables {
  /**
   * Held as a composable lambda value that takes SnackbarData, the same shape as a snackbar slot,
   * rather than as a function called directly.
   */
  internal val snackbarLambda: @Composable (data: SnackbarData) -> Unit = { data ->

    Snackbar(
      modifier = Modifier.padding(Spacing.space16),
      content = {
        Text(
          text = data.message,
          color = OpacityTokens.getDefault(),
          style = TextStyles.message
        )
      })
  }
}
