package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Icon button colours: the enabled shade (background), button (border) and toggle (icon tint) tokens.

@Composable
fun ShadeColors.getIconButtonBackgroundColor(): Color = Enabled

@Composable
fun ButtonColors.getIconButtonBorderColor(): Color = Enabled

@Composable
fun ToggleColors.getIconButtonTintColor(): Color = Enabled
