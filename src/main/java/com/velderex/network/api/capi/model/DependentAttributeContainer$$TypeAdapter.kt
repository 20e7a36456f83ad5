/*
 * Converts between DependentAttributeContainer objects and XML with TikXml. The type maps no
 * attributes, so reading only collects attr:supported-value children. Each child is parsed by the
 * SupportedValue adapter from the config and appended to a list in a mutable holder, which is then
 * copied into the immutable result. Writing puts one attr:supported-value element per list entry
 * inside a single enclosing element.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `DependentAttributeContainer$$TypeAdapter` : TypeAdapter<DependentAttributeContainer> {

    /**
     * This is the only lookup table here; there is no attribute table because the model declares
     * no attributes.
     */
    private val childElementBinders =
        HashMap<String,com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentAttributeContainerHolder>>()

    init {
        childElementBinders["attr:supported-value"] =
                object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentAttributeContainerHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentAttributeContainerHolder
                    ) {
                        // The list is created on the first matching child, so no children leaves
                        // the field null. Two attr:supported-value children, for example, give a
                        // two-entry list in document order.
                        if (value.supportedValues == null) {
                            value.supportedValues = ArrayList<SupportedValue>()
                        }
                        value.supportedValues!!.add(
                            config.getTypeAdapter(SupportedValue::class.java).fromXml(
                                reader,
                                config
                            ) as SupportedValue
                        )
                    }
                }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): DependentAttributeContainer {

        val value = DependentAttributeContainerHolder()

        // Read attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // With exceptionOnUnreadXml on, any attribute other than an xmlns declaration fails
            // the parse, since none is mapped. With it off, every attribute is skipped.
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
        // remains; unmatched children and any text are rejected or skipped according to
        // exceptionOnUnreadXml.
        do {
            // read child elements
            while (reader.hasElement()) {
                // it is important to jump into the element first
                reader.beginElement()
                val elementTagName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementTagName]
                if (childElementBinder != null) {
                    // The nested SupportedValue adapter stops before the child's end tag, and the
                    // endElement right after it closes that tag so the next sibling can be read.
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

            // No text content is mapped for this type, so text here is either an error or
            // discarded.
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

        // If no attr:supported-value child was seen, the list stays null.
        return DependentAttributeContainer(
            supportedValues = value.supportedValues
        )
    }

    /**
     * Writes nothing for a null value. The DependentSupportedValue adapter calls this with
     * attr:dependent-attribute as the element name; the default name applies only when none is
     * passed.
     */
    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: DependentAttributeContainer?,
        elementName: String?
    ) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("dependentAttributeContainer")
            } else {
                writer.beginElement(elementName)
            }

            // Elements
            if (value.supportedValues != null) {
                // Entries go out in list order. An empty list produces an element with no
                // children, which reads back as null.
                val itr = value.supportedValues.listIterator()
                while (itr.hasNext()) {
                    val element = itr.next()
                    config.getTypeAdapter(SupportedValue::class.java).toXml(
                        writer,
                        config,
                        element,
                        "attr:supported-value"
                    )
                }
            }
            writer.endElement()
        }
    }

    /**
     * Mutable staging object whose list is appended to by the binder during fromXml.
     */
    internal class DependentAttributeContainerHolder {
        var supportedValues: MutableList<SupportedValue>? = null
    }

}
