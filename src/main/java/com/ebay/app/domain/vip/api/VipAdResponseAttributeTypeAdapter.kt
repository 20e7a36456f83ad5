/*
 * Reads and writes VipAdResponseAttribute with TikXml. fromXml walks the open element's
 * attributes, then its child nodes, and passes each known name to a binder from the two maps; the
 * binder fills a mutable AttributeFields holder, and the immutable result is built from that
 * holder only once the element is used up. Unknown attributes, elements and stray text are
 * skipped, or rejected with an IOException when the config sets exceptionOnUnreadXml. toXml works
 * the other way, emitting name and localized-label as attributes and each value as an attr:value
 * child through the VipAdResponseValueElement adapter.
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

class `VipAdResponseAttribute$$TypeAdapter` : TypeAdapter<VipAdResponseAttribute> {
    /**
     * Keyed by the exact attribute name as read, prefix included; filled once in init and only
     * looked up afterwards.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<AttributeFields>> = HashMap()
    /**
     * Keyed by the qualified child tag name; attr:value is the only entry, so every other child
     * takes the unknown-element path in fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<AttributeFields>> = HashMap()

    init {
        attributeBinders["name"] = object : AttributeBinder<AttributeFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, instance: AttributeFields) {
                // A missing String converter is rethrown as is, while any other exception from the
                // converter or reader is wrapped in IOException.
                try {
                    instance.name = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Same read path as name, for the hyphenated localized-label attribute.
        attributeBinders["localized-label"] = object : AttributeBinder<AttributeFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, instance: AttributeFields) {
                try {
                    instance.localizedLabel =
                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Called once per attr:value child, after fromXml has opened it and read its name; the
        // value adapter reads the child's content and fromXml closes it afterwards.
        childElementBinders["attr:value"] = object : ChildElementBinder<AttributeFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, instance: AttributeFields) {
                // The list is created lazily, so an attribute with no attr:value children keeps
                // valueElements null rather than empty.
                if (instance.valueElements == null) {
                    instance.valueElements = ArrayList()
                }

                // Appending keeps document order: two attr:value children a then b give a list of
                // size 2 with a first.
                instance.valueElements!!.add(
                    config.getTypeAdapter(VipAdResponseValueElement::class.java).fromXml(reader, config)
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseAttribute {
        // Attributes and children fill this holder as they arrive, so building the data class
        // waits until both loops finish.
        val attributeFields: AttributeFields = AttributeFields()

        // Attributes must be consumed before any child node, so this loop runs first.
        loop@ while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            val binder: AttributeBinder<AttributeFields>? = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, attributeFields)
            } else {
                if (config.exceptionOnUnreadXml()) {
                    // Namespace declarations such as xmlns:attr are never mapped but never raise
                    // an error either; they fall through to the skip below.
                    if (!attributeName.startsWith("xmlns")) {
                        throw IOException(
                            "Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
                                    " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                }
                // Consuming the unmapped value moves the reader on to the next attribute.
                reader.skipAttributeValue()
            }
        }

        // Loops over child nodes until neither an element nor text remains, which marks the end of
        // this element's content.
        loop@ while (true) {
            if (!reader.hasElement()) {
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element's text content at path '" + reader.getPath() +
                                    " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with " +
                                    "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Text directly inside attr:attribute has no field, so it is discarded when
                    // the check above is off.
                    reader.skipTextContent()
                } else {
                    break
                }
            } else {
                // Opens the child so its name can be read; each opened child is later closed
                // either by endElement or by skipRemainingElement.
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder: ChildElementBinder<AttributeFields>? = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, attributeFields)
                    // Closes the attr:value child after its binder has read it, leaving the reader
                    // at the next sibling.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> at path '" +
                                    reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Skips the rest of the unknown child, nested content included, so no
                    // endElement follows here.
                    reader.skipRemainingElement()
                }
            }
        }

        // Fields never seen stay null, so an empty <attr:attribute/> yields an instance with all
        // three properties null.
        return VipAdResponseAttribute(
            attributeFields.name,
            attributeFields.localizedLabel,
            attributeFields.valueElements
        )
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseAttribute?, elementName: String?) {
        // A null value writes nothing at all, not even an empty element.
        if (value != null) {
            // Without a name from the caller the tag falls back to attr:attribute, the name set by
            // @Xml on the data class.
            if (elementName == null) {
                writer.beginElement("attr:attribute")
            } else {
                writer.beginElement(elementName)
            }

            // Null properties are left out, so reading the output back gives null for them again.
            if (value.name != null) {
                try {
                    writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            if (value.localizedLabel != null) {
                try {
                    writer.attribute(
                        "localized-label",
                        config.getTypeConverter(String::class.java).write(value.localizedLabel)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            // Each entry becomes its own attr:value child, in list order; an empty list writes no
            // children, and reading that back gives null, not an empty list.
            if (value.valueElements != null) {
                for (valueElementsElement in value.valueElements) {
                    config.getTypeAdapter(VipAdResponseValueElement::class.java)
                        .toXml(writer, config, valueElementsElement, "attr:value")
                }
            }

            // Closes the element opened above, after all its attributes and children.
            writer.endElement()
        }
    }

    /**
     * Mutable counterpart of VipAdResponseAttribute that the binders write into; fromXml makes a
     * new one on each call.
     */
    private class AttributeFields {
        var name: String? = null
        var localizedLabel: String? = null
        var valueElements: MutableList<VipAdResponseValueElement>? = null
    }
}
