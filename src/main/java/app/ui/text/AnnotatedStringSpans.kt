/*
 * Turns a Compose AnnotatedString into an Android SpannableString. buildSpannedString copies the
 * text and then sets spans in a fixed order: first span styles through applySpanStyle, then
 * h1.f_2.a spans for the ranges from l, then w_2 cache spans for the ranges from m, and last the
 * link spans for the ranges from e. applySpanStyle maps each set SpanStyle property to its own
 * span. Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so it does not grow when text is inserted at its
 * edges.
 */
package app.ui.text

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.e_2
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.fastForEach
import app.ui.text.m_2
import app.ui.text.w_2

/**
 * Applies different style directly to the spannable string.
 */
private fun applySpanStyle(
    spannable: SpannableString,
    spanStyle: SpanStyle,
    start: Int,
    end: Int,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
) {
    h1.d_2.n(spannable, spanStyle.g(), start, end)
    h1.d_2.s(spannable, spanStyle.k(), density, start, end)

    // A StyleSpan is added when either weight or style is set. The missing one falls back to a
    // companion default, so a lone weight still yields a span.
    if (spanStyle.n() != null || spanStyle.l() != null) {
        val fontWeight = spanStyle.n() ?: FontWeight.Companion.e()
        val fontStyle = spanStyle.l() ?: FontStyle.Companion.b()

        spannable.setSpan(
            StyleSpan(
                e_2.c(
                    fontWeight = fontWeight,
                    fontStyle = fontStyle
                )
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    if (spanStyle.i() != null) {
        val fontFamily: FontFamily = spanStyle.i()!!

        // Generic families are passed to TypefaceSpan by name. Any other family is resolved to a
        // concrete Typeface through the resolver, using the style's synthesis setting or a
        // companion default.
        if (fontFamily is GenericFontFamily) {
            spannable.setSpan(
                TypefaceSpan(fontFamily.name),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Loaded font
        } else {
            val fontSynthesis: FontSynthesis = spanStyle.m() ?: FontSynthesis.Companion.a()
            val typeface = fontFamilyResolver.resolve(
                fontFamily = fontFamily,
                fontSynthesis = fontSynthesis
            ).value as Typeface
            // The resolver's value is cast to Typeface, so a value of any other type throws
            // ClassCastException here.
            spannable.setSpan(m_2.a.a(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Underline and line-through are checked separately, so a combined decoration holding both
    // sets two spans on the same range.
    if (spanStyle.s() != null) {
        if (spanStyle.s()!!.contains(TextDecoration.Underline)) {
            spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (spanStyle.s()!!.contains(TextDecoration.LineThrough)) {
            spannable.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    if (spanStyle.u() != null) {
        spannable.setSpan(ScaleXSpan(spanStyle.u()!!.b()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    h1.d_2.w(spannable, spanStyle.p(), start, end)
    h1.d_2.j(spannable, spanStyle.d(), start, end)
}

/**
 * Converts an [AnnotatedString] to a SpannableString, applying its span styles and annotations
 * as Android spans.
 *
 * @param annotatedString the [AnnotatedString] that will be converted
 * @param density the current [Density] instance
 * @param fontFamilyResolver the current [FontFamily.Resolver] instance
 * @param urlSpanCache a cache that creates the spans for URL and link annotations
 *
 * @return style-applied [AnnotatedString], in form of a [SpannableString].
 */
fun buildSpannedString(
    annotatedString: AnnotatedString,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    urlSpanCache: w_2,
): SpannableString {
    val spannable = SpannableString(annotatedString.k())

    // Span styles are passed with fontFamily cleared, so for text converted here the font-family
    // branch of applySpanStyle never runs.
    if (annotatedString.h() != null) {
        annotatedString.h()!!.fastForEach { (style, start, end) ->
            applySpanStyle(
                spannable = spannable,
                spanStyle = style.copy(fontFamily = null),
                start = start,
                end = end,
                density = density,
                fontFamilyResolver = fontFamilyResolver,
            )
        }
    }

    annotatedString.l(0, annotatedString.length).fastForEach { (style, start, end) ->
        spannable.setSpan(h1.f_2.a(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    annotatedString.m(0, annotatedString.length).fastForEach { (urlAnnotation, start, end) ->
        spannable.setSpan(urlSpanCache.c(urlAnnotation), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Ranges whose start equals their end get no span; for example, a link at 5..5 is skipped. A
    // Url link whose a() is null goes through the cache's b, with its range narrowed by
    // toUrlAnnotation. Every other link goes through a.
    annotatedString.e(0, annotatedString.length).fastForEach {
        val length = it.start - it.end
        if (length != 0) {
            when {
                it.item is LinkAnnotation.Url &&
                    (it.item as LinkAnnotation.Url).a() == null ->
                    spannable.setSpan(
                        urlSpanCache.b(it.toUrlAnnotation()),
                        it.start,
                        it.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )

                else -> spannable.setSpan(
                    urlSpanCache.a(it),
                    it.start,
                    it.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }
    return spannable
}

/**
 * Rebuilds the range with its item cast to LinkAnnotation.Url. The caller checks the type first,
 * because the cast throws otherwise.
 */
private fun AnnotatedString.Range<LinkAnnotation>.toUrlAnnotation(): AnnotatedString.Range<LinkAnnotation.Url> =
    AnnotatedString.Range(this.item as LinkAnnotation.Url, this.start, this.end)
