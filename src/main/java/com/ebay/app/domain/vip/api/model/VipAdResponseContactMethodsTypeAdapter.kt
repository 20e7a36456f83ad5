/*
 * Maps a contact methods element whose only content is a list of contact method children to and
 * from VipAdResponseContactMethods. fromXml reads no attributes of its own, passes each known
 * child to the adapter the config holds for VipAdResponseContactMethod, collects the results in a
 * builder list and builds the data class from it. toXml writes the wrapper element and hands every
 * list entry back to that adapter along with the child tag name.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseContactMethod
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * TypeAdapter for VipAdResponseContactMethods
 */
class `VipAdResponseContactMethods$$TypeAdapter` : TypeAdapter<VipAdResponseContactMethods> {

    /**
     * Holds the list while reading; it stays null until the first contact method child is found.
     */
    class ContactMethodsBuilder {
        var feature: MutableList<VipAdResponseContactMethod>? = null
    }
    /**
     * The only registered child tag is "ad:contact-method"; fromXml reports or skips anything
     * else.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ContactMethodsBuilder>>()

    init{
        childElementBinders["ad:contact-method"] = object : ChildElementBinder<ContactMethodsBuilder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig, builder: ContactMethodsBuilder) {
                // Because the list is created only here, a wrapper with no contact method children
                // yields a null list, not an empty one.
                if(builder.feature == null){
                    builder.feature = mutableListOf()
                }
                // Each child is parsed by the adapter the config holds for
                // VipAdResponseContactMethod and appended, so three children give a three-entry
                // list in document order.
                builder.feature!!.add(typeConverterConfig.getTypeAdapter(VipAdResponseContactMethod::class.java).fromXml(reader, typeConverterConfig))
            }
        }
    }

    /**
     * Returns an instance of the VipAdResponseContactMethods from the provided XML.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverterConfig: TikXmlConfig): VipAdResponseContactMethods {
        val b = ContactMethodsBuilder()

        // No attribute binders exist, so every attribute on the wrapper is rejected in strict mode
        // or skipped; xmlns declarations are always skipped.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (typeConverterConfig.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + name + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Elements and text content may alternate, so keep reading until neither is left
        while (true) {
            // Children are read in runs separated by text; after each run, the text check decides
            // whether to go on or stop.
            while (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val childElementBinder = childElementBinders[name]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverterConfig, b)
                    // Closes the child after its adapter has read it; skipped children are
                    // consumed by skipRemainingElement instead.
                    reader.endElement()
                } else if (typeConverterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            }

            // Loose text inside the wrapper is never stored.
            if(reader.hasTextContent()){
                if(typeConverterConfig.exceptionOnUnreadXml()){
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else{
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        return VipAdResponseContactMethods(
            feature = b.feature
        )
    }

    /**
     * Writes a element for VipAdResponseContactMethods
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverterConfig: TikXmlConfig, contactMethods: VipAdResponseContactMethods?, elementName: String?) {
        // A null wrapper writes nothing.
        if (contactMethods == null) {
            return
        }

        // The caller's tag name takes precedence over the default wrapper tag.
        if (elementName == null) {
            writer.beginElement("ad:contact-methods")
        } else {
            writer.beginElement(elementName)
        }

         if (contactMethods.feature != null) {
            for (element in contactMethods.feature!!) {
                // Each entry is written under "ad:contact-method", the same tag that fromXml
                // registers for its children.
                typeConverterConfig.getTypeAdapter(VipAdResponseContactMethod::class.java).toXml(writer, typeConverterConfig, element, "ad:contact-method")
            }
        }

        // A null list and an empty list both leave an empty wrapper element here.
        writer.endElement()
    }


}
