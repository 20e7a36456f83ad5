package app.ui.colors

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Spacing steps read through SpacingTokens (e.g. SpacingTokens.space16 or SpacingTokens.medium).

val SpacingTokens.space8: Dp get() = 8.dp

val SpacingTokens.space16: Dp get() = 16.dp

val SpacingTokens.space24: Dp get() = 24.dp

val SpacingTokens.small: Dp get() = space8

val SpacingTokens.medium: Dp get() = space16

val SpacingTokens.large: Dp get() = space24
