/*
 * Holds shared chip definitions, each pairing a label with a chip style.
 */
package app.ads.ui

import adtext.ChipData
import com.velderex.meteor.molecule.chips.ChipType

object ChipLabels {
    /**
     * Urgent uses the negative style and Negotiable the neutral one.
     */
    val urgentChip = ChipData(
        "Urgent",
        ChipType.SecondaryNegativeMedium
    )
    val negotiableChip = ChipData(
        "Negotiable",
        ChipType.SecondaryNeutralMedium
    )
}
