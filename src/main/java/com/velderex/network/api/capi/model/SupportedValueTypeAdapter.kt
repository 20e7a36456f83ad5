/*
 * Converts SupportedValue to and from XML for TikXml. fromXml first consumes the element's
 * attributes, routing localized-label through a binder into a ParsedFields scratch object. It then
 * walks the element body, joining the text pieces until the element ends, and builds the
 * SupportedValue from the collected fields. toXml does the reverse: it writes the label attribute
 * and then the text content, each only when it is non-null. Both directions pass strings through
 * the config's String type converter.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

// TikXml resolves generated adapters by the "<Class>$$TypeAdapter" name
class `SupportedValue$$TypeAdapter` : TypeAdapter<SupportedValue> {

    /**
     * Maps an attribute name to the binder that stores that attribute; it is filled once in init
     * and only read after that.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ParsedFields>> = HashMap<String, AttributeBinder<ParsedFields>>()

    init {

        this.attributeBinders.put("localized-label", object : AttributeBinder<ParsedFields> {

            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, value: ParsedFields) {
                try {
                    // A missing converter is rethrown unchanged. Any other failure is wrapped in
                    // IOException, so callers only see those two exception types.
                    value.localizedLabel = typeAdapterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

        })

    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): SupportedValue {

        val parsedFields = ParsedFields()
        val toTextContentBuilder = StringBuilder()

        // All attributes are handled before the body loop below starts.
        while (reader.hasAttribute()) {

            val attributeName = reader.nextAttributeName()
            // When no binder matches, the elvis branch throws in strict mode, except for names
            // starting with xmlns. Otherwise it skips the value so the next attribute can be read.
            attributeBinders[attributeName]?.fromXml(reader, typeAdapterConfig, parsedFields) ?:
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }

        }

        // Child elements are never mapped, text pieces are accumulated, and the first position
        // that is neither marks the end of this element.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Any child element is unexpected here: strict mode throws, otherwise the whole
                // child subtree is skipped.
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text can arrive in pieces; "a<x/>b" with the child skipped yields "ab".
                toTextContentBuilder.append(reader.nextTextContent())
            } else {
                // An element with no text gives an empty string, never null, so a parsed value is
                // always non-null.
                parsedFields.value = toTextContentBuilder.toString()

                return SupportedValue(parsedFields.value, parsedFields.localizedLabel)
            }
        }

    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, value: SupportedValue?, tagName: String?) {

        // A null value writes nothing, not even an empty element.
        if (value != null) {
            if (tagName == null) {
                // Without a caller-supplied tag name the element is named supportedValue.
                writer.beginElement("supportedValue")
            } else {
                writer.beginElement(tagName)
            }
            // local labelText

            if (value.labelText != null) {
                try {
                    // The attribute is written before the text content because it belongs to the
                    // start tag.
                    writer.attribute("localized-label", typeAdapterConfig.getTypeConverter(String::class.java).write(value.labelText))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

            // Text value
            if (value.textValue != null) {
                try {
                    writer.textContent(typeAdapterConfig.getTypeConverter(String::class.java).write(value.textValue))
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
     * A mutable holder that the binders fill while parsing; its setters are internal, so code
     * outside this module cannot assign them.
     */
    class ParsedFields {

        var value: String? = null
            internal set

        var localizedLabel: String? = null
            internal set

    }


}
