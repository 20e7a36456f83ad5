/*
 * Draws every paragraph of a text layout with one brush, between canvas.t() and canvas.m(). After
 * each paragraph is drawn, canvas.d is called with that paragraph's height. For a t1_2 brush over
 * several paragraphs, one shader is sized to the whole block and its local matrix is reset between
 * paragraphs.
 */
package app.ui.text

import android.graphics.Matrix
import androidx.compose.ui.graphics.a0_2
import androidx.compose.ui.graphics.b0_2
import androidx.compose.ui.graphics.c0_2
import androidx.compose.ui.graphics.t1_2
import androidx.compose.ui.graphics.v1_2
import androidx.compose.ui.graphics.y1_2
import androidx.compose.ui.text.k_2
import androidx.compose.ui.text.style.TextDecoration
import n0.g_2

/**
 * Draws every paragraph of [textLayoutResult] on [canvas] with [brush]. A shader brush is sized to
 * the whole text block so that all lines share one gradient.
 */
fun drawBrushedText(
    textLayoutResult: k_2,
    canvas: c0_2,
    brush: a0_2,
    alpha: Float,
    shadow: v1_2?,
    decoration: TextDecoration?,
    drawStyle: g_2?,
    blendMode: Int
) {
    canvas.t()
    // optimization for single line layout
    if (textLayoutResult.C().size <= 1) {
        drawLinesWithBrush(
            textLayoutResult = textLayoutResult,
            canvas = canvas,
            brush = brush,
            alpha = alpha,
            shadow = shadow,
            decoration = decoration,
            drawStyle = drawStyle,
            blendMode = blendMode
        )
    } else {
        // Only y1_2 and t1_2 brushes match here. With several paragraphs, any other brush type
        // draws nothing.
        when (brush) {
            is y1_2 -> drawLinesWithBrush(
                textLayoutResult = textLayoutResult,
                canvas = canvas,
                brush = brush,
                alpha = alpha,
                shadow = shadow,
                decoration = decoration,
                drawStyle = drawStyle,
                blendMode = blendMode
            )

            is t1_2 -> {
                // The block is as wide as the widest paragraph and as tall as the summed heights.
                // Paragraphs of 100x20 and 80x30 give 100 by 50.
                var maxWidth = 0f
                var totalHeight = 0f
                textLayoutResult.C().forEach {
                    totalHeight += it.e().height
                    maxWidth = maxOf(maxWidth, it.e().width)
                }
                // let's create a gradient as if it's applied to the whole block and draw every line with that gradient.
                val shader = brush.b(
                    m0.l_2.d(
                        (maxWidth.toRawBits().toLong() shl 32) or (totalHeight.toRawBits().toLong() and 0xffffffffL)
                    )
                )
                val transform = Matrix()
                shader.getLocalMatrix(transform)
                textLayoutResult.C().forEach {
                    it.e().r(
                        canvas = canvas,
                        brush = b0_2.a(shader),
                        alpha = alpha,
                        shadow = shadow,
                        decoration = decoration,
                        drawStyle = drawStyle,
                        blendMode = blendMode
                    )
                    canvas.d(0f, it.e().height)
                    // setTranslate replaces the matrix read from the shader, so each later
                    // paragraph draws with the shader shifted up by only the previous paragraph's
                    // height.
                    transform.setTranslate(0f, -it.e().height)
                    shader.setLocalMatrix(transform)
                }
            }
        }
    }
    canvas.m()
}

/**
 * Draws each paragraph with the same brush, calling canvas.d with the paragraph's height after
 * each one.
 */
private fun drawLinesWithBrush(
    textLayoutResult: k_2,
    canvas: c0_2,
    brush: a0_2,
    alpha: Float,
    shadow: v1_2?,
    decoration: TextDecoration?,
    drawStyle: g_2?,
    blendMode: Int
) {
    textLayoutResult.C().forEach {
        it.e().r(
            canvas = canvas,
            brush = brush,
            alpha = alpha,
            shadow = shadow,
            decoration = decoration,
            drawStyle = drawStyle,
            blendMode = blendMode
        )
        canvas.d(0f, it.e().height)
    }
}
