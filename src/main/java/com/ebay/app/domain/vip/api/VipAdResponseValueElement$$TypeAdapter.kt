/*
 * Reads and writes an attr:value element whose text content becomes value and whose
 * localized-label attribute becomes localizedLabel. Attribute binders keyed by attribute name fill
 * a VipAdResponseValueElementHolder, while text is gathered in a StringBuilder; when the content
 * ends, both are copied into a VipAdResponseValueElement. There are no child-element bindings, so
 * every nested element is either an error or skipped, depending on exceptionOnUnreadXml. toXml
 * emits the attribute first and the text second.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

open class `VipAdResponseValueElement$$TypeAdapter` : TypeAdapter<VipAdResponseValueElement> {

    /**
     * Only localized-label is registered; names are matched exactly, so a differently prefixed
     * label attribute counts as unmapped.
     */
    private val attributeBinders =
        mutableMapOf<String, AttributeBinder<VipAdResponseValueElementHolder>>()

    init {
        attributeBinders["localized-label"] =
            object : AttributeBinder<VipAdResponseValueElementHolder> {
                @Throws(IOException::class)
                override fun fromXml(
                    reader: XmlReader,
                    typeConverters: TikXmlConfig,
                    value: VipAdResponseValueElementHolder,
                ) {
                    this.readAttributeValue(reader, typeConverters, value)
                }

                @Throws(IOException::class)
                private fun readAttributeValue(
                    reader: XmlReader,
                    typeConverters: TikXmlConfig,
                    value: VipAdResponseValueElementHolder,
                ) {

                    // The binder consumes the attribute value itself with nextAttributeValue,
                    // which is why fromXml does not call skipAttributeValue on this path.
                    try {
                        value.localizedLabel =
                            typeConverters.getTypeConverter(String::class.java)
                                .read(reader.nextAttributeValue())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(
        reader: XmlReader?,
        typeConverters: TikXmlConfig?,
    ): VipAdResponseValueElement {
        val value = VipAdResponseValueElementHolder()
        // Text may arrive in several runs, for example around a skipped child element, and all
        // runs are joined in order.
        val stringBuilder = StringBuilder()
        while (reader!!.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, typeConverters, value)
            } else {
                // Unknown attributes throw only in strict mode and never for xmlns declarations;
                // otherwise their value is skipped.
                if (typeConverters!!.exceptionOnUnreadXml() &&
                    !attributeName.startsWith("xmlns")
                ) {
                    throw IOException(
                        "Could not map the xml attribute with the name '" + attributeName + "' " + "at path " + reader.getPath() + " to java class. Have you annotated such" + " a field in your java class to map this xml attribute?" + " Otherwise you can turn this " + "error message off with " + "TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".",
                    )
                }

                reader.skipAttributeValue()
            }
        }

        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val nextElementName = reader.nextElementName()
                // No child element is ever mapped, so strict mode rejects the first one found and
                // lenient mode drops its whole subtree.
                if (typeConverters!!.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to map this xml attribute?" + " Otherwise you can turn this error message off with TikXml.Builder()" + ".exceptionOnUnreadXml" + "(false).build().",
                    )
                } else {
                    reader.skipRemainingElement()
                }

            } else if (reader.hasTextContent()) {
                // Text is appended raw, without the String type converter used for the attribute.
                stringBuilder.append(reader.nextTextContent())
            } else {
                // Reached at the end of the content. value is set from the builder, so it is never
                // null here: an element without text gives "". Example: <attr:value
                // localized-label="L">ab<x/>cd</attr:value> read leniently gives value "abcd" and
                // localizedLabel "L".
                value.value = stringBuilder.toString()
                return VipAdResponseValueElement(value = value.value,
                    localizedLabel = value.localizedLabel)
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter?,
        typeConverters: TikXmlConfig?,
        objectTikXml: VipAdResponseValueElement?,
        elementName: String?,
    ) {
        if (objectTikXml != null) {
            if (elementName == null) {
                // attr:value is the default tag when no element name is given.
                writer!!.beginElement("attr:value")
            } else {
                writer!!.beginElement(elementName)
            }
            // Attribute field: "localizedLabel " in attr:value
            if (objectTikXml.localizedLabel != null) {
                // The attribute is written before any text because it belongs to the open start
                // tag; a null label writes no attribute.
                try {
                    writer.attribute(
                        "localized-label",
                        typeConverters!!.getTypeConverter(String::class.java)
                            .write(objectTikXml.localizedLabel),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            // Text content of attr:value
            if (objectTikXml.value != null) {
                // A null value writes no text, which reads back as an empty string rather than
                // null.
                try {
                    writer.textContent(
                        typeConverters!!.getTypeConverter(String::class.java)
                            .write(objectTikXml.value),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            writer.endElement()
        }
    }

    /**
     * Collects the two fields while parsing so the immutable data class can be built in one call
     * at the end.
     */
    class VipAdResponseValueElementHolder {

        var value: String? = null

        var localizedLabel: String? = null
    }
}
