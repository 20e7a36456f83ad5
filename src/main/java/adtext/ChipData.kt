package adtext

import com.velderex.meteor.molecule.chips.ChipType

/**
 * One chip under an ad's title: its text and the chip style it is drawn in.
 */
data class ChipData(val text: String, val chipType: ChipType)
