/*
 * Converts a loc:location XML element to a VipAdResponseLocation and back with the TikXml
 * streaming reader and writer. On read, the id attribute goes through attributeBinders and five
 * child elements go through childElementBinders, each binder storing its converted string in a
 * shared LocationBuilder. The data class is built from that builder once the element has no
 * content left. Writing reverses this: the id attribute first, then one child element per non-null
 * field. Every value passes through the configured String type converter in both directions, and
 * any converter failure other than a missing converter surfaces as an IOException.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

class `VipAdResponseLocation$$TypeAdapter` : TypeAdapter<VipAdResponseLocation> {

    /**
     * Lookup tables from exact XML names, prefix included, to the code that stores that value in
     * the builder; both are filled once in init and not changed afterwards.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<LocationBuilder>> = HashMap()
    private val childElementBinders: MutableMap<String, ChildElementBinder<LocationBuilder>> =
        HashMap()

    init {
        attributeBinders["id"] =
            object : AttributeBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readId(reader, config, builder)
                }

                // Converts the attribute's raw text with the String converter. A missing converter
                // propagates unchanged, while any other failure is wrapped so callers only have to
                // handle IOException.
                fun readId(reader: XmlReader, config: TikXmlConfig, builder: LocationBuilder) {
                    try {
                        builder.id =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextAttributeValue())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }

        // The five child binders share one pattern: drain and check the element's own attributes,
        // then read its text content into one builder field.
        childElementBinders["loc:localized-name"] =
            object : ChildElementBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readLocalizedName(reader, config, builder)
                }

                fun readLocalizedName(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    // Attributes on a property element map to no field; in strict mode any name
                    // not starting with xmlns aborts the read, otherwise all are skipped so the
                    // reader reaches the text content.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        }

                        reader.skipAttributeValue()
                    }

                    // If this element appears twice, the later value overwrites the earlier one in
                    // the builder.
                    try {
                        builder.localizedName =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }

        // Longitude is stored as text, not parsed as a number; for
        // <loc:longitude>13.4</loc:longitude> the builder holds the string 13.4.
        childElementBinders["loc:longitude"] =
            object : ChildElementBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readLongitude(reader, config, builder)
                }

                fun readLongitude(reader: XmlReader, config: TikXmlConfig, builder: LocationBuilder) {
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        }

                        reader.skipAttributeValue()
                    }

                    try {
                        builder.longitude =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }

        // Same steps as longitude, storing into latitude.
        childElementBinders["loc:latitude"] =
            object : ChildElementBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readLatitude(reader, config, builder)
                }

                fun readLatitude(reader: XmlReader, config: TikXmlConfig, builder: LocationBuilder) {
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        }

                        reader.skipAttributeValue()
                    }

                    try {
                        builder.latitude =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }

        // Reads loc:id-name, which is separate from the id attribute; both end up as distinct
        // fields.
        childElementBinders["loc:id-name"] =
            object : ChildElementBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readIdName(reader, config, builder)
                }

                fun readIdName(reader: XmlReader, config: TikXmlConfig, builder: LocationBuilder) {
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        }

                        reader.skipAttributeValue()
                    }

                    try {
                        builder.idName =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }

        // Reads loc:parent-id as plain text; nothing here checks that it refers to another
        // location.
        childElementBinders["loc:parent-id"] =
            object : ChildElementBinder<LocationBuilder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    builder: LocationBuilder
                ) {
                    readParentId(reader, config, builder)
                }

                fun readParentId(reader: XmlReader, config: TikXmlConfig, builder: LocationBuilder) {
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException(
                                "Unread attribute '" + attributeName + "' at path " + reader.getPath()
                            )
                        }

                        reader.skipAttributeValue()
                    }

                    try {
                        builder.parentId =
                            config
                                .getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseLocation {
        // A fresh builder per call, so one adapter instance can parse many elements without values
        // carrying over between them.
        val builder = LocationBuilder()

        // Attributes are consumed before any child content. A known name dispatches to its binder,
        // which reads the value itself, hence the continue that keeps the value from being skipped
        // as well; unknown names fail in strict mode unless they start with xmlns, or are skipped.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, builder)
                continue
            }
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" +
                        attributeName +
                        "' at path " +
                        reader.getPath() +
                        " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }

            reader.skipAttributeValue()
        }

        // Processes content in document order until the reader finds neither an element nor text,
        // so child order in the input does not matter. Each known child is opened here, filled by
        // its binder and closed with endElement; an unknown child throws in strict mode or is
        // skipped with everything inside it.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()
                val binder = childElementBinders[tagName]
                if (binder != null) {
                    binder.fromXml(reader, config, builder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" +
                                tagName +
                                "> at path '" +
                                reader.getPath() +
                                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }

                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Loose text directly inside loc:location maps to no field; strict mode rejects
                // it, otherwise it is skipped so the loop can go on.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" +
                            reader.getPath() +
                            " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // Fields that never appeared stay null: <loc:location
        // id="7"><loc:latitude>48.1</loc:latitude></loc:location> yields id 7 and latitude 48.1,
        // with idName, localizedName, longitude and parentId null. The argument order must follow
        // the data class constructor: id, idName, localizedName, longitude, latitude, parentId.
        return VipAdResponseLocation(
            builder.id,
            builder.idName,
            builder.localizedName,
            builder.longitude,
            builder.latitude,
            builder.parentId
        )
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: VipAdResponseLocation?,
        tagName: String?
    ) {
        // A null location produces no output at all.
        if (value == null) {
            return
        }

        // Falls back to loc:location when the caller supplies no tag name.
        if (tagName == null) {
            writer.beginElement(elementName)
        } else {
            writer.beginElement(tagName)
        }


            // The id attribute is written right after the element is opened, because a streaming
            // writer has to emit attributes before any child element or text of that element.
            if (value.id != null) {
                try {
                    writer.attribute(
                        "id",
                        config.getTypeConverter(String::class.java).write(value.id)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

        // Each non-null field becomes one child element holding its text, and null fields are left
        // out rather than written empty, so they read back as null. Children come out as
        // localized-name, longitude, latitude, id-name, parent-id, which the reader accepts
        // because it dispatches by tag name.
        if (value.localizedName != null) {
            writer.beginElement("loc:localized-name")

            if (value.localizedName != null) {
                try {
                    writer.textContent(
                        config.getTypeConverter(String::class.java).write(value.localizedName)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Same pattern for longitude; the string is written exactly as stored.
        if (value.longitude != null) {
            writer.beginElement("loc:longitude")

            if (value.longitude != null) {
                try {
                    writer.textContent(
                        config.getTypeConverter(String::class.java).write(value.longitude)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Same pattern for latitude.
        if (value.latitude != null) {
            writer.beginElement("loc:latitude")

            if (value.latitude != null) {
                try {
                    writer.textContent(
                        config.getTypeConverter(String::class.java).write(value.latitude)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Writes idName under loc:id-name.
        if (value.idName != null) {
            writer.beginElement("loc:id-name")

            if (value.idName != null) {
                try {
                    writer.textContent(
                        config.getTypeConverter(String::class.java).write(value.idName)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Writes parentId under loc:parent-id, the last child.
        if (value.parentId != null) {
            writer.beginElement("loc:parent-id")

            if (value.parentId != null) {
                try {
                    writer.textContent(
                        config.getTypeConverter(String::class.java).write(value.parentId)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }
        // Closes the element opened at the start of this method, after all its children.
        writer.endElement()
    }

    /**
     * Scratch state for one fromXml call; each field starts null and keeps the value from the last
     * matching binder, if any.
     */
    internal class LocationBuilder {
        var id: String? = null
        var idName: String? = null
        var localizedName: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var parentId: String? = null
    }

    companion object {
        const val elementName = "loc:location"
    }
}
