/*
 * Reads a location XML element into the immutable TkAdLocation and writes one back out through
 * TikXml's reader and writer. Reading first matches attributes against a table holding only "id",
 * then matches child elements against a table holding only "loc:localized-name". Both tables are
 * filled in init and write into a LocationDraft, which becomes the data class once the element
 * ends. Writing emits the same two pieces and omits any that are null. Input with no binder fails
 * or is skipped according to exceptionOnUnreadXml.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdLocation$$TypeAdapter` : TypeAdapter<TkAdLocation> {

    /**
     * Any attribute name without an entry here counts as unread input.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<LocationDraft>>()
    private val childElementBinders = HashMap<String, ChildElementBinder<LocationDraft>>()

    /**
     * Collects values while parsing, because TkAdLocation is immutable; fields stay null unless
     * their attribute or element is seen.
     */
    internal class LocationDraft {
        var locationId: String? = null
        var localizedName: String? = null
    }

    init {

        // attribute: id
        attributeBinders["id"] =
            object : AttributeBinder<LocationDraft> {
                // Must consume the attribute value, because the reader has already returned the
                // name; a later duplicate id replaces this value.
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: LocationDraft
                ) {
                    `object`.locationId = reader.nextAttributeValue()
                }

            }

        // childElement: localized name
        childElementBinders["loc:localized-name"] =
            object : ChildElementBinder<LocationDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: LocationDraft
                ) {
                    // Attributes on the localized-name element have no mapping and are drained
                    // here so the text can be reached; xmlns declarations are always skipped.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        } else {
                            reader.skipAttributeValue()
                        }
                    }

                    // Takes the element's text; the calling loop then closes the element.
                    `object`.localizedName = reader.nextTextContent()
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapters: TikXmlConfig): TkAdLocation {
        val draft = LocationDraft()

        // attributes
        while (reader.hasAttribute()) {
            // For example, in strict mode id="3" is bound, xmlns:loc is skipped, and an unknown
            // attribute such as "zip" throws.
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders.get(attributeName)
            if (binder != null) {
                binder.fromXml(reader, typeAdapters, draft)
            } else {
                if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Repeats because text and elements can alternate inside the element; it stops only when
        // the next item is neither.
        while (true) {
            // elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders.get(elementName)
                if (binder != null) {
                    // A repeated "loc:localized-name" child leaves the last value in the draft.
                    binder.fromXml(reader, typeAdapters, draft)
                    // Called only after a matched binder, since skipRemainingElement already
                    // consumes an unmatched element to its end.
                    reader.endElement()
                } else {
                    // Namespace-declaration names are not exempted here, unlike in the attribute
                    // loop.
                    if (typeAdapters.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }

            // maybe text content
            if (reader.hasTextContent()) {
                if (typeAdapters.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // Instantiation of immutable class
        return TkAdLocation(id = draft.locationId, localizedName = draft.localizedName)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeAdapters: TikXmlConfig,
        `object`: TkAdLocation?,
        elementName: String?
    ) {
        // Passing null produces no output at all.
        if (`object` != null) {

            // The caller's element name, when given, takes precedence over the default
            // "loc:location".
            if (elementName == null) {
                writer.beginElement("loc:location")
            } else {
                writer.beginElement(elementName)
            }

            // attributes
            if (`object`.id != null) {
                writer.attribute("id", `object`.id)
            }

            // elements
            if (`object`.localizedName != null) {
                writer.beginElement("loc:localized-name")
                if (`object`.localizedName != null) {
                    writer.textContent(`object`.localizedName)
                }
                writer.endElement()
            }

            writer.endElement()
        }
    }
}
