/*
 * Reads and writes VipAdValueElement with the tikxml streaming reader and writer. Parsing fills a
 * mutable AdValueHolder. Attributes go through the attributeBinders map, which knows only
 * localized-label. Text pieces are joined into one string, and any child element is either
 * rejected or skipped depending on exceptionOnUnreadXml. The holder is then copied into the
 * immutable data class. Writing works the other way, passing each non-null field through the
 * registry's String converter.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

class `VipAdValueElement$$TypeAdapter` : TypeAdapter<VipAdValueElement> {

    override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig): VipAdValueElement {
        val holder = AdValueHolder()
        val textContentBuilder = StringBuilder()
        // Attributes are consumed first, while the reader is still on the start tag, before the
        // loop below moves into the element body.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (attributeBinders.containsKey(attributeName)) {
                val binder = attributeBinders[attributeName]
                binder!!.fromXml(reader, typeConverterRegistry, holder)
            } else if (!typeConverterRegistry.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
                // With strict mode off, unknown attributes are skipped. Names starting with xmlns
                // are skipped even in strict mode, so namespace declarations never cause an error.
                reader.skipAttributeValue()
            } else {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
        }
        // Runs until neither a child nor text remains. Text split by ignored children is joined:
        // with strict mode off, 12<x/>34 yields 1234.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // No child element binder found. Element/Tag will be skipped.
                if (typeConverterRegistry.exceptionOnUnreadXml()) {
                    // This type maps no child elements, so in strict mode any child at all is an
                    // error.
                    throw IOException(
                        "Could not map the xml element with the tag name <" + elementName +
                            "> at path '" + reader.path + "'" + " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                // Consumes the whole unknown child, including its descendants, so the loop resumes
                // at the next sibling content.
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                textContentBuilder.append(reader.nextTextContent())
            } else {
                break
            }
        }
        // After parsing, value is never null: an element without text yields an empty string, not
        // null.
        holder.value = textContentBuilder.toString()
        return VipAdValueElement(
            value = holder.value,
            localizedLabel = holder.localizedLabel,
        )
    }

    override fun toXml(
        writer: XmlWriter, typeConverterRegistry: TikXmlConfig, value: VipAdValueElement?,
        elementName: String?
    ) {
        // A null model writes nothing, not even an empty tag.
        if (value == null) {
            return
        }
        // A caller-supplied tag name wins; attr:value is used only when none is given.
        if (elementName == null) {
            writer.beginElement("attr:value")
        } else {
            writer.beginElement(elementName)
        }
        // The attribute is written before the text content, while the start tag is still open.
        if (value.localizedLabel != null) {
            try {
                val labelXml = typeConverterRegistry.getTypeConverter(
                    String::class.java
                ).write(value.localizedLabel)
                writer.attribute("localized-label", labelXml)
            } catch (e: TypeConverterNotFoundException) {
                // A missing String converter propagates unchanged; any other converter or writer
                // failure is wrapped in an IOException, so callers see only these two kinds.
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        if (value.value != null) {
            try {
                val textXml = typeConverterRegistry.getTypeConverter(
                    String::class.java
                ).write(value.value)
                writer.textContent(textXml)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }
        writer.endElement()
    }

    /**
     * Filled by the init block, which runs after this initializer only because it is declared
     * later; moving init above this line would touch an uninitialized map.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<AdValueHolder>> = HashMap()

    /**
     * Scratch state for a single parse; fromXml creates a new one per call, so the adapter itself
     * keeps no per-parse data.
     */
    class AdValueHolder {

        var value: String? = null
        var localizedLabel: String? = null
    }

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<AdValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig, holder: AdValueHolder) {
                bindLocalizedLabel(reader, typeConverterRegistry, holder)
            }

            fun bindLocalizedLabel(reader: XmlReader, typeConverterRegistry: TikXmlConfig, holder: AdValueHolder) {
                try {
                    holder.localizedLabel =
                        typeConverterRegistry.getTypeConverter(
                            String::class.java
                        ).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }
}
