/*
 * Builds the display title of a search ad as an AnnotatedString. buildAdTitle chooses between two
 * paths. Wanted ads get a normal-weight resource prefix followed by the raw title. Other ads go
 * through formatTitle, which trims the title and turns emoji aliases into Unicode with
 * EmojiParser. findBusinessLogoUrl separately reads a logo URL from an ad's attributes.
 */
package com.ebay.app.srp.utils

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.search.models.SearchAd
import app.search.models.AdAttributes
import com.ebay.app.srp.R
import com.ebay.app.srp.models.AdType
import com.vdurmont.emoji.EmojiParser
import java.util.regex.Pattern

object AdTitleUtils {

  private fun buildWantedTitle(context: Context, unicodeTitle: String?): AnnotatedString {
    return buildAnnotatedString {
      withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
        append(context.getString(R.string.wanted_redesign))
      }
      unicodeTitle?.let {
        append(it)
      }
    }
  }

  /**
   * Pattern.matches must match the whole name, so only names ending in lowercase "businesslogourl"
   * count. The first such attribute wins, and a null list or no match gives null.
   */
  fun findBusinessLogoUrl(list: List<AdAttributes>?): String? {
    return list?.firstOrNull {
      Pattern.matches(".*businesslogourl$", it.name)
    }?.value
  }

  fun buildAdTitle(context: Context, ad: SearchAd): AnnotatedString =
    if (isWantedAd(ad)) {
      buildWantedTitle(context = context, unicodeTitle = ad.title)
    } else {
      formatTitle(ad.title)
    }

  @VisibleForTesting
  fun formatTitle(value: String?): AnnotatedString {
    val formattedTitle = buildString {
      if (value.isNullOrEmpty()) {
        return@buildString
      }
      // Trims leading and trailing characters up to and including the space character
      var startIndex = 0
      var endIndex = value.length - 1
      var startFound = false
      // One loop trims both ends: startIndex first moves right past characters at or below space,
      // then endIndex moves left. For "  hi " that gives 2 and 3, so "hi". An all-space value
      // leaves startIndex at length and yields an empty string.
      while (startIndex <= endIndex) {
        val index = if (!startFound) startIndex else endIndex
        val currentChar = value[index]
        val isWhitespaceChar = currentChar.compareTo(' ') <= 0
        if (!startFound) {
          if (!isWhitespaceChar) {
            startFound = true
          } else {
            startIndex++
          }
        } else {
          if (!isWhitespaceChar) {
            break
          }
          endIndex--
        }
      }
      append(EmojiParser.parseToUnicode(value.substring(startIndex, endIndex + 1)))
    }
    return buildAnnotatedString {
      append(formattedTitle)
    }
  }

  fun isWantedAd(ad: SearchAd): Boolean {
    return "WANTED" == ad.adType?.name
  }
}
