/*
 * Lists every chip variant as a single constant that combines an emphasis level (Primary or
 * Secondary), a color role and a size. The two emphasis levels offer different color roles: only
 * Primary has Black, and only Secondary has Warning and GreenWhite. Large exists only as
 * PrimaryBlackLarge and SecondaryNeutralLarge.
 */
package com.velderex.meteor.molecule.chips

/**
 * Chip Types
 */
public enum class ChipType {
    PrimaryBlackLarge,
    PrimaryPositiveMedium,
    PrimaryNegativeMedium,
    PrimaryNeutralMedium,
    PrimaryBlackMedium,
    PrimaryPositiveSmall,
    PrimaryNegativeSmall,
    PrimaryNeutralSmall,
    PrimaryBlackSmall,
    PrimaryPositiveExtraSmall,
    PrimaryNegativeExtraSmall,
    PrimaryNeutralExtraSmall,
    PrimaryBlackExtraSmall,
    SecondaryNeutralLarge,
    SecondaryPositiveMedium,
    SecondaryNegativeMedium,
    SecondaryWarningMedium,
    SecondaryNeutralMedium,
    SecondaryPositiveSmall,
    SecondaryNegativeSmall,
    SecondaryWarningSmall,
    SecondaryNeutralSmall,
    SecondaryPositiveExtraSmall,
    SecondaryNegativeExtraSmall,
    SecondaryWarningExtraSmall,
    SecondaryNeutralExtraSmall,
    SecondaryGreenWhiteMedium,
    SecondaryGreenWhiteSmall,
    SecondaryGreenWhiteExtraSmall;
}
