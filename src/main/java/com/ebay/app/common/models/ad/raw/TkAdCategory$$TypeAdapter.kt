/*
 * Converts a category element, which can nest further categories, to and from TkAdCategory.
 * Reading keeps the id attribute and the text of three property children. It recurses for each
 * child cat:category and gathers the cat:flag texts from a cat:flags wrapper. Writing mirrors this
 * in a fixed order.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes cat:category: the id attribute, the text of its cat:* property children,
 * its child cat:category elements (in order) and its cat:flags (the text of each cat:flag).
 */
class `TkAdCategory$$TypeAdapter` : TypeAdapter<TkAdCategory> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdCategory {
        val value = TkAdCategory()
        while (reader.hasAttribute()) {
            if (reader.nextAttributeName() == "id") {
                value.id = reader.nextAttributeValue()
            } else {
                reader.skipAttributeValue()
            }
        }
        // A nested cat:category calls fromXml on this same adapter, so a tree two levels deep
        // yields one child whose own childCategories holds its children. The list is assigned even
        // when empty.
        val children = ArrayList<TkAdCategory>()
        readTkElements(reader) { name ->
            when (name) {
                "cat:id-name" -> value.idName = readTkPropertyText(reader)
                "cat:localized-name" -> value.localizedName = readTkPropertyText(reader)
                "cat:max-location-level" -> value.maxLocationLevel = readTkPropertyText(reader)
                "cat:category" -> children.add(fromXml(reader, config))
                "cat:flags" -> {
                    // A new flag list is made for each cat:flags, so a second cat:flags replaces
                    // the first; other children inside it are skipped.
                    skipTkAttributes(reader)
                    val flags = ArrayList<String>()
                    readTkElements(reader) { flag ->
                        if (flag == "cat:flag") {
                            flags.add(readTkPropertyText(reader))
                            true
                        } else false
                    }
                    value.flags = TkAdCategoryFlag(flags)
                }
                else -> return@readTkElements false
            }
            true
        }
        value.childCategories = children
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdCategory?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "cat:category")
        value.id?.let { writer.attribute("id", it) }
        writeTkPropertyElement(writer, "cat:id-name", value.idName)
        writeTkPropertyElement(writer, "cat:localized-name", value.localizedName)
        writeTkPropertyElement(writer, "cat:max-location-level", value.maxLocationLevel)
        // Children are written through this same toXml with the explicit cat:category name, the
        // reverse of the recursion in fromXml.
        value.childCategories?.forEach { toXml(writer, config, it, "cat:category") }
        // The flags wrapper is written only when flags is non-null; a TkAdCategoryFlag with a null
        // list still gives an empty wrapper.
        value.flags?.let { flags ->
            writer.beginElement("cat:flags")
            flags.flags?.forEach { writeTkPropertyElement(writer, "cat:flag", it) }
            writer.endElement()
        }
        writer.endElement()
    }
}
