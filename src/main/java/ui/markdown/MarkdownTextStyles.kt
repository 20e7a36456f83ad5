/*
 * Shared markdown text styles in the latoFont family. Both styles use normal weight and differ in
 * size and baseline.
 */
package ui.markdown

import adform.ui.common.Typography.latoFont
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.sp

object MarkdownTextStyles {
    val bodyTextStyle = TextStyle(
        fontFamily = latoFont,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal
    )

    /**
     * At 6sp, this style also raises its baseline using a 0.25 BaselineShift multiplier.
     */
    val smallTextStyle = TextStyle(
        fontFamily = latoFont,
        fontSize = 6.sp,
        fontWeight = FontWeight.Normal,
        baselineShift = BaselineShift(0.25f)
    )
}
