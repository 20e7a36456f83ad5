/*
 * Converts SupportedValuesContainerAdType to and from XML with the TikXml streaming reader and
 * writer. Reading fills a mutable draft through name-keyed binders. The two string attributes come
 * first. Then each ad:supported-value child is handed to the SupportedValue adapter taken from the
 * config. The immutable data class is built from the draft once the element's content is
 * exhausted. Writing uses the same attribute and child names that reading looks up.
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

class `SupportedValuesContainerAdType$$TypeAdapter` : TypeAdapter<SupportedValuesContainerAdType> {

    /**
     * Maps an attribute name, exactly as it appears in the XML, to the binder that stores its
     * value on the draft. The map is filled once in init and only read afterwards.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<SupportedValuesContainerAdTypeDraft>> =
        mutableMapOf()

    /**
     * Same lookup for child element tags. The key includes the ad: prefix, so a child whose
     * reported name differs from "ad:supported-value" finds no binder.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<SupportedValuesContainerAdTypeDraft>> =
        mutableMapOf()

    init {
        attributeBinders["search-param"] = object : AttributeBinder<SupportedValuesContainerAdTypeDraft> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SupportedValuesContainerAdTypeDraft) {
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    // The cast accepts null, so a converter that yields null leaves searchParam
                    // null.
                    val v: String? = converter.read(reader.nextAttributeValue()) as String?
                    value.searchParam = v
                } catch (e: TypeConverterNotFoundException) {
                    // A missing converter is rethrown unchanged, while any other failure is
                    // wrapped in IOException so the read path surfaces one exception type.
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        attributeBinders["write"] = object : AttributeBinder<SupportedValuesContainerAdTypeDraft> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: SupportedValuesContainerAdTypeDraft) {
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    val v: String? = converter.read(reader.nextAttributeValue()) as String?
                    value.write = v
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        childElementBinders["ad:supported-value"] =
            object : ChildElementBinder<SupportedValuesContainerAdTypeDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    value: SupportedValuesContainerAdTypeDraft
                ) {


                    // The list is created on the first child only, so a container with no
                    // ad:supported-value children ends with null rather than an empty list.
                    if (value.supportedValues == null) {
                        value.supportedValues = mutableListOf();
                    }
                    // The SupportedValue adapter reads the child's attributes and content, and the
                    // caller's endElement closes it afterwards. Children are appended in document
                    // order, so three children give a list of three in that order.
                    value.supportedValues!!.add(config.getTypeAdapter(SupportedValue::class.java).fromXml(reader, config));
                }
            }
    }


    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SupportedValuesContainerAdType? {

        // Attributes and children can arrive in any order, so values collect in a mutable draft
        // before the immutable result is built.
        val value = SupportedValuesContainerAdTypeDraft()

        // Attributes belong to the start tag and must be consumed before any child element is
        // begun, which is why this loop runs first.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            attributeBinder?.let {
                attributeBinder.fromXml(reader, config, value)
            } ?: run {

                // Names starting with xmlns are namespace declarations and are exempt from the
                // strict unread-attribute check.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field " +
                            "in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build()." )
                }

                // Skip value if no attribute binder could be found for a name
                reader.skipAttributeValue()
            }
        }

        // Runs until neither a child element nor text follows, which marks the end of this
        // element's content.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, value)
                    // Closes the child that beginElement opened, after its binder has read it.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field " +
                                "in your java class to map this xml attribute? Otherwise you can turn this error message off with " +
                                "TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }

                    // Consumes the unknown child through its closing tag so the loop resumes at
                    // the next sibling.
                    reader.skipRemainingElement()
                }
                continue
            }


            // Text directly inside the container has no field to go to. Strict mode rejects it;
            // otherwise it is dropped.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field " +
                            "in your java class to map the xml element's text content? Otherwise you can turn this error message off with " +
                            "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
                continue
            }

            break;
        }



        // Absent attributes pass null explicitly, so the data class defaults are not applied here.
        // For example, a document without search-param yields null, not "unsupported".
        return SupportedValuesContainerAdType(
            searchParam = value.searchParam,
            write = value.write,
            supportedValues = value.supportedValues,
        )
    }

    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: SupportedValuesContainerAdType?,
        elementName: String?
    ) {
        // A null value produces no output at all, not even an empty element.
        if (value == null) {
            return
        }

        if (elementName == null) {
            // Falls back to a fixed tag when the caller gives no name.
            writer.beginElement("supportedValuesContainerAdType")
        } else {
            writer.beginElement(elementName)
        }

        // Attributes are written before any child, while the start tag is still open. Null fields
        // are omitted rather than written empty.
        if (value.searchParam != null) {
            try {
                val converter = config.getTypeConverter(String::class.java)
                val v = converter.write(value.searchParam)
                writer.attribute("search-param", v)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.write != null) {
            try {
                val converter = config.getTypeConverter(String::class.java)
                val v = converter.write(value.write)
                writer.attribute("write", v)
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.supportedValues != null) {
            for (v in value.supportedValues) {
                // Each item is written under the ad:supported-value tag that fromXml looks up, so
                // the list reads back in the same order.
                config.getTypeAdapter(SupportedValue::class.java).toXml(writer, config, v, "ad:supported-value")
            }
        }


        writer.endElement()
    }

    /**
     * Mutable holder for fields collected during one fromXml call. Each call creates its own, so
     * no per-document state stays on the adapter.
     */
    class SupportedValuesContainerAdTypeDraft {
        var searchParam: String? = null
        var write: String? = null
        var supportedValues : MutableList<SupportedValue>? = null
    }
}
