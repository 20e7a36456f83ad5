/*
 * Parses a paging element into Paging by reading only its numFound attribute as the total. It then
 * consumes every child element and text node, so the reader ends at the element's close. Writing
 * emits the element with numFound when a total is present.
 */
package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes types:paging: the numFound attribute; child elements (links) are skipped.
 */
class `Paging$$TypeAdapter` : TypeAdapter<Paging> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Paging {
        var total: Int? = null
        while (reader.hasAttribute()) {
            if (reader.nextAttributeName() == "numFound") {
                // total stays null when the attribute is absent.
                total = reader.nextAttributeValueAsInt()
            } else {
                reader.skipAttributeValue()
            }
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                reader.skipTextContent()
            } else {
                break
            }
        }
        return Paging(total)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Paging?, tagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) return
        writer.beginElement(tagName ?: "types:paging")
        value.total?.let { writer.attribute("numFound", it) }
        writer.endElement()
    }
}
