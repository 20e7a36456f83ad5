package com.ebay.app.syi.pre.ui

/**
 * TitleFeedback class provides feedback based on the user's input text.
 *
 * The feedback message, progress bar, color, and background color are
 * determined by the length of the text string.
 *
 */
class TitleFeedback private constructor(
    val title: String,
    val progress: Float,
    val color: Long,
    val backgroundColor: Long,
) {
    /**
     * The constructor is private, so every instance comes from this factory.
     */
    companion object {
        /**
         * Creates a [TitleFeedback] instance based on the length of the input text.
         *
         * The feedback message, progress bar color, and background color are
         * determined by the length of the text string. On top of that, given one of the following scenarios:
         *
         * - If the text is too short (1 to 10 characters), it prompts the user to add more details.
         * - If the text is decent (between 11 and 20 characters), it encourages the user to provide more relevant info.
         * - Otherwise, it congratulates the user and suggests they are ready to proceed.
         *
         * @param textLength: Length of the user evaluated input text
         * @return [TitleFeedback] - The feedback object including title based feedback, progress, and colors.
         */
        fun forTextLength(textLength: Int): TitleFeedback {
            // Each band divides by its own upper bound, so progress resets at the band edges. For
            // example, 10 gives 1.0, 11 gives 0.55, 20 gives 1.0 and 21 gives 0.7. Values of 30
            // and above are capped at 1.0. A length of 0 or less falls into the last branch, and 0
            // gives progress 0.
            return when (textLength) {
                // when the input begins and is lower than threshold 10
                in 1..10 -> TitleFeedback(
                    title = "Your title is too short. Add more details like brand, model, or condition.",
                    progress = (textLength.toFloat() / 10).coerceAtMost(1f),
                    color = 0xFFDE1135,
                    backgroundColor = 0xFFFCE7EB
                )

                // decent starting length is between 11 - 20
                in 11..20 -> TitleFeedback(
                    title = "Looks good! Add a few more details to make it stand out.",
                    progress = (textLength.toFloat() / 20).coerceAtMost(1f),
                    color = 0xFFAF8521,
                    backgroundColor = 0xFFFEF8EA
                )

                // any other length
                else -> TitleFeedback(
                    title = "Excellent! Your title is clear, detailed, and ready to go.",
                    progress = (textLength.toFloat() / 30).coerceAtMost(1f),
                    color = 0xFF268821,
                    backgroundColor = 0xFFEDF5E9
                )
            }
        }
    }
}
