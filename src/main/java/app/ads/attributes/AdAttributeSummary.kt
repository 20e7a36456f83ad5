/*
 * Derives badge, highlight colour and display texts from an ad's attributes. populate must run
 * first: it replaces the attribute list with the mapper's output minus excluded names, then
 * rebuilds the value indexes. Badge and colour checks scan the attribute list directly, while the
 * text properties read valuesByName. As a result, a list passed only through the constructor feeds
 * the badges, but the text properties stay empty or null until populate is called.
 */
package app.ads.attributes

import app.ads.attributes.AdAttributeMapper.AdAttribute
import com.velderex.config.R
import java.util.Locale
import java.util.regex.Pattern

class AdAttributeSummary(private val attributes: MutableList<AdAttribute> = mutableListOf()) {

    /**
     * Keyed by full attribute name; each set holds an attribute's non-blank labels and non-empty
     * values in insertion order, with duplicates collapsed.
     */
    private val valuesByName: MutableMap<String, Set<String>> = mutableMapOf()
    /**
     * Keyed by short name; holds only the non-empty raw values, without labels.
     */
    private val valuesByLabel: MutableMap<String, Set<String>> = mutableMapOf()

    fun getHighlightColor(): Int? {
        if (hasCovidSafety()) {
            return R.color.attribute_highlight
        }

        return null
    }

    /**
     * Bushfire relief wins over COVID safety when both are present, matching the order in
     * getBadgeIcon.
     */
    fun getBadgeLabel(): String? {
        if (hasBushfireRelief()) {
            return "Bushfire Relief"
        }
        if (hasCovidSafety()) {
            return "Contactless Trade"
        }

        return null
    }

    fun getBadgeIcon(): Int? {
        if (hasBushfireRelief()) {
            return R.drawable.ic_bushfire_love
        }
        if (hasCovidSafety()) {
            return R.drawable.ic_contactless_trade
        }

        return null
    }

    /**
     * Pattern.matches needs the whole key to match, and mutableMapOf keeps insertion order, so the
     * first populated attribute whose name matches supplies the result; no match gives an empty
     * set.
     */
    private fun findValuesMatching(regex: String): Set<String> {
        val s = valuesByName.keys.find { Pattern.matches(regex, it) }
        return if (s != null) valuesByName[s] ?: emptySet() else emptySet()
    }

    val carMileageText: String?
        get() {
            val s = valuesByName.keys.find { it.startsWith("carmileageinkms") }
            // The first element is the label when one exists, otherwise the value; a value
            // "120000" with no label yields "120000 km".
            val value = if (s != null) valuesByName[s]?.takeIf { it.isNotEmpty() }?.first() else null
            return value?.takeUnless { it.isBlank() }?.let { "$it km" }
        }

    private val highlights: List<String>
        get() = findValuesMatching(".*highlight$").toList()

    /**
     * Blank entries are dropped and each remaining one is prefixed, so "Sunroof" becomes "•
     * Sunroof".
     */
    val bulletedHighlights: List<String>
        get() = highlights
            .filterNot { it.isBlank() }
            .map { String.format(Locale.getDefault(), "\u2022 %s", it) }
            .toList()

    val businessLogoUrl: String?
        get() = findValuesMatching(".*businesslogourl$")
            .filterNot { it.isBlank() }
            .elementAtOrNull(0)

    /**
     * Names match as case-insensitive substrings, so any prefix such as "cars." still counts.
     */
    private fun hasBushfireRelief(): Boolean {
        if (attributes.isEmpty()) return false

        for (attr in attributes) {
            if (attr.name?.contains("bushfire_relief", ignoreCase = true) == true && hasNonBlankValue(attr)) {
                return true
            }
        }

        return false
    }

    private fun hasCovidSafety(): Boolean {
        if (attributes.isEmpty()) return false

        for (attr in attributes) {
            if (attr.name?.contains("covid_19_safety", ignoreCase = true) == true && hasNonBlankValue(attr)) {
                return true
            }
        }

        return false
    }

    /**
     * Only one or two elements can count; with two, the values are joined with a comma, so the
     * result is never blank, while zero or three or more elements always give false.
     */
    private fun hasNonBlankValue(attr: AdAttribute): Boolean {
        val elements = attr.valueElements
        val elementsSize = elements?.size ?: 0
        val combinedValue = when (elementsSize) {
            1 -> elements!![0].value ?: ""
            2 -> elements!![0].value + "," + elements[1].value
            else -> null
        }
        return combinedValue.isNullOrBlank().not()
    }

    /**
     * The list is cleared before refilling, so repeated calls replace attributes rather than
     * accumulate them; attributes with a null name are kept.
     */
    fun <T> populate(ad: T, mapper: AdAttributeMapper<T>) {
        this.attributes.clear()
        this.attributes.addAll(
            mapper
                .map(ad)
                .filter { attribute ->
                    attribute.name?.endsWith(".atsurl") != true &&
                            attribute.name != "cars.is_cross_listed"
                }
        )

        // The indexes must be rebuilt after the list changes, otherwise the text properties would
        // read values from the previous ad.
        indexValues()
    }

    private fun indexValues() {
        valuesByName.clear()
        valuesByLabel.clear()

        for (attr in attributes) {
            val values = linkedSetOf<String>()
            val labels = linkedSetOf<String>()

            attr.valueElements
                ?.takeIf { it.isNotEmpty() }
                ?.forEach { element ->
                    element.localizedLabel?.takeIf { it.isNotBlank() }?.let { values += it }
                    element.value?.takeIf { it.isNotEmpty() }?.let {
                        values += it
                        labels += it
                    }
                }

            // A later attribute with the same name overwrites the earlier entry.
            if (!attr.name.isNullOrBlank() && values.isNotEmpty()) {
                valuesByName[attr.name] = values
            }

            val shortName = attr.shortName
            if (!shortName.isNullOrBlank() && labels.isNotEmpty()) {
                valuesByLabel[shortName] = labels
            }
        }
    }

    companion object
}
