/*
 * Converts ad size strings, either named sizes or "WxH" dimensions, into AdSize values along two
 * separate paths. toAdSize and toAdSizeList match names exactly as written and fall back to BANNER
 * for anything they cannot read, so the output list is as long as the input. parseAdSizes trims
 * and upper-cases names before matching, and it logs and drops entries it cannot parse, so its
 * result can be shorter than the input.
 */
package app.ads3

import android.util.Log
import com.google.android.gms.ads.AdSize
import com.velderex.mad.core.MadAdLoader
import java.util.regex.Matcher
import java.util.regex.Pattern

object AdSizeParser {

    /**
     * Matches a whole string of digits, one separator character and digits, such as "300x250" or
     * "320X50".
     */
    private val dimensionPattern = Pattern.compile("^[\\d]+[x|X][\\d]+$")
    private val sizeSeparatorPattern = Pattern.compile("[x|X]")

    fun toAdSize(adSizeAsText: String):AdSize {
        // Name matching here is case-sensitive, so "banner" is not recognised as a name. It goes
        // to dimension parsing, fails, and ends up as BANNER anyway.
        val adSize: AdSize = when (adSizeAsText) {
            "SMART_BANNER" -> AdSize.SMART_BANNER
            "MEDIUM_RECTANGLE" -> AdSize.MEDIUM_RECTANGLE
            "FULL_BANNER" -> AdSize.FULL_BANNER
            "LEADERBOARD" -> AdSize.LEADERBOARD
            "WIDE_SKYSCRAPER" -> AdSize.WIDE_SKYSCRAPER
            "LARGE_BANNER" -> AdSize.LARGE_BANNER
            "FLUID" -> AdSize.FLUID
            "SEARCH" -> AdSize.SEARCH
            "BANNER" -> AdSize.BANNER
            else -> parseDimensionSize(adSizeAsText) ?: AdSize.BANNER
        }
        return adSize
    }

    fun toAdSizeList(adSizes: List<String>?): List<AdSize> {
        val adSizesNew: MutableList<AdSize> = ArrayList()
        adSizes?.forEach {
            adSizesNew.add(toAdSize(it))
        }
        return adSizesNew
    }

    /**
     * Returns null when the text is not digits-separator-digits, so toAdSize can apply its
     * fallback. "320x50" gives AdSize(320, 50).
     */
    fun parseDimensionSize(adSize: String):AdSize? {
        val matcher: Matcher = dimensionPattern.matcher(adSize)
        if (matcher.find()) {
            val dimensions = adSize.split(sizeSeparatorPattern)
            return AdSize(dimensions[0].toInt(), dimensions[1].toInt())
        }
        return null
    }

    fun parseAdSizes(sizesList: List<String>?): List<AdSize> {
        if (sizesList == null) return emptyList()

        val parsedSizes = ArrayList<AdSize>()
        for (size in sizesList) {
            // This name list is shorter than toAdSize's. "FLUID", "SMART_BANNER" and "SEARCH" go
            // to dimension parsing and are dropped.
            val adSize = when (size.trim().uppercase()) {
                "LARGE_BANNER" -> AdSize.LARGE_BANNER
                "FULL_BANNER" -> AdSize.FULL_BANNER
                "MEDIUM_RECTANGLE" -> AdSize.MEDIUM_RECTANGLE
                "WIDE_SKYSCRAPER" -> AdSize.WIDE_SKYSCRAPER
                "LEADERBOARD" -> AdSize.LEADERBOARD
                "BANNER" -> AdSize.BANNER
                else -> parseDimensions(size)
            }
            adSize?.let {
                parsedSizes.add(it)
            }
        }
        return parsedSizes
    }

    private fun parseDimensions(size: String):AdSize? {
        // Splits on lowercase "x" only and uses the untrimmed, original-case text. "300X250"
        // yields one part, so it is logged and dropped.
        val sizeParts = size.split("x")
        return if (sizeParts.size == 2) {
            try {
                val width = sizeParts[0].trim().toInt()
                val height = sizeParts[1].trim().toInt()
                AdSize(width, height)
            }
            catch (e: NumberFormatException) {
                Log.e(MadAdLoader.TAG, "Unable to parse dimensions for size `$size` ", e)
                null
            }
        }
        else {
            Log.e(MadAdLoader.TAG, "Size `$size` doesn't match format `XxY`")
            null
        }
    }
}
