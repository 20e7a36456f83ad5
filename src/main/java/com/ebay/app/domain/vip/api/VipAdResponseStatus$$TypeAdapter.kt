/*
 * Converts between an ad:ad-status XML element and VipAdResponseStatus. Reading fills a mutable
 * VipAdResponseStatusHolder through a table of child-element binders keyed by tag name, then
 * copies the holder into the immutable data class once the element's content runs out. Writing
 * goes the other way, emitting the element and an ad:value child only when the value is set. The
 * TikXmlConfig flag exceptionOnUnreadXml decides whether unexpected attributes, elements or text
 * abort with IOException or are skipped.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

open class `VipAdResponseStatus$$TypeAdapter` : TypeAdapter<VipAdResponseStatus> {

    /**
     * Keyed by the exact qualified tag name; only ad:value is registered, so any other child falls
     * to the unknown-element branch of fromXml.
     */
    private val childElementBinders =
        mutableMapOf<String, ChildElementBinder<VipAdResponseStatusHolder>>()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<VipAdResponseStatusHolder> {
            @Throws(IOException::class)
            override fun fromXml(
                reader: XmlReader,
                typeConverters: TikXmlConfig,
                value: VipAdResponseStatusHolder,
            ) {
                this.readValue(reader, typeConverters, value)
            }

            @Throws(IOException::class)
            private fun readValue(
                reader: XmlReader,
                typeConverters: TikXmlConfig,
                value: VipAdResponseStatusHolder,
            ) {

                // Attributes on ad:value are never mapped: in strict mode each is rejected unless
                // its name starts with xmlns, and otherwise its value is skipped so the reader can
                // move on to the text.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverters.exceptionOnUnreadXml() &&
                        !attributeName.startsWith("xmlns")
                    ) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                // Text content of ad:value
                try {
                    // The text goes through the String converter from the config; a missing
                    // converter propagates unchanged, while any other failure is wrapped in
                    // IOException.
                    value.value =
                        typeConverters.getTypeConverter(String::class.java)
                            .read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader?, typeConverters: TikXmlConfig?): VipAdResponseStatus {
        val value = VipAdResponseStatusHolder()
        // Root attributes have no mapping here, so namespace declarations are skipped silently and
        // any other attribute throws in strict mode.
        while (reader!!.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (typeConverters!!.exceptionOnUnreadXml() &&
                !attributeName.startsWith("xmlns")
            ) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName + "' " + "at path " + reader.getPath() + " to java class. Have you annotated such" + " a field in your java class to map this xml attribute?" + " Otherwise you can turn this " + "error message off with " + "TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".",
                )
            }
            reader.skipAttributeValue()
        }

        // Walks the element's content until neither a child element nor text remains. A bound
        // child is read and then closed with endElement; an unbound child is skipped with
        // skipRemainingElement, which takes its whole subtree. Example:
        // <ad:ad-status><ad:value>foo</ad:value></ad:ad-status> ends with value "foo"; if ad:value
        // occurs twice, the later text overwrites the earlier one.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val nextElementName = reader.nextElementName()
                val elementBinder = childElementBinders[nextElementName]
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, typeConverters, value)
                    reader.endElement()
                } else {
                    if (typeConverters!!.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + nextElementName + "> at path '" + reader.getPath() + "' to java class. " + "Have you annotated such a field in your java class to map this xml attribute?" + " Otherwise you can turn this error message off with TikXml.Builder()" + ".exceptionOnUnreadXml" + "(false).build().",
                        )
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                //Throw exception here if not ignore
                if (typeConverters!!.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the " + "xml element's text content at path '" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element's text content? " + "Otherwise you can turn this " + "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()" + ".",
                    )
                } else {
                    // In lenient mode stray text between children is discarded, so it never
                    // reaches the result.
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // If no ad:value child was seen, the holder keeps null, and so does the result.
        return VipAdResponseStatus(value = value.value)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter?,
        typeConverters: TikXmlConfig?,
        objectTikXml: VipAdResponseStatus?,
        elementName: String?,
    ) {
        // A null object writes nothing at all, not even an empty element.
        if (objectTikXml != null) {
            // Without an explicit name the element falls back to the ad:ad-status tag.
            if (elementName == null) {
                writer!!.beginElement("ad:ad-status")
            } else {
                writer!!.beginElement(elementName)
            }
            // Text content of ad:value
            if (objectTikXml.value != null) {
                // A null value omits ad:value entirely, leaving an empty ad:ad-status that reads
                // back as a null value.
                writer.beginElement("ad:value")
                if (objectTikXml.value != null) {
                    try {
                        writer.textContent(
                            typeConverters!!.getTypeConverter(String::class.java)
                                .write(objectTikXml.value),
                        )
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
     * Mutable scratch object filled during parsing, since the data class's properties are
     * read-only.
     */
    class VipAdResponseStatusHolder {

        var value: String? = null
    }
}
