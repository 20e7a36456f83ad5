/*
 * Turns a ChipType into the full visual description of a chip, a DesignInfo. Each chip type is
 * split into a colour palette (Primary or Secondary family plus a tone) and a size step
 * (ExtraSmall, Small, Medium or Large). getDesignInfo fetches one DesignInfoColors and one
 * ChipSizes from the private helpers and merges them through buildDesignInfo. getDefaultDesignInfo
 * skips the ChipType mapping and builds a neutral DesignInfo from caller-supplied dimensions.
 * Every function is @Composable, so each can be called only from a composable context.
 */
package chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.BadgeScope
import app.ui.colors.Black
import app.ui.colors.DialogScope
import app.ui.colors.FabScope
import app.ui.colors.Greenwhite
import app.ui.colors.ListColors
import app.ui.colors.MenuScope
import app.ui.colors.Negative
import app.ui.colors.Neutral
import app.ui.colors.Positive
import app.ui.colors.SpacingTokens
import app.ui.colors.TextColors
import app.ui.colors.TypeTokens
import app.ui.colors.Warning
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Caption
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import com.velderex.meteor.molecule.chips.ChipType

/**
 * Stateless singleton visible only inside its module; each call builds fresh value objects, so
 * callers share no mutable state through it.
 */
internal object ChipFactory {

    /**
     * Smallest size step: 8.dp icon, 4.dp gap between items and 2.dp vertical padding, with the
     * Caption style used directly rather than through a getter.
     */
    @Composable
    private fun getExtraSmallSizes() = ChipSizes(
        iconSize = 8.dp,
        textStyle = Caption,
        itemsPadding = 4.dp,
        topAndBottomPadding = 2.dp
    )

    /**
     * Largest size step. Only the PrimaryBlackLarge and SecondaryNeutralLarge branches of
     * getDesignInfo use it; it shares Medium's 8.dp item gap and 4.dp vertical padding but has a
     * 16.dp icon and the regular body style.
     */
    @Composable
    private fun getLargeSizes() = ChipSizes(
        iconSize = 16.dp,
        textStyle = BodyTextStyles.getRegularBody(),
        itemsPadding = 8.dp,
        topAndBottomPadding = 4.dp
    )

    /**
     * Medium size step: 12.dp icon, regular subheadline style and the same 8.dp/4.dp spacing as
     * Large.
     */
    @Composable
    private fun getMediumSizes() = ChipSizes(
        iconSize = 12.dp,
        textStyle = SubheadlineTextStyles.getRegularSubheadline(),
        itemsPadding = 8.dp,
        topAndBottomPadding = 4.dp
    )

    /**
     * Primary palettes read border, background, icon and text colours from ListColors, TextColors,
     * DialogScope and BadgeScope. iconColor is null when the chip has no left icon, so that case
     * carries no icon tint.
     */
    @Composable
    private fun getPrimaryBlackColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ListColors.Black,
        backgroundColor = TextColors.Black,
        iconColor = if (hasLeftIcon) DialogScope.Black else null,
        textColor = BadgeScope.Black
    )

    /**
     * The border and background come from the Negative entries of ListColors and TextColors.
     */
    @Composable
    private fun getPrimaryNegativeColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ListColors.Negative,
        backgroundColor = TextColors.Negative,
        iconColor = if (hasLeftIcon) DialogScope.Positive else null,
        textColor = BadgeScope.Positive
    )

    @Composable
    private fun getPrimaryNeutralColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ListColors.Neutral,
        backgroundColor = TextColors.Neutral,
        iconColor = if (hasLeftIcon) DialogScope.Neutral else null,
        textColor = BadgeScope.Neutral
    )

    @Composable
    private fun getPrimaryPositiveColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ListColors.Positive,
        backgroundColor = TextColors.Positive,
        iconColor = if (hasLeftIcon) DialogScope.Positive else null,
        textColor = BadgeScope.Positive
    )

    /**
     * Secondary palettes take the same four roles from SpacingTokens, FabScope, MenuScope and
     * TypeTokens, and follow the same null-iconColor rule when hasLeftIcon is false.
     */
    @Composable
    private fun getSecondaryGreenWhiteColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = SpacingTokens.Greenwhite,
        backgroundColor = FabScope.Greenwhite,
        iconColor = if (hasLeftIcon) MenuScope.Greenwhite else null,
        textColor = TypeTokens.Greenwhite
    )

    @Composable
    private fun getSecondaryNegativeColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = SpacingTokens.Negative,
        backgroundColor = FabScope.Negative,
        iconColor = if (hasLeftIcon) MenuScope.Negative else null,
        textColor = TypeTokens.Negative
    )

    @Composable
    private fun getSecondaryNeutralColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = SpacingTokens.Neutral,
        backgroundColor = FabScope.Neutral,
        iconColor = if (hasLeftIcon) MenuScope.Neutral else null,
        textColor = TypeTokens.Neutral
    )

    @Composable
    private fun getSecondaryPositiveColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = SpacingTokens.Positive,
        backgroundColor = FabScope.Positive,
        iconColor = if (hasLeftIcon) MenuScope.Positive else null,
        textColor = TypeTokens.Positive
    )

    /**
     * Warning exists only as a Secondary palette; no Primary warning helper is defined here.
     */
    @Composable
    private fun getSecondaryWarningColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = SpacingTokens.Warning,
        backgroundColor = FabScope.Warning,
        iconColor = if (hasLeftIcon) MenuScope.Warning else null,
        textColor = TypeTokens.Warning
    )

    /**
     * Small step sits between ExtraSmall and Medium: its 10.dp icon lies between 8.dp and 12.dp,
     * and it keeps ExtraSmall's 4.dp/2.dp spacing. The space before .dp is legal Kotlin and does
     * not change the value.
     */
    @Composable
    private fun getSmallSizes() = ChipSizes(
        iconSize = 10 .dp,
        textStyle = FootnoteTextStyles.getRegularFootnote(),
        itemsPadding = 4.dp,
        topAndBottomPadding = 2.dp
    )

    /**
     * The when is used as an expression with no else branch, so the compiler requires every
     * ChipType to be covered. Adding a ChipType value therefore fails compilation until a branch
     * is added here. For example, SecondaryWarningSmall with hasLeftIcon = false gives the Warning
     * secondary colours with a null icon tint, a 10.dp icon size and the regular footnote style.
     */
    @Composable
    fun getDesignInfo(type: ChipType, hasLeftIcon: Boolean): DesignInfo =
        when (type) {
            // Inside run, this is the palette just built, and run returns the DesignInfo from
            // buildDesignInfo. Every branch passes a null icon, so a DesignInfo from getDesignInfo
            // never has an icon set.
            ChipType.PrimaryPositiveMedium -> getPrimaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.PrimaryPositiveSmall -> getPrimaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.PrimaryPositiveExtraSmall -> getPrimaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.PrimaryNegativeMedium -> getPrimaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.PrimaryNegativeSmall -> getPrimaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.PrimaryNegativeExtraSmall -> getPrimaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.PrimaryNeutralMedium -> getPrimaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.PrimaryNeutralSmall -> getPrimaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.PrimaryNeutralExtraSmall -> getPrimaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            // Black is the only Primary palette with a Large step.
            ChipType.PrimaryBlackLarge -> getPrimaryBlackColors(hasLeftIcon).run {
                buildDesignInfo(this, getLargeSizes(), null)
            }

            ChipType.PrimaryBlackMedium -> getPrimaryBlackColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.PrimaryBlackSmall -> getPrimaryBlackColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.PrimaryBlackExtraSmall -> getPrimaryBlackColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.SecondaryPositiveMedium -> getSecondaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.SecondaryPositiveSmall -> getSecondaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.SecondaryPositiveExtraSmall -> getSecondaryPositiveColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.SecondaryNegativeMedium -> getSecondaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.SecondaryNegativeSmall -> getSecondaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.SecondaryNegativeExtraSmall -> getSecondaryNegativeColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.SecondaryWarningMedium -> getSecondaryWarningColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.SecondaryWarningSmall -> getSecondaryWarningColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.SecondaryWarningExtraSmall -> getSecondaryWarningColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            // Neutral is the only Secondary palette with a Large step.
            ChipType.SecondaryNeutralLarge -> getSecondaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getLargeSizes(), null)
            }


            ChipType.SecondaryNeutralMedium -> getSecondaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.SecondaryNeutralSmall -> getSecondaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.SecondaryNeutralExtraSmall -> getSecondaryNeutralColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }

            ChipType.SecondaryGreenWhiteMedium -> getSecondaryGreenWhiteColors(hasLeftIcon).run {
                buildDesignInfo(this, getMediumSizes(), null)
            }

            ChipType.SecondaryGreenWhiteSmall -> getSecondaryGreenWhiteColors(hasLeftIcon).run {
                buildDesignInfo(this, getSmallSizes(), null)
            }

            ChipType.SecondaryGreenWhiteExtraSmall -> getSecondaryGreenWhiteColors(hasLeftIcon).run {
                buildDesignInfo(this, getExtraSmallSizes(), null)
            }
        }

    /**
     * Copies fields from the two inputs into one DesignInfo. Border, background, icon tint and
     * text colour come from colors, while icon size, item gap, text style and vertical padding
     * come from sizes. Named arguments keep each value on its matching parameter whatever the
     * constructor order, and icon is passed through unchanged, including null.
     */
    @Composable
    fun buildDesignInfo(
        colors: DesignInfoColors,
        sizes: ChipSizes,
        icon: ImageVector?
    ) = DesignInfo(
        borderColor = colors.borderColor,
        backgroundColor = colors.backgroundColor,
        icon = icon,
        iconSize = sizes.iconSize,
        iconColor = colors.iconColor,
        itemsPadding = sizes.itemsPadding,
        textColor = colors.textColor,
        textStyle = sizes.textStyle,
        topAndBottomPadding = sizes.topAndBottomPadding,
    )

    /**
     * Uses the same four sources as the Secondary Neutral palette with the regular subheadline
     * style and a null icon, while the caller supplies size and spacing. Arguments are positional,
     * so reordering DesignInfo's constructor parameters would silently bind these values to
     * different fields.
     */
    @Composable
    fun getDefaultDesignInfo(size: Dp, spacing: Dp) = DesignInfo(
        SpacingTokens.Neutral,
        FabScope.Neutral,
        null,
        size,
        spacing,
        MenuScope.Neutral,
        SubheadlineTextStyles.getRegularSubheadline(),
        TypeTokens.Neutral,
        8.dp,
        4.dp
    )
}
