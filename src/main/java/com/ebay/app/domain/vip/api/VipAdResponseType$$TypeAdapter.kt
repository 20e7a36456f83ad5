/*
 * Maps the ad:type XML element to and from VipAdResponseType, whose only data is the text of a
 * nested ad:value child. fromXml collects that text into a VipAdResponseTypeHolder via the binder
 * registered in childElementBinders and builds the data class only after the element's content is
 * exhausted; toXml writes the same structure back. When TikXmlConfig.exceptionOnUnreadXml is on,
 * unmapped attributes (other than xmlns declarations), child elements and loose text raise
 * IOException; otherwise they are skipped.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

open class `VipAdResponseType$$TypeAdapter` : TypeAdapter<VipAdResponseType> {

    /**
     * Lookup from child tag name to the code that reads it; ad:value is the sole entry.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<VipAdResponseTypeHolder>>()

    init {
        childElementBinders["ad:value"] = object: ChildElementBinder<VipAdResponseTypeHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverters: TikXmlConfig, value: VipAdResponseTypeHolder) {
                this.readValue(reader, typeConverters, value)
            }

            @Throws(IOException::class)
            private fun readValue(reader: XmlReader, typeConverters: TikXmlConfig, value: VipAdResponseTypeHolder) {

                // ad:value carries no mapped attributes, so each one is either rejected in strict
                // mode (unless it is an xmlns declaration) or skipped to reach the text content.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // Text content of ad:value
                try {
                    // The raw text is run through the registered String converter; converter
                    // lookup failures pass through as they are, and anything else the converter
                    // throws becomes an IOException.
                    value.value = typeConverters.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader?, typeConverters: TikXmlConfig?): VipAdResponseType {
        val value = VipAdResponseTypeHolder()
        // No attribute of ad:type is mapped; xmlns-prefixed ones are tolerated even in strict
        // mode.
        while (reader!!.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (typeConverters!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' " +
                        "at path " + reader.getPath() + " to java class. Have you annotated such" +
                        " a field in your java class to map this xml attribute?" +
                        " Otherwise you can turn this " +
                        "error message off with " +
                        "TikXml.Builder().exceptionOnUnreadXml(false).build()" +
                        ".")
            }
            reader.skipAttributeValue()
        }

        // Each iteration consumes one child element or one run of text; the loop stops when the
        // reader reports neither, at the end of ad:type's content. For example
        // <ad:type><ad:value>foo</ad:value><extra/></ad:type> yields value "foo" in lenient mode
        // and an IOException at <extra> in strict mode.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val nextElementName = reader.nextElementName()
                val elementBinder = childElementBinders[nextElementName]
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, typeConverters, value)
                    // Only bound children are closed here; the skip branch below consumes its
                    // element's end itself.
                    reader.endElement()
                } else {
                    if (typeConverters!!.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to map this xml attribute?" + " Otherwise you can turn this error message off with TikXml.Builder()" + ".exceptionOnUnreadXml" + "(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }

            } else if (reader.hasTextContent()) {
                //Throw exception here if not ignore
                if (typeConverters!!.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the " + "xml element's text content at path '" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this " + "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".")
                } else {
                    reader.skipTextContent()
                }

            } else {
                break
            }
        }

        // value stays null unless an ad:value child was read.
        return VipAdResponseType(value = value.value)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter?, typeConverters: TikXmlConfig?, objectTikXml: VipAdResponseType?, elementName: String?) {
        if (objectTikXml != null) {
            if (elementName == null) {
                // Falls back to the ad:type tag when the caller supplies no element name.
                writer!!.beginElement("ad:type")
            } else {
                writer!!.beginElement(elementName)
            }
            // Text content of ad:value
            if (objectTikXml.value != null) {
                // The child is written only for a non-null value, so a null round-trips as an
                // empty ad:type.
                writer.beginElement("ad:value")
                if (objectTikXml.value != null) {
                    try {
                        writer.textContent(typeConverters!!.getTypeConverter(String::class.java).write(objectTikXml.value))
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
     * Holds the parsed text until fromXml copies it into the immutable VipAdResponseType.
     */
    class VipAdResponseTypeHolder {

        var value: String? = null
    }

}
