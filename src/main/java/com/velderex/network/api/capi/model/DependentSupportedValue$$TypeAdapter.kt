/*
 * Converts between DependentSupportedValue objects and XML with TikXml. Reading maps two child
 * elements, each to a single field of a mutable holder. attr:supported-value is parsed by the
 * SupportedValue adapter and attr:dependent-attribute by the DependentAttributeContainer adapter,
 * both looked up in the config for each child. Attributes and text are never mapped. Writing hands
 * each non-null field back to the same adapters under the same tag names.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `DependentSupportedValue$$TypeAdapter` : TypeAdapter<DependentSupportedValue> {

    private val childElementBinders =
        HashMap<String,com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentSupportedValueHolder>>()

    init {
        // The tag attr:dependent-attribute holds a DependentAttributeContainer, not a
        // DependentAttribute, so the supported values nested under it are read by the container
        // adapter.
        childElementBinders["attr:dependent-attribute"] =
                object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentSupportedValueHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentSupportedValueHolder
                    ) {
                        // This is a plain assignment, not an append, so if the tag appears twice
                        // the later one replaces the earlier.
                        value.dependentAttributeContainer = config.getTypeAdapter(DependentAttributeContainer::class.java).fromXml(
                                reader,
                            config
                        ) as DependentAttributeContainer
                    }
                }
        childElementBinders["attr:supported-value"] =
                object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentSupportedValueHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentSupportedValueHolder
                    ) {
                        // As above, a repeated attr:supported-value keeps only the last one read.
                        value.supportedValue = config.getTypeAdapter(SupportedValue::class.java).fromXml(
                                reader,
                            config
                        ) as SupportedValue
                    }
                }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): DependentSupportedValue {

        val value = DependentSupportedValueHolder()

        // Read attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // No attribute is mapped for this type. With exceptionOnUnreadXml on, every non-xmlns
            // attribute throws; otherwise each one is skipped.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                // ignore XML namespace attributes
                throw IOException(
                    "Could not map the xml attribute with the name '" +
                            attributeName + "' at path " + reader.path +
                            " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                // Jump to the next attributeBinder since the value
                // of this attribute not be read because
                // exceptionOnUnreadXml() is set to false
                reader.skipAttributeValue()
            }
        }

        // Elements and text may alternate inside the element, so reading repeats until neither
        // remains.
        do {
            // read child elements
            while (reader.hasElement()) {
                // it is important to jump into the element first
                reader.beginElement()
                val elementTagName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementTagName]
                if (childElementBinder != null) {
                    // The nested adapters stop before the child's end tag, and the endElement
                    // right after this call closes it before the next sibling is read.
                    childElementBinder.fromXml(reader, config, value)

                    // Instead of expecting/enforcing that the children read themselves till the
                    // END_TAG this is implemented here.
                    reader.endElement()

                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" +
                                elementTagName + "> at path '" + reader.getPath() +
                                "' to java class. Have you annotated such a field in your java" +
                                " class to map this xml attribute? Otherwise you can turn this error message off with " +
                                "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )

                } else {
                    // Children will not be handled, that's why we are jumping over all child elements
                    // of this element
                    reader.skipRemainingElement()

                }
            }

            if (reader.hasTextContent()) { // this is for elements like <number>12</number>. Here "12" would be the content

                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" +
                                reader.getPath() +
                                " to java class. Have you annotated such a field in your java" +
                                " class to map the xml element's text content? Otherwise you can turn this error message off with " +
                                "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // Text-content will not be handled, that's why we are jumping over it
                    reader.skipTextContent()
                }
            }
        } while (reader.hasElement() || reader.hasTextContent())

        // Either field stays null if its child element was absent.
        return DependentSupportedValue(
            supportedValue = value.supportedValue,
            dependentAttributeContainer = value.dependentAttributeContainer
        )
    }

    /**
     * Writes nothing for a null value. It writes dependent-attribute before supported-value, but
     * fromXml accepts them in either order, so the written order does not affect reading.
     */
    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: DependentSupportedValue?,
        elementName: String?
    ) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("dependentSupportedValue")
            } else {
                writer.beginElement(elementName)
            }

            // Elements
            if (value.dependentAttributeContainer != null) {
                config.getTypeAdapter(DependentAttributeContainer::class.java).toXml(
                    writer,
                    config,
                        value.dependentAttributeContainer,
                    "attr:dependent-attribute"
                )
            }
            if (value.supportedValue != null) {
                config.getTypeAdapter(SupportedValue::class.java).toXml(
                    writer,
                    config,
                        value.supportedValue,
                    "attr:supported-value"
                )
            }
            writer.endElement()
        }
    }

    /**
     * Mutable staging object; each binder overwrites one of its two fields.
     */
    internal class DependentSupportedValueHolder {
        var supportedValue: SupportedValue? = null
        var dependentAttributeContainer: DependentAttributeContainer? = null
    }

}
