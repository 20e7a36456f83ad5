/*
 * Converts SupportedValuesContainer to and from XML for TikXml. fromXml first routes the
 * search-param and write attributes through attributeBinders into a ContainerFields scratch
 * object. It then walks the body, handing each types:supported-value child to the SupportedValue
 * adapter from the config and appending the result to the scratch list until the container ends.
 * toXml writes the two attributes when they are non-null, then one types:supported-value child per
 * list entry. Unknown attributes, elements and text either throw or are skipped, depending on
 * exceptionOnUnreadXml.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

// TikXml resolves generated adapters by the "<Class>$$TypeAdapter" name
class `SupportedValuesContainer$$TypeAdapter` : TypeAdapter<SupportedValuesContainer> {

    /**
     * Attribute binders are keyed by attribute name and child binders by the full tag name,
     * including its types: prefix; both maps are filled once in init.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ContainerFields>> = HashMap<String, AttributeBinder<ContainerFields>>()
    private val childElementBinders: MutableMap<String, ChildElementBinder<ContainerFields>> = HashMap<String, ChildElementBinder<ContainerFields>>()

    init {

        this.attributeBinders.put("search-param", object : AttributeBinder<ContainerFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, value: ContainerFields) {
                try {
                    // A missing converter passes through unchanged; any other failure is wrapped
                    // in IOException.
                    value.searchParam = typeAdapterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        })
        this.attributeBinders.put("write", object : AttributeBinder<ContainerFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, value: ContainerFields) {
                try {
                    value.write = typeAdapterConfig.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        })
        this.childElementBinders.put("types:supported-value", object : ChildElementBinder<ContainerFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, value: ContainerFields) {
                // The list is created on the first matching child, so a container with no such
                // children is built with a null list rather than the constructor's empty
                // ArrayList.
                if (value.supportedValues == null) {
                    value.supportedValues = ArrayList<SupportedValue>()
                }
                // The nested adapter consumes the child's attributes and body and returns at the
                // child's end; closing the child is left to the caller.
                value.supportedValues!!.add(typeAdapterConfig.getTypeAdapter(SupportedValue::class.java).fromXml(reader, typeAdapterConfig))
            }
        })

    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): SupportedValuesContainer {

        // Fresh scratch state for each call; between calls the adapter holds only its binder maps.
        val parsedFields = ContainerFields()
        // Handle attributes of element
        while (reader.hasAttribute()) {

            val attributeName = reader.nextAttributeName()
            // An unmatched attribute throws in strict mode, except xmlns declarations; otherwise
            // its value is skipped.
            attributeBinders[attributeName]?.fromXml(reader, typeAdapterConfig, parsedFields) ?:
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }

        }


        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, parsedFields)
                    // The binder stops at the child's end, so this closes the child before the
                    // next sibling is examined.
                    reader.endElement()
                } else {
                    // An unknown child tag throws in strict mode; otherwise its whole subtree is
                    // skipped.
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                // The container itself has no text field, so text between children is rejected in
                // strict mode and otherwise skipped.
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Reached at the container's end. searchParam and write stay null when their
                // attributes were absent, which isSearchParamSupported treats as unsupported.
                return SupportedValuesContainer(parsedFields.searchParam, parsedFields.write, parsedFields.supportedValues)
            }
        }

    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, value: SupportedValuesContainer?, tagName: String?) {

        // A null container writes nothing at all.
        if (value != null) {
            if (tagName == null) {
                // Without a caller-supplied tag name the element is named
                // supportedValuesContainer.
                writer.beginElement("supportedValuesContainer")
            } else {
                writer.beginElement(tagName)
            }
            // local search param

            if (value.searchParam != null) {
                try {
                    // Attributes must come before any child element, so both are written first.
                    writer.attribute("search-param", typeAdapterConfig.getTypeConverter(String::class.java).write(value.searchParam))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

            // local type write

            if (value.write != null) {
                try {
                    writer.attribute("write", typeAdapterConfig.getTypeConverter(String::class.java).write(value.write))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

            // entries

            if (value.supportedValues != null) {
                // Entries are written in list order under types:supported-value, the same name
                // fromXml looks up. An empty list writes no children and is therefore read back as
                // null.
                val numberOfEntries = value.supportedValues.size
                for (i in 0 until numberOfEntries) {
                    val supportedValue = value.supportedValues[i]
                    // The child adapter is fetched from the config for each entry and writes that
                    // entry's label and text under the fixed tag.
                    typeAdapterConfig.getTypeAdapter(SupportedValue::class.java).toXml(writer, typeAdapterConfig, supportedValue, "types:supported-value")
                }
            }

            writer.endElement()
        }

    }

    /**
     * A mutable scratch holder filled by the binders during one fromXml call; its internal setters
     * keep assignment within this module.
     */
    class ContainerFields {

        var searchParam: String? = null
            internal set
        var write: String? = null
            internal set
        var supportedValues: MutableList<SupportedValue>? = null
            internal set

    }


}
