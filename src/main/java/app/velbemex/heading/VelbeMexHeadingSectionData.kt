package app.velbemex.heading

/**
 * Class to hold data required for Heading Section.
 *
 * @property title Seller VIP listing title.
 * @property subtitle Subtitle section [VelbeMexHeadingSubtitleData.subtitleText]
 * @property chips Chip section data.
 */
internal data class VelbeMexHeadingSectionData(
    val title: String = "",
    val subtitle: VelbeMexHeadingSubtitleData? = null,
    val chips: List<VelbeMexChipData> = emptyList()
)
