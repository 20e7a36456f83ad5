/*
 * Converts a status XML element holding one ad:value text child to and from VipAdResponseStatus.
 * Parsing checks the attributes, then dispatches children by name through childElementBinders to
 * fill a StatusHolder. Unknown children and loose text are skipped, or rejected when
 * exceptionOnUnreadXml is on. The single binder reads the child's text through the String type
 * converter. toXml writes the wrapper always and the ad:value child only when value is non-null.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponseStatus$$TypeAdapter` : TypeAdapter<VipAdResponseStatus> {
    /**
     * Holds a single entry, for "ad:value", filled in init and read-only afterwards.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<StatusHolder>> = HashMap()

    @Throws(IOException::class) override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseStatus {
        val holder = StatusHolder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // xmlns attributes are always skipped. Others throw only in strict mode.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute " + "with the name '" + attributeName + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // The binder has read the child's text, and endElement now closes the child
                    // before the next sibling.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element " + "with the tag name <" + name + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // This discards the unknown subtree together with its end tag.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's " + "text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // value is null when no ad:value child appeared. With two such children the later one
        // wins, because the binder overwrites the field.
        return VipAdResponseStatus(holder.value)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseStatus?,
                       elementName: String?) {
        if (value != null) {
            // The default tag is used unless a parent supplies its own name.
            if (elementName == null) writer.beginElement("ad:ad-status") else writer.beginElement(elementName)
            if (value.value != null) {
                writer.beginElement("ad:value")
                if (value.value != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java)!!.write(value.value))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            writer.endElement()
        }
    }

    /**
     * A new holder is made for each fromXml call, so parse state never lives on the adapter.
     */
    internal class StatusHolder {
        var value: String? = null
    }

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<StatusHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: StatusHolder) {
                // Attributes on the ad:value child itself pass only when they are namespace
                // declarations or when strict mode is off.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                try {
                    // The text is stored as converted, for example <ad:value>x</ad:value> gives
                    // "x".
                    value.value = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }
}
