/*
 * Converts ValueElement to and from XML, mapping its localized-label attribute and its text
 * content. fromXml reads attributes through a name-keyed binder into a draft. It then gathers
 * every text chunk of the element into one string, skipping or rejecting nested elements. toXml
 * writes the attribute and the text back under the given tag.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `ValueElement$$TypeAdapter` : TypeAdapter<ValueElement> {

    /**
     * Only localized-label has a binder, so every other attribute goes to the unread-attribute
     * handling in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueElementDraft>> =
        mutableMapOf()

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<ValueElementDraft> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueElementDraft) {
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    // A null from the converter is allowed and leaves localizedLabel null.
                    val v: String? = converter.read(reader.nextAttributeValue()) as String?
                    value.localizedLabel = v
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }


    override fun fromXml(reader: XmlReader, config: TikXmlConfig): ValueElement? {

        val value = ValueElementDraft()

        // Text can be reported in several chunks, for example around a skipped child element. The
        // chunks are therefore concatenated rather than keeping only the last one.
        val data = StringBuilder()

        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            attributeBinder?.let {
                attributeBinder.fromXml(reader, config, value)
            } ?: run {

                // Attributes starting with xmlns are namespace declarations and never trigger the
                // strict error.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field " +
                            "in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build()." )
                }

                // Skip value if no attribute binder could be found for a name
                reader.skipAttributeValue()
            }
        }

        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // ValueElement has no child fields. Any nested element is an error in strict mode;
                // otherwise it is skipped with its whole subtree.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field " +
                            "in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
                continue
            }


            if (reader.hasTextContent()) {
                data.append(reader.nextTextContent())
            } else {
                // Stored only when the content ends, so an element with no text yields an empty
                // string, never null.
                value.value = data.toString()

                break
            }

        }

        // An absent localized-label stays null here.
        return ValueElement(
            localizedLabel = value.localizedLabel,
            value = value.value,
        )
    }

    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        element: ValueElement?,
        elementName: String?
    ) {
        // A null element writes nothing.
        if (element == null) {
            return
        }


        if (elementName == null) {
            writer.beginElement("valueElement")
        } else {
            writer.beginElement(elementName)
        }

        // The attribute must be written before the text, while the start tag is still open.
        if (element.localizedLabel != null) {
            try {
                val converter = config.getTypeConverter(String::class.java)
                val v = converter.write(element.localizedLabel)
                writer.attribute("localized-label", v)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (element.value != null) {
            try {
                val converter = config.getTypeConverter(String::class.java)
                val v = converter.write(element.value)
                // Written as the element's text, matching what fromXml collects. A null value
                // leaves the element empty, which reads back as an empty string.
                writer.textContent(v)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }


        writer.endElement()
    }

    /**
     * Holds the values for one fromXml call only.
     */
    class ValueElementDraft {
        var localizedLabel: String? = null
        var value: String? = null
    }
}
