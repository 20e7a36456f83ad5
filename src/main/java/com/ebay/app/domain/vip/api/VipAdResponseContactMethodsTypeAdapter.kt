/*
 * Converts VipAdResponseContactMethods to and from XML with TikXml. The container element has no
 * mapped attributes, so fromXml skips or rejects each attribute. It then hands each
 * ad:contact-method child to the VipAdResponseContactMethod adapter through the single child
 * binder and collects the results in a ContactMethodsFields holder. toXml writes the list back as
 * repeated ad:contact-method children inside ad:contact-methods or a tag named by the caller.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponseContactMethods$$TypeAdapter` : TypeAdapter<VipAdResponseContactMethods> {
    /**
     * Single entry, ad:contact-method; any other child name is treated as unknown.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ContactMethodsFields>> = HashMap()

    init {
        // Invoked for each ad:contact-method child; the nested adapter reads its content and
        // fromXml closes the element afterwards.
        childElementBinders["ad:contact-method"] = object : ChildElementBinder<ContactMethodsFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, instance: ContactMethodsFields) {
                // Lazy creation keeps contactMethods null when no child appears.
                if (instance.contactMethods == null) {
                    instance.contactMethods = ArrayList()
                }

                instance.contactMethods!!.add(
                    config.getTypeAdapter(VipAdResponseContactMethod::class.java)
                        .fromXml(reader, config)
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseContactMethods {
        val contactMethodsFields: ContactMethodsFields = ContactMethodsFields()

        // With no attribute binders, every attribute reaches this skip-or-throw path; xmlns
        // declarations are always let through.
        loop@ while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml()) {
                if (!attributeName.startsWith("xmlns")) {
                    throw IOException(
                        "Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
                                " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
            }
            reader.skipAttributeValue()
        }

        // Reads child nodes until neither an element nor text is left in the container.
        loop@ while (true) {
            if (!reader.hasElement()) {
                if (reader.hasTextContent()) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element's text content at path '" + reader.getPath() +
                                    " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with " +
                                    "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Stray text in the container is discarded when unread XML is allowed.
                    reader.skipTextContent()
                } else {
                    break
                }
            } else {
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder: ChildElementBinder<ContactMethodsFields>? = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, contactMethodsFields)
                    // Closes the ad:contact-method child once the nested adapter has read it.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> at path '" +
                                    reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Skips the whole unknown child, so the loop resumes at its next sibling.
                    reader.skipRemainingElement()
                }
            }
        }

        // Three ad:contact-method children give a list of three in document order; none gives
        // null.
        return VipAdResponseContactMethods(contactMethodsFields.contactMethods)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: VipAdResponseContactMethods?,
        elementName: String?
    ) {
        // A null value writes nothing.
        if (value != null) {
            if (elementName == null) {
                writer.beginElement("ad:contact-methods")
            } else {
                writer.beginElement(elementName)
            }

            // Each list entry becomes one ad:contact-method child; a null list leaves the
            // container element empty.
            if (value.contactMethods != null) {
                for (contactMethodsElement in value.contactMethods) {
                    config.getTypeAdapter(VipAdResponseContactMethod::class.java)
                        .toXml(writer, config, contactMethodsElement, "ad:contact-method")
                }
            }

            writer.endElement()
        }
    }

    /**
     * Mutable holder the child binder appends to during one fromXml call.
     */
    private class ContactMethodsFields {
        var contactMethods: MutableList<VipAdResponseContactMethod>? = null
    }
}
