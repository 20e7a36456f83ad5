/*
 * Converts the alerts root element between XML and SavedSearchesListResponse using TikXml's reader
 * and writer. Reading gathers child values into a mutable ParseState through binders keyed by
 * element name. The immutable response is built once the element has no more children or text.
 * Attributes, unknown elements and stray text are skipped, or raise IOException when the config
 * requires all XML to be read. Writing emits paging before the alerts, using the adapters the
 * config supplies for Paging and SavedSearchListItem.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `SavedSearchesListResponse$$TypeAdapter` : TypeAdapter<SavedSearchesListResponse> {
    // Child element type adapters
    @Suppress("UNCHECKED_CAST")
    private val childElementBinders: MutableMap<String, ChildElementBinder<ParseState>> = HashMap<String, ChildElementBinder<ParseState>>().apply {
        // Each binder runs after the caller has opened the child and read its name; the caller
        // closes the element once the binder returns.
        put("types:paging", object : ChildElementBinder<ParseState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, parseState: ParseState) {
                val parsedValue = typeAdapterConfig.getTypeAdapter<Paging>(Paging::class.java).fromXml(reader, typeAdapterConfig)
                // A repeated paging element overwrites the earlier one, so the last occurrence
                // wins.
                parseState.paging = parsedValue as Paging
            }
        })
        put("ad:alert", object : ChildElementBinder<ParseState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, parseState: ParseState) {
                val parsedValue = typeAdapterConfig.getTypeAdapter<SavedSearchListItem>(SavedSearchListItem::class.java).fromXml(reader, typeAdapterConfig)
                // The list is created on the first alert, so a response without alert elements
                // keeps alerts null rather than empty; later alerts are appended in document
                // order.
                var existing = parseState.alerts
                if (existing == null) {
                    existing = ArrayList<SavedSearchListItem>()
                    parseState.alerts = existing
                }
                existing.add(parsedValue as SavedSearchListItem)
            }
        })
    }

    /**
     * Holds values gathered during one fromXml call; each field stays null until its element
     * appears.
     */
    class ParseState {
        var alerts: MutableList<SavedSearchListItem>? = null
        var paging: Paging? = null
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): SavedSearchesListResponse {
        val parseState = ParseState()

        // Read the xml attributes of current tag
        while (reader.hasAttribute()) {
            // Names starting with xmlns are namespace declarations and are skipped even in strict
            // mode.
            val attributeName = reader.nextAttributeName()
            // If not exception is thrown upon unread xml attributes skip the value
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Read contents of xml element
        while (true) {
            // The loop ends only at the return below, reached when the reader finds neither a
            // child element nor text, meaning this element's content is exhausted.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()

                // If there is a child binder for this elementName let it read the value
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, typeAdapterConfig, parseState)
                    // Closing the child here puts the reader at the next sibling for the following
                    // pass.
                    reader.endElement()
                    continue
                }

                // If unread xml elements are not allowed throw an exception
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.getPath()}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Skip unread elements when not configured otherwise
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // If unread text content is not allowed throw an exception
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.getPath()} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().") }
                else {
                // Skip unread text content when not configured otherwise
                   reader.skipTextContent()
                }
            } else {
                // The loop returns only here, so an IOException from a binder or a strict check
                // propagates instead of yielding a partial response.
                return SavedSearchesListResponse(
                    alerts = parseState.alerts,
                    paging = parseState.paging
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, value: SavedSearchesListResponse?, tagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value != null) {
            // Without a tag name the root defaults to ad:alerts, matching the class's Xml
            // annotation.
            if (tagName == null) {
                writer.beginElement("ad:alerts")
            } else {
                writer.beginElement(tagName)
            }

            // Paging is always written before the alerts, whatever order they had when read; null
            // fields are omitted.
            value.paging?.let { paging ->
                typeAdapterConfig.getTypeAdapter<Paging>(Paging::class.java).toXml(writer, typeAdapterConfig, paging, "types:paging")
            }

            value.alerts?.let { alerts ->
                for (alert in alerts) {
                    // Each alert becomes its own ad:alert sibling; an empty list writes none,
                    // which reads back as null alerts.
                    typeAdapterConfig.getTypeAdapter<SavedSearchListItem>(SavedSearchListItem::class.java).toXml(writer, typeAdapterConfig, alert, "ad:alert")
                }
            }

            writer.endElement()
        }
    }
}
