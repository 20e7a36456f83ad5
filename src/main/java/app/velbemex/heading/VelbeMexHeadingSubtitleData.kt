package app.velbemex.heading

/**
 * Subtitle data.
 *
 * @property subtitleText Subtitle text.
 * @property priceDropText Price drop text.
 */
data class VelbeMexHeadingSubtitleData(val subtitleText: String, val priceDropText: String)
