package chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.ChipPrimaryBackground
import app.ui.colors.ChipPrimaryBorder
import app.ui.colors.ChipPrimaryIcon
import app.ui.colors.ChipPrimaryText
import app.ui.colors.ChipSecondaryBackground
import app.ui.colors.ChipSecondaryBorder
import app.ui.colors.ChipSecondaryIcon
import app.ui.colors.ChipSecondaryText
import app.ui.colors.primaryBlackBackground
import app.ui.colors.primaryBlackBorder
import app.ui.colors.primaryBlackIcon
import app.ui.colors.primaryBlackText
import app.ui.colors.primaryNegativeBackground
import app.ui.colors.primaryNegativeBorder
import app.ui.colors.primaryNeutralBackground
import app.ui.colors.primaryNeutralBorder
import app.ui.colors.primaryNeutralIcon
import app.ui.colors.primaryNeutralText
import app.ui.colors.primaryPositiveBackground
import app.ui.colors.primaryPositiveBorder
import app.ui.colors.primaryStatusIcon
import app.ui.colors.primaryStatusText
import app.ui.colors.secondaryGreenWhiteBackground
import app.ui.colors.secondaryGreenWhiteBorder
import app.ui.colors.secondaryGreenWhiteIcon
import app.ui.colors.secondaryGreenWhiteText
import app.ui.colors.secondaryNegativeBackground
import app.ui.colors.secondaryNegativeBorder
import app.ui.colors.secondaryNegativeIcon
import app.ui.colors.secondaryNegativeText
import app.ui.colors.secondaryNeutralBackground
import app.ui.colors.secondaryNeutralBorder
import app.ui.colors.secondaryNeutralIcon
import app.ui.colors.secondaryNeutralText
import app.ui.colors.secondaryPositiveBackground
import app.ui.colors.secondaryPositiveBorder
import app.ui.colors.secondaryPositiveIcon
import app.ui.colors.secondaryPositiveText
import app.ui.colors.secondaryWarningBackground
import app.ui.colors.secondaryWarningBorder
import app.ui.colors.secondaryWarningIcon
import app.ui.colors.secondaryWarningText
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.getCaption
import app.ui.fonts.getRegularBody
import app.ui.fonts.getRegularFootnote
import app.ui.fonts.getRegularSubheadline
import com.velderex.meteor.molecule.chips.ChipType

/**
 * Holds the chip palettes and size scales that are combined into a DesignInfo. Every member calls
 * composable color or text style getters, so it can only be used during composition.
 */
internal object ChipFactory {

    /**
     * Smallest size scale, with an 8dp icon, the caption style, 4dp between items and 2dp above
     * and below.
     */
    @Composable
    private fun getExtraSmallSizes() = ChipSizes(
        iconSize = 8.dp,
        textStyle = getCaption(),
        itemsPadding = 4.dp,
        topAndBottomPadding = 2.dp
    )

    @Composable
    private fun getLargeSizes() = ChipSizes(
        iconSize = 16.dp,
        textStyle = BodyTextStyles.getRegularBody(),
        itemsPadding = 8.dp,
        topAndBottomPadding = 4.dp
    )

    /**
     * Medium uses the same 8dp and 4dp padding as large, so the two differ only in icon size (12dp
     * against 16dp) and text style.
     */
    @Composable
    private fun getMediumSizes() = ChipSizes(
        iconSize = 12.dp,
        textStyle = SubheadlineTextStyles.getRegularSubheadline(),
        itemsPadding = 8.dp,
        topAndBottomPadding = 4.dp
    )

    /**
     * With hasLeftIcon false the icon color is null rather than a default, so the chip gets no
     * icon tint.
     */
    @Composable
    private fun getPrimaryBlackColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipPrimaryBorder.primaryBlackBorder(),
        backgroundColor = ChipPrimaryBackground.primaryBlackBackground(),
        iconColor = if (hasLeftIcon) ChipPrimaryIcon.primaryBlackIcon() else null,
        textColor = ChipPrimaryText.primaryBlackText()
    )

    /**
     * Negative and positive primary chips share primaryStatusIcon and primaryStatusText, so only
     * their border and background tell them apart.
     */
    @Composable
    private fun getPrimaryNegativeColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipPrimaryBorder.primaryNegativeBorder(),
        backgroundColor = ChipPrimaryBackground.primaryNegativeBackground(),
        iconColor = if (hasLeftIcon) ChipPrimaryIcon.primaryStatusIcon() else null,
        textColor = ChipPrimaryText.primaryStatusText()
    )

    @Composable
    private fun getPrimaryNeutralColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipPrimaryBorder.primaryNeutralBorder(),
        backgroundColor = ChipPrimaryBackground.primaryNeutralBackground(),
        iconColor = if (hasLeftIcon) ChipPrimaryIcon.primaryNeutralIcon() else null,
        textColor = ChipPrimaryText.primaryNeutralText()
    )

    @Composable
    private fun getPrimaryPositiveColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipPrimaryBorder.primaryPositiveBorder(),
        backgroundColor = ChipPrimaryBackground.primaryPositiveBackground(),
        iconColor = if (hasLeftIcon) ChipPrimaryIcon.primaryStatusIcon() else null,
        textColor = ChipPrimaryText.primaryStatusText()
    )

    @Composable
    private fun getSecondaryGreenWhiteColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipSecondaryBorder.secondaryGreenWhiteBorder(),
        backgroundColor = ChipSecondaryBackground.secondaryGreenWhiteBackground(),
        iconColor = if (hasLeftIcon) ChipSecondaryIcon.secondaryGreenWhiteIcon() else null,
        textColor = ChipSecondaryText.secondaryGreenWhiteText()
    )

    @Composable
    private fun getSecondaryNegativeColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipSecondaryBorder.secondaryNegativeBorder(),
        backgroundColor = ChipSecondaryBackground.secondaryNegativeBackground(),
        iconColor = if (hasLeftIcon) ChipSecondaryIcon.secondaryNegativeIcon() else null,
        textColor = ChipSecondaryText.secondaryNegativeText()
    )

    @Composable
    private fun getSecondaryNeutralColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipSecondaryBorder.secondaryNeutralBorder(),
        backgroundColor = ChipSecondaryBackground.secondaryNeutralBackground(),
        iconColor = if (hasLeftIcon) ChipSecondaryIcon.secondaryNeutralIcon() else null,
        textColor = ChipSecondaryText.secondaryNeutralText()
    )

    @Composable
    private fun getSecondaryPositiveColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipSecondaryBorder.secondaryPositiveBorder(),
        backgroundColor = ChipSecondaryBackground.secondaryPositiveBackground(),
        iconColor = if (hasLeftIcon) ChipSecondaryIcon.secondaryPositiveIcon() else null,
        textColor = ChipSecondaryText.secondaryPositiveText()
    )

    @Composable
    private fun getSecondaryWarningColors(hasLeftIcon: Boolean) = DesignInfoColors(
        borderColor = ChipSecondaryBorder.secondaryWarningBorder(),
        backgroundColor = ChipSecondaryBackground.secondaryWarningBackground(),
        iconColor = if (hasLeftIcon) ChipSecondaryIcon.secondaryWarningIcon() else null,
        textColor = ChipSecondaryText.secondaryWarningText()
    )

    /**
     * Sits between extra small and medium, with a 10dp icon but the same 4dp and 2dp padding as
     * extra small.
     */
    @Composable
    private fun getSmallSizes() = ChipSizes(
        iconSize = 10 .dp,
        textStyle = FootnoteTextStyles.getRegularFootnote(),
        itemsPadding = 4.dp,
        topAndBottomPadding = 2.dp
    )

    /**
     * Maps every ChipType to one palette and one size scale. The when has no else branch, so
     * adding a ChipType entry will not compile until it gets a branch here. The returned leftIcon
     * is always null, because every branch passes null to buildDesignInfo; hasLeftIcon only
     * decides whether leftIconColor is filled in.
     */
    @Composable
    fun getDesignInfo(type: ChipType, hasLeftIcon: Boolean): DesignInfo =
        when (type) {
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

            // Only the primary black and secondary neutral palettes have a Large size; the other
            // palettes stop at Medium.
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
     * Merges a palette and a size scale into one DesignInfo. Callers choose the icon separately,
     * and null means the chip has no left icon.
     */
    @Composable
    fun buildDesignInfo(
        colors: DesignInfoColors,
        sizes: ChipSizes,
        icon: ImageVector?
    ) = DesignInfo(
        borderColor = colors.borderColor,
        backgroundColor = colors.backgroundColor,
        leftIcon = icon,
        leftIconSize = sizes.iconSize,
        leftIconColor = colors.iconColor,
        itemsPadding = sizes.itemsPadding,
        textColor = colors.textColor,
        textStyle = sizes.textStyle,
        topAndBottomPadding = sizes.topAndBottomPadding,
    )

    /**
     * Fallback style with the secondary neutral palette and the subheadline text style. Arguments
     * are passed by position, so reordering DesignInfo's constructor parameters would silently
     * shift these values, including size and spacing, without a compile error. Unlike
     * getDesignInfo, the icon color here is always set and does not depend on whether an icon is
     * shown.
     */
    @Composable
    fun getDefaultDesignInfo(size: Dp, spacing: Dp) = DesignInfo(
        ChipSecondaryBorder.secondaryNeutralBorder(),
        ChipSecondaryBackground.secondaryNeutralBackground(),
        null,
        size,
        spacing,
        ChipSecondaryIcon.secondaryNeutralIcon(),
        SubheadlineTextStyles.getRegularSubheadline(),
        ChipSecondaryText.secondaryNeutralText(),
        8.dp,
        4.dp
    )
}
