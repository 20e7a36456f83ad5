/*
 * Converts an attr:attribute element to and from TkAdAttribute, plus two helpers for elements that
 * carry text and a localized-label. Reading takes up to ten known attributes, then collects
 * attr:value and attr:supported-value children into two separate lists through readTkLabelledText.
 * Writing emits the attributes, then all values, then all supported values, each through
 * writeTkLabelledText.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes attr:attribute: its attributes, and the text and localized-label of its
 * attr:value and attr:supported-value children, in order.
 */
class `TkAdAttribute$$TypeAdapter` : TypeAdapter<TkAdAttribute> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdAttribute {
        val value = TkAdAttribute()
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "name" -> value.name = reader.nextAttributeValue()
                "type" -> value.type = reader.nextAttributeValue()
                "localized-label" -> value.localizedLabel = reader.nextAttributeValue()
                "sub-type" -> value.subType = reader.nextAttributeValue()
                "dependent-name" -> value.dependentName = reader.nextAttributeValue()
                "parent-name" -> value.parentName = reader.nextAttributeValue()
                "search-style" -> value.searchStyle = reader.nextAttributeValue()
                "search-param" -> value.searchParam = reader.nextAttributeValue()
                "write" -> value.write = reader.nextAttributeValue()
                "read" -> value.read = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        // Both lists are built fresh and assigned even when empty, so after reading, valueElements
        // and supportedValues are never null.
        val values = ArrayList<TkAdValueElement>()
        val supported = ArrayList<TkAdSupportedValue>()
        // readTkLabelledText returns (label, text), but both element types take the text first, so
        // the pair is swapped on construction. An attr:value with text red and label Red becomes
        // TkAdValueElement("red", "Red").
        readTkElements(reader) { name ->
            when (name) {
                "attr:value" -> readTkLabelledText(reader).let { (label, text) -> values.add(TkAdValueElement(text, label)) }
                "attr:supported-value" -> readTkLabelledText(reader).let { (label, text) -> supported.add(TkAdSupportedValue(text, label)) }
                else -> return@readTkElements false
            }
            true
        }
        value.valueElements = values
        value.supportedValues = supported
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdAttribute?, tagName: String?) {
        if (value == null) return
        // Each attribute is written only when non-null, and all of them must come before the child
        // values.
        writer.beginElement(tagName ?: "attr:attribute")
        value.name?.let { writer.attribute("name", it) }
        value.type?.let { writer.attribute("type", it) }
        value.localizedLabel?.let { writer.attribute("localized-label", it) }
        value.subType?.let { writer.attribute("sub-type", it) }
        value.dependentName?.let { writer.attribute("dependent-name", it) }
        value.parentName?.let { writer.attribute("parent-name", it) }
        value.searchStyle?.let { writer.attribute("search-style", it) }
        value.searchParam?.let { writer.attribute("search-param", it) }
        value.write?.let { writer.attribute("write", it) }
        value.read?.let { writer.attribute("read", it) }
        // All values are written before all supported values, so their interleaving in the source
        // is not kept; reading back restores each list's own order.
        value.valueElements?.forEach { writeTkLabelledText(writer, "attr:value", it.localizedLabel, it.value) }
        value.supportedValues?.forEach { writeTkLabelledText(writer, "attr:supported-value", it.localizedLabel, it.value) }
        writer.endElement()
    }
}

/**
 * Reads an element the reader stands in that holds text and a localized-label attribute, as
 * (label, text); its children are skipped and its end tag is left to the caller.
 */
internal fun readTkLabelledText(reader: XmlReader): Pair<String?, String?> {
    // Attributes come first in the stream, so they are read before the text; only localized-label
    // is kept.
    var label: String? = null
    while (reader.hasAttribute()) {
        if (reader.nextAttributeName() == "localized-label") {
            label = reader.nextAttributeValue()
        } else {
            reader.skipAttributeValue()
        }
    }
    // Only text that follows the start tag directly is taken. If a child element comes first, text
    // is null and that child is skipped along with the rest.
    val text = if (reader.hasTextContent()) reader.nextTextContent() else null
    skipTkElementContent(reader)
    return label to text
}

/** Writes `<name localized-label="label">text</name>`, leaving out what is null. */
internal fun writeTkLabelledText(writer: XmlWriter, name: String, label: String?, text: String?) {
    // The element is written even when both label and text are null, and then it is empty.
    writer.beginElement(name)
    label?.let { writer.attribute("localized-label", it) }
    text?.let { writer.textContent(it) }
    writer.endElement()
}
