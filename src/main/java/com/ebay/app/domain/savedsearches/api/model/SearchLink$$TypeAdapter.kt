/*
 * Converts the `ad:search-link` element to and from `SearchLink`. On reading, the attributes are
 * taken first. Any children or text are then consumed, so the reader ends past the element. On
 * writing, one empty element is produced holding only the non-null attributes. Unmapped
 * attributes, children and text are skipped, unless `exceptionOnUnreadXml` turns them into an
 * `IOException`.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes <ad:search-link> with its rel and href attributes. Child elements and text are skipped,
 * or throw when exceptionOnUnreadXml is set.
 */
class `SearchLink$$TypeAdapter` : TypeAdapter<SearchLink> {

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SearchLink {
        var rel: String? = null
        var href: String? = null
        while (reader.hasAttribute()) {
            when (val attributeName = reader.nextAttributeName()) {
                "rel" -> rel = reader.nextAttributeValue()
                "href" -> href = reader.nextAttributeValue()
                else -> {
                    // Namespace declarations (`xmlns`, `xmlns:prefix`) are never an error, even in
                    // strict mode.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
            }
        }
        // Child elements and text may appear in any order and any number of times. The loop ends
        // only when neither is left.
        while (true) {
            if (reader.hasElement()) {
                // The child has to be opened before its name can be read for the message. After
                // that, the whole child is skipped with its own children.
                reader.beginElement()
                val elementName = reader.nextElementName()
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "'")
                }
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + "'")
                }
                reader.skipTextContent()
            } else {
                break
            }
        }
        // An element without attributes gives `SearchLink(null, null)`, not an error.
        return SearchLink(rel = rel, href = href)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: SearchLink?, tagName: String?) {
        // Nothing is written for a null value.
        if (value == null) {
            return
        }
        // The caller's tag name, when given, is used instead of `ad:search-link`.
        writer.beginElement(tagName ?: "ad:search-link")
        // Unset attributes are omitted rather than written as empty strings.
        value.rel?.let { writer.attribute("rel", it) }
        value.href?.let { writer.attribute("href", it) }
        writer.endElement()
    }
}
