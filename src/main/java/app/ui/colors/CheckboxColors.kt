/*
 * Gives checkbox colours per state (default, disabled, error, focused, selected) on three
 * receivers, ColorSlotEight, CheckboxBorderColors and CheckboxIconColors, each getter handing a
 * light and a dark colour to pickColor. Not every receiver covers every state (the border has no
 * disabled getter, ColorSlotEight no focused one), so asking for a missing one fails at compile
 * time rather than falling back.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

val ColorSlotEight.defaultColor: Color
    @Composable get() {
        return pickColor(Color(0xFFFFFFFF), Color(0xFFFFFFFF))
    }

val CheckboxBorderColors.defaultColor: Color
    @Composable get() {
        return pickColor(Color(0xFFBDBDBD), Color(0xFFBDBDBD))
    }

val CheckboxIconColors.defaultColor: Color
    @Composable get() {
        return pickColor(Color(0xFF268821), Color(0xFF268821))
    }

val ColorSlotEight.disabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFFEAEAEA), Color(0xFFEAEAEA))
    }

val CheckboxIconColors.disabledColor: Color
    @Composable get() {
        return pickColor(Color(0xFF9D9D9D), Color(0xFF9D9D9D))
    }

val ColorSlotEight.errorColor: Color
    @Composable get() {
        return pickColor(Color(0xFFFCE7EB), Color(0xFFFCE7EB))
    }

/**
 * The border and icon error getters share one pair and are the only getters here whose two colours
 * differ; every other getter returns one colour in both modes.
 */
val CheckboxBorderColors.errorColor: Color
    @Composable get() {
        return pickColor(Color(0xFFDE1135), Color(0xFFE96078))
    }

val CheckboxIconColors.errorColor: Color
    @Composable get() {
        return pickColor(Color(0xFFDE1135), Color(0xFFE96078))
    }

val CheckboxBorderColors.focusedColor: Color
    @Composable get() {
        return pickColor(Color(0xFF130D14), Color(0xFF130D14))
    }

val CheckboxIconColors.focusedColor: Color
    @Composable get() {
        return pickColor(Color(0xFF268821), Color(0xFF268821))
    }

val ColorSlotEight.selectedColor: Color
    @Composable get() {
        return pickColor(Color(0xFFE9F3E9), Color(0xFFE9F3E9))
    }

val CheckboxBorderColors.selectedColor: Color
    @Composable get() {
        return pickColor(Color(0xFF268821), Color(0xFF268821))
    }

val CheckboxIconColors.selectedColor: Color
    @Composable get() {
        return pickColor(Color(0xFF268821), Color(0xFF268821))
    }
