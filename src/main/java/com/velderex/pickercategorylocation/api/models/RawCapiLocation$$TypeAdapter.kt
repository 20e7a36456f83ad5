/*
 * Converts between a loc:location XML element and RawCapiLocation for TikXml. fromXml reads
 * attributes first and then child elements, handing each one by exact name to a binder that fills
 * a mutable LocationHolder. It builds the immutable result only once the element has no more
 * children or text. Unknown attributes, elements or stray text either throw an IOException or are
 * skipped, depending on config.exceptionOnUnreadXml(). toXml works the other way, writing the id
 * attribute and one child element per non-null field.
 */
package com.velderex.pickercategorylocation.api.models

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

// TikXml finds this adapter by its generated class name
class `RawCapiLocation$$TypeAdapter` : TypeAdapter<RawCapiLocation> {

    /**
     * Keyed by bare attribute name. Only id is mapped, so any other attribute on the location
     * element goes to the unread-attribute handling in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<LocationHolder>> = HashMap()
    /**
     * Keyed by the tag name with its loc: prefix; lookup is an exact string match on the name the
     * reader returns.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<LocationHolder>> =
        HashMap()

    init {
        attributeBinders["id"] = object : AttributeBinder<LocationHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationHolder) {
                value.id = reader.nextAttributeValue()
            }
        }

        // Each child binder first consumes the child's own attributes, which are never mapped. In
        // strict mode any attribute not starting with xmlns throws; otherwise it is skipped. Only
        // then is the text read: <loc:localized-name lang="de">Berlin</loc:localized-name> fails
        // in strict mode but stores "Berlin" in lenient mode.
        childElementBinders["loc:localized-name"] = object : ChildElementBinder<LocationHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                value.localizedName = reader.nextTextContent()
            }
        }

        // Longitude stays a raw string; no numeric parsing or range check happens here.
        childElementBinders["loc:longitude"] = object : ChildElementBinder<LocationHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                value.longitude = reader.nextTextContent()
            }
        }

        childElementBinders["loc:latitude"] = object : ChildElementBinder<LocationHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                value.latitude = reader.nextTextContent()
            }
        }

        // Fills idName, which the result keeps under the same name, whereas localizedName becomes
        // name.
        childElementBinders["loc:id-name"] = object : ChildElementBinder<LocationHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                value.idName = reader.nextTextContent()
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): RawCapiLocation {
        // Gathers values in whatever order they appear; a field whose element or attribute is
        // missing stays null in the result.
        val holder = LocationHolder()
        // Attributes have to be consumed before the reader can step into child elements.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else {
                // Namespace declarations such as xmlns:loc are allowed even in strict mode.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Each pass handles one child element or one run of text; the only normal exit is the
        // return below.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val elementBinder = childElementBinders[elementName]
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, holder)
                    // The binder read only the child's content, so the child's end tag is closed
                    // here before the next sibling is read.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.getPath()}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Lenient mode throws away the whole unmapped child.
                    reader.skipRemainingElement()
                }
            } else {
                // With no child and no text left, the location element is finished and the
                // gathered fields are returned; <loc:location id="7"/> gives id "7" and four null
                // fields.
                if (!reader.hasTextContent()) {
                    return RawCapiLocation(
                        id = holder.id,
                        idName = holder.idName,
                        name = holder.localizedName,
                        latitude = holder.latitude,
                        longitude = holder.longitude
                    )
                }

                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.getPath()} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                // Lenient mode drops text that sits directly inside the location element and keeps
                // looping.
                reader.skipTextContent()
            }
        }
    }

    /**
     * Writes nothing for a null value. The id attribute goes out first, then the localized-name,
     * longitude, latitude and id-name children; a null field is left out rather than written as
     * empty.
     */
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: RawCapiLocation?,
        elementName: String?
    ) {
        if (value != null) {
            // Without an explicit name the element is written as loc:location, matching the @Xml
            // name on RawCapiLocation.
            if (elementName == null) {
                writer.beginElement("loc:location")
            } else {
                writer.beginElement(elementName)
            }

            // The attribute has to be written before any child element is opened.
            if (value.id != null) {
                writer.attribute("id", value.id)
            }

            if (value.name != null) {
                writer.beginElement("loc:localized-name")
                if (value.name != null) {
                    writer.textContent(value.name)
                }
                writer.endElement()
            }

            if (value.longitude != null) {
                writer.beginElement("loc:longitude")
                if (value.longitude != null) {
                    writer.textContent(value.longitude)
                }
                writer.endElement()
            }

            if (value.latitude != null) {
                writer.beginElement("loc:latitude")
                if (value.latitude != null) {
                    writer.textContent(value.latitude)
                }
                writer.endElement()
            }

            if (value.idName != null) {
                writer.beginElement("loc:id-name")
                if (value.idName != null) {
                    writer.textContent(value.idName)
                }
                writer.endElement()
            }

            // Closes the location element opened at the top.
            writer.endElement()
        }
    }

    /**
     * Scratch state for a single fromXml call; each call creates a fresh holder.
     */
    private class LocationHolder {
        var id: String? = null
        var idName: String? = null
        var localizedName: String? = null
        var latitude: String? = null
        var longitude: String? = null
    }
}
