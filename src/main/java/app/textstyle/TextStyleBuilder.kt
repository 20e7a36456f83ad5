/*
 * Collects span style attributes in mutable fields and turns them into a Compose SpanStyle. Each
 * field starts unspecified or null, and each setter overwrites one field. build copies the current
 * values into a new SpanStyle, so the builder can keep changing afterwards without affecting
 * styles already built.
 */
package app.textstyle

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit

/**
 * Unspecified colors and sizes and null attributes leave the attribute unset, so merging the built
 * style onto another keeps the other style's value for it. fontFamily and localeList have no
 * setters and can be set only through the constructor.
 */
internal class TextStyleBuilder(
    private var color: Color = Color.Unspecified,
    private var fontSize: TextUnit = TextUnit.Unspecified,
    private var fontWeight: FontWeight? = null,
    private var fontStyle: FontStyle? = null,
    private var fontSynthesis: FontSynthesis? = null,
    private var fontFamily: FontFamily? = null,
    private var fontFeatureSettings: String? = null,
    private var letterSpacing: TextUnit = TextUnit.Unspecified,
    private var baselineShift: BaselineShift? = null,
    private var textGeometricTransform: TextGeometricTransform? = null,
    private var localeList: LocaleList? = null,
    private var background: Color = Color.Unspecified,
    private var textDecoration: TextDecoration? = null,
    private var shadow: Shadow? = null
) {
    fun setColor(color: Color) {
        this.color = color
    }

    fun setFontSize(fontSize: TextUnit) {
        this.fontSize = fontSize
    }

    /**
     * Passing null clears a previously set weight; the same holds for every nullable setter below.
     */
    fun setFontWeight(fontWeight: FontWeight?) {
        this.fontWeight = fontWeight
    }

    fun setFontStyle(fontStyle: FontStyle?) {
        this.fontStyle = fontStyle
    }

    fun setFontSynthesis(fontSynthesis: FontSynthesis?) {
        this.fontSynthesis = fontSynthesis
    }

    fun setFontFeatureSettings(fontFeatureSettings: String?) {
        this.fontFeatureSettings = fontFeatureSettings
    }

    fun setLetterSpacing(letterSpacing: TextUnit) {
        this.letterSpacing = letterSpacing
    }

    fun setBaselineShift(baselineShift: BaselineShift?) {
        this.baselineShift = baselineShift
    }

    fun setTextGeometricTransform(textGeometricTransform: TextGeometricTransform?) {
        this.textGeometricTransform = textGeometricTransform
    }

    fun setBackground(background: Color) {
        this.background = background
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        this.textDecoration = textDecoration
    }

    fun setShadow(shadow: Shadow?) {
        this.shadow = shadow
    }

    /**
     * Arguments are positional and must follow SpanStyle's parameter order. color and background
     * share a type, as do fontSize and letterSpacing, so swapping either pair would still compile.
     */
    fun build(): SpanStyle {
        return SpanStyle(
            color,
            fontSize,
            fontWeight,
            fontStyle,
            fontSynthesis,
            fontFamily,
            fontFeatureSettings,
            letterSpacing,
            baselineShift,
            textGeometricTransform,
            localeList,
            background,
            textDecoration,
            shadow
        )
    }
}
