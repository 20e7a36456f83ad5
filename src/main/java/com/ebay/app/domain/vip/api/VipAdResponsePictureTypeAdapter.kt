/*
 * Reads and writes the pic:picture element for VipAdResponsePicture using TikXml's reader and
 * writer. fromXml first consumes the element's attributes. It then walks the children, sending
 * each pic:link to a binder that fills a mutable PictureHolder, and builds the immutable result
 * from the holder once no element or text is left. Each link is parsed and written by the adapter
 * that the TikXmlConfig returns for VipAdResponsePictureLink. A nested fromXml call does not close
 * its own element; the parent loop calls endElement after the binder returns.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePicture$$TypeAdapter` : TypeAdapter<VipAdResponsePicture> {

    override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig): VipAdResponsePicture {
        val holder = PictureHolder()

        // Attributes are read before any child. In strict mode any attribute not starting with
        // xmlns throws, so xmlns:pic is skipped while an id attribute fails.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName();
            if (xmlConfig.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attrName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue();
        }

        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Lookup is by the exact tag string, prefix included, and only pic:link has a
                // binder.
                val childElementBinder = childElementBinders[elementName];
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, xmlConfig, holder)
                    // The link adapter returns once its content is used up, so the child element
                    // is closed here.
                    reader.endElement()
                    continue
                }
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // In lenient mode an unknown child is skipped whole, with no endElement call here.
                reader.skipRemainingElement()
            } else if (reader.hasTextContent()) {
                if (xmlConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                // No child or text is left, so this element's content is finished; an empty
                // <pic:picture/> yields links = null.
                return VipAdResponsePicture(holder.links)
            }
        }
    }


    override fun toXml(writer: XmlWriter, xmlConfig: TikXmlConfig, value: VipAdResponsePicture?, type: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) {
            return
        }
        // The parent may pass its own tag name; otherwise pic:picture is used.
        val elementName = if (type == null) "pic:picture" else type
        writer.beginElement(elementName)

        val linksHolder = value.links
        // Null links writes no children, while an empty list still writes an empty pic:picture
        // element.
        if (linksHolder != null) {
            for (child in linksHolder) {
                xmlConfig.getTypeAdapter<VipAdResponsePictureLink>(VipAdResponsePictureLink::class.java).toXml(writer, xmlConfig, child, "pic:link")
            }
        }

        writer.endElement()
    }

    private class PictureHolder internal constructor() {
        /**
         * Stays null until the first pic:link is read, so zero links gives null rather than an
         * empty list.
         */
        var links: MutableList<VipAdResponsePictureLink>? = null
    }

    private val childElementBinders = mutableMapOf<String, ChildElementBinder<PictureHolder>>(
        "pic:link" to object : ChildElementBinder<PictureHolder> {
            override fun fromXml(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PictureHolder) {
                readLink(reader, xmlConfig, holder);
            }
        }
)
    /**
     * Each call appends one link in document order, so two pic:link children give a list of two.
     */
    private fun readLink(reader: XmlReader, xmlConfig: TikXmlConfig, holder: PictureHolder) {
        if (holder.links == null) holder.links = arrayListOf()
        val value = xmlConfig.getTypeAdapter<VipAdResponsePictureLink>(VipAdResponsePictureLink::class.java).fromXml(reader, xmlConfig)
        holder.links!!.add(value)
    }
}
