package app.velbemex.heading

import com.ebay.app.velbemex.ui.v2.heading.VelbeMexChipType
import com.velderex.meteor.molecule.chips.ChipType

/**
 * Chip data.
 *
 * @property label Chip's label.
 * @property priority Chip's priority.
 * @property chipType Chip's Type.
 */
data class VelbeMexChipData(val label: VelbeMexChipType, val priority: Int, val chipType: ChipType)
