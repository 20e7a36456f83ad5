/*
 * Converts the loc:location element to and from VipAdResponseLocation, whose fields are all
 * optional strings. Reading sends the id attribute through an attribute binder and five text-only
 * child elements through child binders, both keyed by XML name and filling one LocationBuilder.
 * Once the element's content is exhausted, the builder's values become the data class. Writing
 * emits id as an attribute and each non-null field as its own child element, so null fields are
 * absent from the output. Every value passes through the config's String type converter, and
 * failures other than a missing converter surface as IOException.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponseLocation$$TypeAdapter` : TypeAdapter<VipAdResponseLocation> {

    /**
     * Scratch object shared by all binders during one fromXml call; each field starts null and
     * stays null if its attribute or element is absent.
     */
    class LocationBuilder {
        var id: String? = null
        var idName: String? = null
        var localizedName: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var parentId: String? = null
    }

    /**
     * These names serve both as binder keys when reading and as names when writing, so the two
     * directions stay in step through one constant each.
     */
    companion object {
        private const val ID_ATTRIBUTE_NAME = "id"
        private const val LOCALIZED_NAME_ELEMENT_TAG_NAME = "loc:localized-name"
        private const val LONGITUDE_ELEMENT_TAG_NAME = "loc:longitude"
        private const val LATITUDE_ELEMENT_TAG_NAME = "loc:latitude"
        private const val ID_NAME_ELEMENT_TAG_NAME = "loc:id-name"
        private const val PARENT_ID_ELEMENT_TAG_NAME = "loc:parent-id"
    }

    /**
     * Filled once in init and only read afterwards; lookups during parsing match the exact
     * qualified name, such as loc:latitude.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<LocationBuilder>>()
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<LocationBuilder>>()

    init {
        // Reads the id attribute value through the String converter;
        // TypeConverterNotFoundException propagates unchanged so a missing converter stays
        // distinguishable, while any other failure is wrapped in IOException.
        attributeBinders[ID_ATTRIBUTE_NAME] = object : AttributeBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                try {
                    value.id = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Each property-element binder first drains the child's attributes, none of which map to a
        // field, then reads the child's text content as the field value.
        childElementBinders[LOCALIZED_NAME_ELEMENT_TAG_NAME] = object : ChildElementBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                // Attributes on the child are skipped, or rejected in strict mode unless their
                // name starts with xmlns.
                while (reader.hasAttribute()) {
                    val name: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                try {
                    // A repeated loc:localized-name element overwrites the earlier value, since
                    // the builder keeps a single value per field.
                    value.localizedName = config.getTypeConverter(String::class.java).read(reader.nextTextContent()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Coordinates are stored as text exactly as read, with no numeric parsing, so a value like
        // 151.2 stays the string 151.2.
        childElementBinders[LONGITUDE_ELEMENT_TAG_NAME] = object : ChildElementBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                while (reader.hasAttribute()) {
                    val name: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                try {
                    value.longitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        childElementBinders[LATITUDE_ELEMENT_TAG_NAME] = object : ChildElementBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                while (reader.hasAttribute()) {
                    val name: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                try {
                    value.latitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Same pattern as the binders above, targeting idName.
        childElementBinders[ID_NAME_ELEMENT_TAG_NAME] = object : ChildElementBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                while (reader.hasAttribute()) {
                    val name: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                try {
                    value.idName = config.getTypeConverter(String::class.java).read(reader.nextTextContent()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Same pattern again, targeting parentId.
        childElementBinders[PARENT_ID_ELEMENT_TAG_NAME] = object : ChildElementBinder<LocationBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: LocationBuilder) {
                while (reader.hasAttribute()) {
                    val name: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$name' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }
                try {
                    value.parentId = config.getTypeConverter(String::class.java).read(reader.nextTextContent()) as String?
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    /**
     * Parses one loc:location element: attributes are handled before any child content, and the
     * loop ends when no further element or text is available.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseLocation {
        val value = LocationBuilder()
        while (reader.hasAttribute()) {
            val name: String = reader.nextAttributeName()
            // Only id has a binder; any other attribute is an error in strict mode unless it is an
            // xmlns declaration, and otherwise its value is skipped.
            val attributeBinder = attributeBinders[name]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, value)
                continue
            }
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$name' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                // For a known tag the binder reads the content and endElement closes the child;
                // unknown tags are rejected in strict mode or consumed whole by
                // skipRemainingElement, which is why they get no endElement here.
                reader.beginElement()
                val tagName: String = reader.nextElementName()
                val childElementBinder = childElementBinders[tagName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, value)
                    reader.endElement()
                    continue
                }
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$tagName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
                continue
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
                continue
            }
            break
        }
        // Arguments are positional and must follow the constructor's parameter order (id, idName,
        // localizedName, longitude, latitude, parentId), not the order in which the binders were
        // registered.
        return VipAdResponseLocation(value.id, value.idName, value.localizedName, value.longitude, value.latitude, value.parentId)
    }

    /**
     * A null value writes nothing; a null elementName defaults to loc:location.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseLocation?, elementName: String?) {
        if (value == null) { // do not write anything
            return
        }
        if (elementName == null) {
            writer.beginElement("loc:location")
        } else {
            writer.beginElement(elementName)
        }

        // Attributes belong to the start tag, so id is written before any child element is opened.
        if (value.id != null) {
            try {
                val text = config.getTypeConverter(String::class.java).write(value.id)
                writer.attribute(ID_ATTRIBUTE_NAME, text)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        // Each present field becomes one child element holding its converted text. The output
        // order here (localized-name, longitude, latitude, id-name, parent-id) differs from the
        // constructor order, but the reader matches children by name in any order.
        if (value.localizedName != null) {
            writer.beginElement(LOCALIZED_NAME_ELEMENT_TAG_NAME)
            if (value.localizedName != null) {
                try {
                    val text = config.getTypeConverter(String::class.java).write(value.localizedName)
                    writer.textContent(text)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.longitude != null) {
            writer.beginElement(LONGITUDE_ELEMENT_TAG_NAME)
            if (value.longitude != null) {
                try {
                    val text = config.getTypeConverter(String::class.java).write(value.longitude)
                    writer.textContent(text)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.latitude != null) {
            writer.beginElement(LATITUDE_ELEMENT_TAG_NAME)
            if (value.latitude != null) {
                try {
                    val text = config.getTypeConverter(String::class.java).write(value.latitude)
                    writer.textContent(text)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.idName != null) {
            writer.beginElement(ID_NAME_ELEMENT_TAG_NAME)
            if (value.idName != null) {
                try {
                    val text = config.getTypeConverter(String::class.java).write(value.idName)
                    writer.textContent(text)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.parentId != null) {
            writer.beginElement(PARENT_ID_ELEMENT_TAG_NAME)
            if (value.parentId != null) {
                try {
                    val text = config.getTypeConverter(String::class.java).write(value.parentId)
                    writer.textContent(text)
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }
        // Closes the element opened above, whether that was loc:location or the caller's
        // elementName.
        writer.endElement()
    }
}
