/*
 * Reads and writes the ad:contact-methods wrapper, whose only mapped content is a list of
 * ad:contact-method children. Parsing skips or rejects attributes and stray text. Each recognised
 * child goes to a binder that delegates to the registry's VipContactMethod adapter and appends the
 * result to the holder's list. Writing emits the wrapper tag and hands each entry back to that
 * same adapter under the child tag name.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `VipContactMethods$$TypeAdapter` : TypeAdapter<VipContactMethods> {

    override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig): VipContactMethods {
        val holder = ContactMethodsHolder()

        // No attributes are mapped here; each one is skipped unless strict mode is on and its name
        // does not start with xmlns.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            // No attribute reader found. Attribute value will be skipped.
            if (typeConverterRegistry.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                        + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Only ad:contact-method has a binder. The binder parses the child's body, and
                // this loop then closes that child with endElement.
                if (childElementBinders.containsKey(elementName)) {
                    childElementBinders[elementName]!!.fromXml(reader, typeConverterRegistry, holder)
                    reader.endElement()
                } else {
                    // No child element binder found. Element/Tag will be skipped.
                    if (typeConverterRegistry.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName
                                + "> at path '" + reader.path + "'" + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    // Skips the unknown child and all of its descendants so that parsing continues
                    // at the next sibling.
                    reader.skipRemainingElement()
                }
            } else {
                // Stray text between children is dropped when strict mode is off and is an error
                // when it is on.
                if (reader.hasTextContent() && !typeConverterRegistry.exceptionOnUnreadXml()) {
                    reader.skipTextContent()
                    continue
                } else if (reader.hasTextContent()) {
                    throw IOException(
                        ("Could not map the xml element's text content" + " at path '" + reader.path + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    )
                }
                break
            }
        }
        // feature stays null when no ad:contact-method child appeared. Two such children give a
        // list of size 2, in document order.
        return VipContactMethods(
            feature = holder.contactMethods,
        )
    }

    override fun toXml(
        writer: XmlWriter, typeConverterRegistry: TikXmlConfig, value: VipContactMethods?,
        elementName: String?
    ) {
        if (value == null) {
            return
        }

        if (elementName == null) {
            writer.beginElement("ad:contact-methods")
        } else {
            writer.beginElement(elementName)
        }

        // A null list and an empty list both produce an empty wrapper element.
        if (value.feature != null) {
            val contactMethodsSize = value.feature.size
            for (i in 0 until contactMethodsSize) {
                val entry = value.feature[i]
                // Each entry is written under the fixed ad:contact-method tag, not under whatever
                // default tag the entry adapter would use.
                typeConverterRegistry.getTypeAdapter(VipContactMethod::class.java)
                    .toXml(writer, typeConverterRegistry, entry, "ad:contact-method")
            }
        }
        writer.endElement()
    }

    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in declaration order.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ContactMethodsHolder>> = HashMap()

    class ContactMethodsHolder {
        var contactMethods: MutableList<VipContactMethod>? = null
    }

    init {
        childElementBinders["ad:contact-method"] = object : ChildElementBinder<ContactMethodsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig, holder: ContactMethodsHolder) {
                addContactMethod(reader, typeConverterRegistry, holder)
            }

            fun addContactMethod(reader: XmlReader, typeConverterRegistry: TikXmlConfig, holder: ContactMethodsHolder) {
                // The list is created lazily on the first child, which is why a wrapper without
                // children parses to a null feature.
                if (holder.contactMethods == null) {
                    holder.contactMethods = ArrayList()
                }
                holder.contactMethods!!.add(
                    typeConverterRegistry.getTypeAdapter(
                        VipContactMethod::class.java
                    ).fromXml(reader, typeConverterRegistry)
                )
            }
        }
    }
}
