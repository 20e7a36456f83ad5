/*
 * Reads and writes EnquiryFormResponseBodyCapi as XML through TikXml. fromXml first handles the
 * root's attributes, then walks its children, sending each named child to a binder from
 * childElementBinders that stores its text in a per-call ValueHolder, and finally builds the
 * immutable data class from that holder. toXml goes the other way: it opens the root element,
 * declares the reply namespace, and writes the one optional child. Whether unknown attributes,
 * elements and text throw or are skipped depends on config.exceptionOnUnreadXml().
 */
package com.ebay.app.domain.vip.api.model.enquiryform

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/** TikXml TypeAdapter for [EnquiryFormResponseBodyCapi]. */
class `EnquiryFormResponseBodyCapi$$TypeAdapter` : TypeAdapter<EnquiryFormResponseBodyCapi> {
    /**
     * Mutable holder filled by the binders while parsing, because the data class can only be built
     * once all children are read; fromXml creates a new one on each call.
     */
    internal class ValueHolder {
        var value: String? = null
    }

    private val childElementBinders: MutableMap<String?, ChildElementBinder<ValueHolder?>?> =
        HashMap()

    init {

        // Binder for the hashed email child. It is registered once per adapter instance and reused
        // by every fromXml call.
        childElementBinders["reply:hashed-user-email-hex"] =
            object : ChildElementBinder<ValueHolder?> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, parent: ValueHolder?) {
                    // Attributes on the child element are never mapped. Names starting with xmlns
                    // are always skipped, and any other name throws only when exceptionOnUnreadXml
                    // is on.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '$attributeName' at path ${reader.path}")
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    try {
                        parent!!.value =
                            config.getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        // A missing converter is rethrown unwrapped, so a configuration error
                        // stays distinct from a read failure, which is wrapped in IOException.
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): EnquiryFormResponseBodyCapi {
        val valueHolder = ValueHolder()

        // Reading attributes
        while (reader.hasAttribute()) {
            // Attributes on the root follow the same rule as in the binder: xmlns attributes are
            // skipped, and others throw or are skipped depending on the config.
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '$attributeName'" +
                            " at path ${reader.path}" +
                            " to java class. Have you annotated such a field in your java class" +
                            " to map this xml attribute?" +
                            " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                reader.skipAttributeValue()
            }
        }

        // Read elements and text content
        while (true) {
            // The loop handles one child element or text run per pass and stops when the reader
            // reports neither. Opening and closing the root element itself is left to the caller.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, valueHolder)
                    // The binder has consumed the text content, so closing here returns the reader
                    // to the root's level for the next pass.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <$elementName>" +
                                    " at path '${reader.path}'" +
                                    " to java class. Have you annotated such a field in your java class" +
                                    " to map this xml attribute?" +
                                    " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // beginElement was already called, so the rest of this unknown element,
                        // including its nested content, must be skipped to stay in step.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '${reader.path}" +
                                " to java class. Have you annotated such a field in your java class" +
                                " to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // If the child never appeared, hashedEmail stays null.
        return EnquiryFormResponseBodyCapi(
            hashedEmail = valueHolder.value
        )
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: EnquiryFormResponseBodyCapi?,
        typeName: String?
    ) {
        // A null value writes nothing at all, not even an empty root element.
        if (value != null) {
            // A caller-supplied typeName replaces the default root tag. The namespace and child
            // are written the same way in either case.
            if (typeName == null) {
                writer.beginElement("reply-to-ad")
            } else {
                writer.beginElement(typeName)
            }
            // The namespace is declared on the root so that the prefixed child tag below resolves
            // to the reply namespace.
            writer.namespace("reply", "http://www.marketplace.example/schema/reply/v1")

            // The child is omitted when hashedEmail is null, so writing and then reading back
            // gives null again.
            if (value.hashedEmail != null) {
                writer.beginElement("reply:hashed-user-email-hex")
                if (value.hashedEmail != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java)
                                .write(value.hashedEmail)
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
}
