/*
 * Converts ad:property elements to and from VipApiAdExtendedProperty using TikXml. fromXml reads
 * attributes and then child elements and text. It routes the localized-label attribute and each
 * ad:value child through the binders registered in init into a PropertyHolder. Once the element's
 * content is used up, it builds the immutable model from that holder. Each ad:value child is
 * parsed and written by the adapter the config supplies for VipApiExtendValue. The group adapter
 * reaches this class the same way for its ad:property children and closes each property element
 * after fromXml returns.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipApiAdExtendedProperty$$TypeAdapter` : TypeAdapter<VipApiAdExtendedProperty> {

    /**
     * Only localized-label is mapped as an attribute and only ad:value as a child. Every other
     * name goes to the strict-mode checks in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<PropertyHolder>> = HashMap()
    private val childElementBinders: MutableMap<String, ChildElementBinder<PropertyHolder>> = HashMap()

    init {
        attributeBinders.put("localized-label", object : AttributeBinder<PropertyHolder> {
            override fun fromXml(reader: XmlReader, typeConverterProvider: TikXmlConfig, value: PropertyHolder) {
                try {
                    // The config's String converter turns the attribute text into the holder's
                    // name.
                    value.name = typeConverterProvider.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch(e: TypeConverterNotFoundException) {
                    // A converter lookup failure passes through untouched, while any other
                    // exception is wrapped as an IOException.
                    throw e
                } catch(e: Exception) {
                    throw IOException(e)
                }
            }
        })
        childElementBinders.put("ad:value", object : ChildElementBinder<PropertyHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: PropertyHolder) {

                // Created lazily. For <ad:property localized-label="X"/> with no children, values
                // remains null. With two ad:value children the list holds two entries in document
                // order.
                val values = value.values ?: run {
                    val list = ArrayList<VipApiExtendValue>()
                    value.values = list
                    list
                }

                // The value adapter reads from inside the <ad:value> element that is already open.
                // The loop in fromXml ends that element afterwards.
                values.add(config.getTypeAdapter(VipApiExtendValue::class.java).fromXml(reader, config))
            }

        })
    }

    /**
     * Expects the reader to be inside an opened ad:property element and leaves closing it to the
     * caller.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipApiAdExtendedProperty {

        val result = PropertyHolder()


        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder: AttributeBinder<PropertyHolder>? = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, result)
            } else {

                // An unknown attribute fails only in strict mode, and never when its name starts
                // with xmlns.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
                            " to java class." +
                            " Have you annotated such a field in your java class to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }

                // Skipping the value keeps the reader aligned for the next attribute name.
                reader.skipAttributeValue()
            }
        }

        // Child elements and text content may alternate, so keep reading until neither is left
        while (true) {
            if (reader.hasElement()) {
                // The child is opened before lookup, so both branches below start from inside it.
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder: ChildElementBinder<PropertyHolder>? = childElementBinders[elementName]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, result)
                    reader.endElement()
                } else {

                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() +
                                "' to java class." +
                                " Have you annotated such a field in your java class to map this xml attribute?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }

                    // Without strict mode an unrecognised child is discarded along with its whole
                    // subtree.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {

                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() +
                            " to java class." +
                            " Have you annotated such a field in your java class to map the xml element's text content?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }

                // Stray text inside a property is ignored unless strict mode is on.
                reader.skipTextContent()
            } else {
                break
            }
        }

        // Fields not seen in the XML stay null in the resulting model.
        return VipApiAdExtendedProperty(
                name = result.name,
                values = result.values
        )
    }

    /**
     * A null value produces no output. Otherwise the method writes a complete element, including
     * its end tag.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipApiAdExtendedProperty?, elementName: String?) {
        value?.let {

            // The default tag is used only when the caller passes no elementName.
            if (elementName == null) {
                writer.beginElement("ad:property")
            } else {
                writer.beginElement(elementName)
            }

            // The attribute is written only for a non-null name, and it goes through the same
            // String converter used for reading.
            if (value.name != null) {
                try {
                    writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.name as String))
                } catch(e: TypeConverterNotFoundException) {
                    throw e
                } catch(e: Exception) {
                    throw IOException(e)
                }
            }

            // Each entry is written under the ad:value tag, in list order. A null list writes no
            // children.
            value.values?.let {
                var i = 0
                val size = value.values!!.size
                while (i < size) {
                    val childValue = value.values!![i]
                    config.getTypeAdapter(VipApiExtendValue::class.java).toXml(writer, config, childValue, "ad:value")
                    i++
                }
            }
            writer.endElement()
        }
    }

    // Collects parsed values until the immutable model can be built
    internal class PropertyHolder {
        var name: String? = null
        /**
         * This stays null until the first ad:value child is bound.
         */
        var values: MutableList<VipApiExtendValue>? = null
    }
}
