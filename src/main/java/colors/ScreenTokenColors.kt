package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.CopyColors
import app.ui.colors.DialogTokens
import app.ui.colors.DividerColors
import app.ui.colors.IconColors
import app.ui.colors.LinkDisabledHolder
import app.ui.colors.OpacityTokens
import app.ui.colors.RadioDisabledHolder
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.ThemeHolder
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.SurfaceTokenGroupJ
import app.ui.colors.SurfaceTokenGroupN
import app.ui.colors.ScrimTokens
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import app.ui.colors.TypeTokens

/**
 * Colour tokens as the screens read them through the token receivers (e.g.
 * ScrimTokens.getDefaultCopyColor(), OpacityTokens.getDefault()). Each is one of the existing copy,
 * surface, divider or skeleton colours: copy roles read CopyColors, background roles the default
 * surface, divider roles DividerColors, the skeleton the skeleton colour.
 */
@Composable
fun ScrimTokens.getDefaultCopyColor(): Color = CopyColors.getDefaultCopyColor()

@Composable
fun ScrimTokens.getInvertedCopyColor(): Color = CopyColors.getInvertedCopyColor()

@Composable
fun ScrimTokens.getPositiveCopyTextColor(): Color = CopyColors.getPositiveCopyTextColor()

@Composable
fun ScrimTokens.Default(): Color = CopyColors.getDefaultCopyColor()

val CopyColors.defaultCopyColor: Color
    @Composable get() = CopyColors.getDefaultCopyColor()

@Composable
fun OpacityTokens.getDefault(): Color = SurfaceColors.getDefaultSurfaceColor()

@Composable
fun OpacityTokens.getBackgroundColor(): Color = SurfaceColors.getDefaultSurfaceColor()

@Composable
fun OpacityTokens.SurfaceBackground(): Color = SurfaceColors.getDefaultSurfaceColor()

@Composable
fun DialogTokens.getSurfaceColor(): Color = SurfaceColors.getDefaultSurfaceColor()

/** The snackbar's background behind inverted (white) copy: the default copy colour. */
@Composable
fun DialogTokens.getDefault(): Color = CopyColors.getDefaultCopyColor()

@Composable
fun IconColors.iconColor(): Color = CopyColors.getDefaultCopyColor()

val TypeTokens.neutralChipColor150: Color
    @Composable get() = DividerColors.divider()

val SkeletonColors.skeleton: Color
    @Composable get() = SkeletonColors.default

@Composable
fun OpacityTokens.getSkeleton(): Color = SkeletonColors.default

/** The success tint (the positive copy colour), as IconColors.success. */
val IconColors.success: Color
    @Composable get() = CopyColors.getPositiveCopyTextColor()

@Composable
internal fun RadioDisabledHolder.getDefault(): Color = SurfaceColors.getDefaultSurfaceColor()

@Composable
internal fun RadioDisabledHolder.getSkeleton(): Color = SkeletonColors.default

@Composable
internal fun CopyDefaultHolder.getDefaultCopySecondaryColor(): Color = CopyColors.getDefaultCopySecondaryColor()

@Composable
internal fun ThemeHolder.getDefault(): Color = SurfaceColors.getDefaultSurfaceColor()

/**
 * Watchlist tab colours: the tab row sits on the default surface; the selected tab, its indicator
 * and label use the default copy colour, unselected ones the secondary copy colour.
 */
val SurfaceTokenGroupE.EnabledTabColorOne: Color
    @Composable get() = SurfaceColors.getDefaultSurfaceColor()

val SurfaceTokenGroupJ.EnabledTabColorTwo: Color
    @Composable get() = CopyColors.getDefaultCopyColor()

val SurfaceTokenGroupJ.DisabledTabColorTwo: Color
    @Composable get() = CopyColors.getDefaultCopySecondaryColor()

val SurfaceTokenGroupN.EnabledTabColorThree: Color
    @Composable get() = CopyColors.getDefaultCopyColor()

val SurfaceTokenGroupN.DisabledTabColorThree: Color
    @Composable get() = CopyColors.getDefaultCopySecondaryColor()

@Composable
internal fun LinkDisabledHolder.defaultColor(): Color = SurfaceColors.getDefaultSurfaceColor()

@Composable
fun OpacityTokens.levelColor(): Color = SurfaceColors.cardBackground
