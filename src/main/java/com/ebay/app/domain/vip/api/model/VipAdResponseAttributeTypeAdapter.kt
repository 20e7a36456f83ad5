/*
 * Maps an XML element that holds a name, a localized label and a list of value children to and
 * from VipAdResponseAttribute, using the TikXml reader and writer. fromXml fills a mutable
 * AttributeBuilder by sending each attribute and child tag to a binder found by its exact name,
 * then copies the builder into the immutable data class. toXml goes the other way: it writes the
 * two attributes, then one child per value element, and leaves each value child to the adapter the
 * config holds for VipAdResponseValueElement. Both directions pass string values through the
 * configured String type converter.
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

/**
 * TypeAdapter for VipAdResponseAttribute
 */
class `VipAdResponseAttribute$$TypeAdapter` : TypeAdapter<VipAdResponseAttribute> {

    /**
     * Mutable holder that the binders write into while the element is read; a field stays null
     * when its attribute or child never appears.
     */
    class AttributeBuilder {
        var name: String? = null
        var localizedLabel: String? = null
        var valueElements: MutableList<VipAdResponseValueElement>? = null
    }
    /**
     * Keyed by the attribute name exactly as it appears in the XML, so an attribute with another
     * name or prefix falls through to the unknown-attribute handling in fromXml.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<AttributeBuilder>>()
    /**
     * Keyed by the full prefixed tag name, for example "attr:value"; the prefix is matched as
     * plain text, not resolved as a namespace.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<AttributeBuilder>>()

    init{
        // Must run while the reader is on this attribute, because it consumes the value with
        // nextAttributeValue.
        attributeBinders["name"] = object : AttributeBinder<AttributeBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: AttributeBuilder) {
                try {
                    builder.name = typeConverterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    // A missing converter is rethrown as it is, while any other failure below is
                    // wrapped in IOException, so callers only see the declared exception type.
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }

        attributeBinders["localized-label"] = object : AttributeBinder<AttributeBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: AttributeBuilder) {
                try {
                    builder.localizedLabel = typeConverterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }

        // Called once per attr:value child, so repeated children build up in document order; two
        // value children leave the list with two entries.
        childElementBinders["attr:value"] = object : ChildElementBinder<AttributeBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: AttributeBuilder) {
                // The list is created only when the first child arrives, so an attribute with no
                // value children yields null rather than an empty list.
                if(builder.valueElements == null){
                    builder.valueElements = mutableListOf()
                }
                // The child itself is parsed by whatever adapter the config holds for
                // VipAdResponseValueElement, while the caller in fromXml calls beginElement and
                // endElement around it.
                builder.valueElements!!.add(typeConverterConfig.getTypeAdapter(VipAdResponseValueElement::class.java).fromXml(reader, typeConverterConfig))
            }
        }
    }

    /**
     * Returns an instance of the VipAdResponseAttribute from the provided XML.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig): VipAdResponseAttribute {
        // For <attr:attribute name="price" localized-label="Price"> with one attr:value child, the
        // builder ends with name "price", label "Price" and a one-item list.
        val b = AttributeBuilder()

        // Attributes have to be consumed before any child element is entered, because the reader
        // walks the start tag first.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            val attributeBinder = attributeBinders[name]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, typeConverterConfig, b)
            } else if (typeConverterConfig.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                // Attributes starting with xmlns are namespace declarations and are skipped even
                // in strict mode.
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Elements and text content may alternate, so keep reading until neither is left
        while (true) {
            while (reader.hasElement()) {
                // beginElement runs before the name is read, so a matched binder sees the child's
                // own attributes and content.
                reader.beginElement()
                val name = reader.nextElementName()
                val childElementBinder = childElementBinders[name]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverterConfig, b)
                    // endElement is paired only with the matched branch; the skip branch below
                    // leaves the element through skipRemainingElement instead.
                    reader.endElement()
                } else if (typeConverterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            }

            // Loose text between children is never mapped to a field, so it either fails the read
            // in strict mode or is dropped; the loop then looks for more elements after it.
            if(reader.hasTextContent()){
                if(typeConverterConfig.exceptionOnUnreadXml()){
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else{
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        return VipAdResponseAttribute(
            name = b.name,
            localizedLabel = b.localizedLabel,
            valueElements = b.valueElements
        )
    }

    /**
     * Writes a element for VipAdResponseAttribute
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverterConfig: TikXmlConfig, attribute: VipAdResponseAttribute?, elementName: String?) {
        // A null value writes nothing at all, not even an empty element.
        if (attribute == null) {
            return
        }

        // A parent adapter can pass its own tag name, as the contact methods adapter does for its
        // children; null falls back to the default tag.
        if (elementName == null) {
            writer.beginElement("attr:attribute")
        } else {
            writer.beginElement(elementName)
        }

        // Attributes must be written before any child element starts, which is why both come ahead
        // of the value loop.
        if (attribute.name != null) {
            try {
                writer.attribute("name", typeConverterConfig.getTypeConverter(String::class.java).write(attribute.name!!))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (attribute.localizedLabel != null) {
            try {
                writer.attribute("localized-label", typeConverterConfig.getTypeConverter(String::class.java).write(attribute.localizedLabel!!))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

         if (attribute.valueElements != null) {
            for (element in attribute.valueElements!!) {
                // Each value is written as its own attr:value child by the value element adapter;
                // an empty list writes no children but still emits the enclosing element.
                typeConverterConfig.getTypeAdapter(VipAdResponseValueElement::class.java).toXml(writer, typeConverterConfig, element, "attr:value")
            }
        }

        // Closes the element opened in either branch above.
        writer.endElement()
    }


}
