/*
 * Reads and writes MetadataOption as a TikXml element made of two string attributes. fromXml
 * consumes every attribute, then every child and text node, and returns once the reader reports
 * neither. toXml writes the element back with only the attributes that are non-null.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves generated adapters by the "<Class>$$TypeAdapter" name
class `MetadataOption$$TypeAdapter` : TypeAdapter<MetadataOption> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): MetadataOption {
        var searchParam: String? = null
        var write: String? = null
        while (reader.hasAttribute()) {
            // Each value goes through the config's String converter. A repeated attribute
            // overwrites the earlier value and an absent one leaves null, so <o
            // search-param="ad:minPrice"/> yields searchParam "ad:minPrice" and write null.
            when (val attributeName = reader.nextAttributeName()) {
                "search-param" -> searchParam = typeAdapterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                "write" -> write = typeAdapterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                else -> if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.path} to java class.")
                } else {
                    // Skipping the value is needed to move the reader on to the next attribute.
                    // Names starting with xmlns always take this path, even in strict mode.
                    reader.skipAttributeValue()
                }
            }
        }
        // The option has no mapped children or text; anything inside it is skipped (or fails in
        // strict mode).
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class.")
                }
                // Lenient mode discards the whole child subtree.
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path}' to java class.")
                }
                reader.skipTextContent()
            } else {
                return MetadataOption(searchParam, write)
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, value: MetadataOption?, tagName: String?) {
        // A null value writes nothing at all, and a null tagName falls back to metadataOption.
        if (value != null) {
            writer.beginElement(tagName ?: "metadataOption")
            // A null field writes no attribute, so reading the output back gives null again.
            value.searchParam?.let { writer.attribute("search-param", typeAdapterConfig.getTypeConverter(String::class.java).write(it)) }
            value.write?.let { writer.attribute("write", typeAdapterConfig.getTypeConverter(String::class.java).write(it)) }
            writer.endElement()
        }
    }
}
