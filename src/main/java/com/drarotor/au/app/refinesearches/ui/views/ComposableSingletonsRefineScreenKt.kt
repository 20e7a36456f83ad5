/*
 * Four composable lambdas are held as fields of one object, so every caller gets the same
 * instance. Each reads a string resource and draws one Text in theme styling. Two take a RowScope
 * receiver to serve as button content, and the other two take none.
 */
package com.drarotor.au.app.refinesearches.ui.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.drarotor.au.app.refinesearches.R
import com.velderex.uicomponents.theme.ThemeTextStyles
import com.velderex.uicomponents.theme.ThemeTypography
import com.velderex.uicomponents.theme.brandColors
import com.velderex.uicomponents.theme.neutralColors
import java.util.Locale

// Shared content of the refine screen's error view and its text buttons.
internal object ComposableSingletonsRefineScreenKt {
  /**
   * The label is uppercased with Locale.ROOT, so its casing does not depend on the device locale.
   */
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.try_again).uppercase(Locale.ROOT),
        style = ThemeTypography.label,
    )
  }

  /**
   * This is the same label treatment as lambda_1, with the brand secondary text color added.
   */
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.dismiss).uppercase(Locale.ROOT),
        color = brandColors.secondaryText,
        style = ThemeTypography.label,
    )
  }

  /**
   * Passing null for textAlign leaves the alignment to Text's default and the style.
   */
  @JvmField
  val lambda_3: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.error),
        textAlign = null,
        color = neutralColors.text,
        style = ThemeTypography.label,
    )
  }

  /**
   * The message is centered and uses body style, unlike the label-styled title above it.
   */
  @JvmField
  val lambda_4: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.error_message),
        textAlign = TextAlign.Center,
        color = neutralColors.text,
        style = ThemeTextStyles.body,
    )
  }
}
