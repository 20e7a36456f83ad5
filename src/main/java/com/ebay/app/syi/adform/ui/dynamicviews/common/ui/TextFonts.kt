package com.ebay.app.syi.adform.ui.dynamicviews.common.ui

import adform.ui.common.Typography
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit

/**
 * Font sizes and families of the ad form texts: the page sizes of [Typography], body text in Lato
 * and titles/buttons in League Spartan.
 */
object TextFonts {
    fun infoFontSize(): TextUnit = Typography.textSizeMedium
    fun supportFontSize(): TextUnit = Typography.textSizeMedium
    fun majorFontSize(): TextUnit = Typography.textSizeLarge
    fun toolbarMenuFontSize(): TextUnit = Typography.textSizeBody
    fun fontFamily(): FontFamily = Typography.latoFont
    fun buttonFont(): FontFamily = Typography.leagueSpartanFont
}
