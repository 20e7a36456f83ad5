/*
 * Converts between DependentAttribute objects and XML with the TikXml library. Reading fills a
 * mutable DependentAttributeHolder through two lookup tables built once in init. Three string
 * attributes are matched by name, and each attr:dependent-supported-value child is handed to the
 * DependentSupportedValue adapter taken from the config and appended to a list. The filled holder
 * is then copied into an immutable DependentAttribute. Writing does the reverse: it puts the
 * non-null attributes on the start tag, then writes one child per list entry through the same
 * nested adapter.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `DependentAttribute$$TypeAdapter` : TypeAdapter<DependentAttribute> {

    /**
     * Maps an attribute name, compared as an exact string with the name the reader reports, to the
     * code that parses its value into the holder. The table is filled once in init and only read
     * afterwards, so one adapter instance serves every parse.
     */
    private val attributeBinders =
        HashMap<String,com.tickaroo.tikxml.typeadapter.AttributeBinder<DependentAttributeHolder>>()
    /**
     * Maps a child element's tag name, including its attr: prefix as written in the key, to the
     * code that reads that child into the holder.
     */
    private val childElementBinders =
        HashMap<String,com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentAttributeHolder>>()

    init {
        attributeBinders["name"] =
                object : com.tickaroo.tikxml.typeadapter.AttributeBinder<DependentAttributeHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentAttributeHolder
                    ) {
                        // A missing String converter is rethrown unchanged, so the caller sees it
                        // as a configuration problem. Any other failure from the converter or the
                        // reader is wrapped in IOException, the checked type that fromXml
                        // declares.
                        try {
                            value.name =
                                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                        } catch (e1: TypeConverterNotFoundException) {
                            throw e1
                        } catch (e1: Exception) {
                            throw IOException(e1)
                        }

                    }
                }
        // Same pattern as name: the raw value passes through the String converter into
        // dependentName, and localized-label below works the same way.
        attributeBinders["dependent-name"] =
                object : com.tickaroo.tikxml.typeadapter.AttributeBinder<DependentAttributeHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentAttributeHolder
                    ) {
                        try {
                            value.dependentName =
                                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                        } catch (e1: TypeConverterNotFoundException) {
                            throw e1
                        } catch (e1: Exception) {
                            throw IOException(e1)
                        }

                    }
                }
        attributeBinders["localized-label"] =
                object : com.tickaroo.tikxml.typeadapter.AttributeBinder<DependentAttributeHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentAttributeHolder
                    ) {
                        try {
                            value.localizedLabel =
                                        config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                        } catch (e1: TypeConverterNotFoundException) {
                            throw e1
                        } catch (e1: Exception) {
                            throw IOException(e1)
                        }

                    }
                }
        childElementBinders["attr:dependent-supported-value"] =
                object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DependentAttributeHolder> {
                    override fun fromXml(
                        reader: XmlReader,
                        config: TikXmlConfig,
                        value: DependentAttributeHolder
                    ) {
                        // The list is created on the first matching child, so XML with no such
                        // children leaves the field null rather than empty. Each further child is
                        // appended, keeping document order; three children give a three-entry list
                        // in the order they appeared.
                        if (value.dependentSupportedValues == null) {
                            value.dependentSupportedValues = ArrayList<DependentSupportedValue>()
                        }
                        // The list is non-null here because the check above has just created it if
                        // needed. The nested adapter reads the child's attributes and content but
                        // not its end tag, which the caller closes.
                        value.dependentSupportedValues!!.add(
                            config.getTypeAdapter(DependentSupportedValue::class.java).fromXml(
                                reader,
                                config
                            ) as DependentSupportedValue
                        )
                    }
                }
    }

    /**
     * Expects the reader to be inside the start tag, with the attributes not yet consumed.
     * Attributes are read first, then child elements and text until none remain. The enclosing end
     * tag is left for the caller, just as this adapter closes its own children's end tags.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): DependentAttribute {

        // The holder collects values in whatever order the XML presents them, because the
        // immutable result can only be built once every field is known.
        val value = DependentAttributeHolder()

        // Read attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributBinder = attributeBinders[attributeName]
            // A known name is parsed. An unknown name throws only when exceptionOnUnreadXml is on
            // and the name does not start with xmlns, so namespace declarations never fail the
            // parse. In every other case the value is skipped so the reader can move on to the
            // next attribute.
            if (attributBinder != null) {
                attributBinder.fromXml(reader, config, value)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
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

        // This loops because elements and text can alternate in mixed content. For
        // <x><a/>text<b/></x>, the inner while reads <a/>, the text check handles the text, and
        // the do-while condition sends control back to read <b/>.
        do {
            // read child elements
            while (reader.hasElement()) {
                // it is important to jump into the element first
                reader.beginElement()
                // The beginElement call above must come first, because it steps into the child's
                // start tag so that its name can be read and its attributes are next for the
                // nested adapter.
                val elementTagName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementTagName]
                // Only attr:dependent-supported-value has a binder. Any other child either aborts
                // the parse or is skipped together with all its descendants, depending on
                // exceptionOnUnreadXml.
                if (childElementBinder != null) {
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

            // This type maps no text content, so text directly inside the element is either an
            // error or discarded.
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

        // Fields never seen in the XML stay null, and a missing list is passed on as null, not as
        // an empty list.
        return DependentAttribute(
            name = value.name,
            dependentName = value.dependentName,
            localizedLabel = value.localizedLabel,
            dependentSupportedValues = value.dependentSupportedValues
        )
    }

    /**
     * Writes nothing for a null value, not even an empty element. The element name defaults to
     * dependentAttribute only when the caller passes none.
     */
    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: DependentAttribute?,
        elementName: String?
    ) {
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("dependentAttribute")
            } else {
                writer.beginElement(elementName)
            }

            // Attributes
            if (value.name != null) {

                // Each attribute is written only when it is non-null, so a null field and an
                // absent attribute round-trip to each other. All attributes go out before any
                // child element because they belong to the start tag.
                try {
                    writer.attribute(
                        "name",
                        config.getTypeConverter(String::class.java).write(value.name)
                    )
                } catch (e1: TypeConverterNotFoundException) {
                    throw e1
                } catch (e1: Exception) {
                    throw IOException(e1)
                }

            }
            if (value.dependentName != null) {

                try {
                    writer.attribute(
                        "dependent-name",
                        config.getTypeConverter(String::class.java).write(value.dependentName)
                    )
                } catch (e1: TypeConverterNotFoundException) {
                    throw e1
                } catch (e1: Exception) {
                    throw IOException(e1)
                }

            }
            if (value.localizedLabel != null) {

                try {
                    writer.attribute(
                        "localized-label",
                        config.getTypeConverter(String::class.java).write(value.localizedLabel)
                    )
                } catch (e1: TypeConverterNotFoundException) {
                    throw e1
                } catch (e1: Exception) {
                    throw IOException(e1)
                }

            }

            // Elements
            if (value.dependentSupportedValues != null) {
                // Entries are written in list order, each as an attr:dependent-supported-value
                // element, and reading appends them in that same order. An empty list writes no
                // children and so reads back as null.
                val itr = value.dependentSupportedValues.listIterator()
                while (itr.hasNext()) {
                    val element = itr.next()
                    config.getTypeAdapter(DependentSupportedValue::class.java).toXml(
                        writer,
                        config,
                        element,
                        "attr:dependent-supported-value"
                    )
                }
            }
            writer.endElement()
        }
    }

    /**
     * Mutable staging object for fromXml. Its fields start null and the binders set them as
     * matching attributes and children are met.
     */
    internal class DependentAttributeHolder {

        var name: String? = null
        var dependentName: String? = null
        var localizedLabel: String? = null
        var dependentSupportedValues: MutableList<DependentSupportedValue>? = null
    }

}
