/*
 * Converts a picture XML element to and from VipAdResponsePicture, which holds an ordered list of
 * link children. Each link is handled by the type adapter that the config supplies for
 * VipAdResponsePictureLink. fromXml first deals with the element's attributes. It then walks the
 * children, passing each one whose tag name is in childElementBinders to that binder, which fills
 * a mutable PictureHolder. Unknown children and loose text are skipped, or raise an IOException
 * when exceptionOnUnreadXml is on. toXml writes the same shape back: one wrapper element with one
 * "pic:link" child per entry, in list order.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponsePictureLink
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePicture$$TypeAdapter` : TypeAdapter<VipAdResponsePicture> {
    /**
     * Keys are full prefixed tag names. The map is filled once in init and only read afterwards,
     * and fromXml keeps its parse state in a fresh holder per call, so one adapter instance can
     * serve every parse.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<PictureHolder>> = HashMap()

    @Throws(IOException::class) override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponsePicture {
        val holder = PictureHolder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes starting with "xmlns" are namespace declarations and are always skipped.
            // Any other attribute fails only in strict mode and is otherwise skipped.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute " + "with the name '" + attributeName + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // The loop ends when the reader sees neither a child element nor text, which is the end of
        // the current element. Closing that element is left to the caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // The binder only consumes the child's content. endElement closes the child so
                    // that the next pass sees its sibling.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element " + "with the tag name <" + name + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // skipRemainingElement consumes the whole unknown subtree, including its end
                    // tag, so no endElement call follows it.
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
        // links stays null when no pic:link child was read, so an empty picture element gives
        // links == null rather than an empty list.
        return VipAdResponsePicture(holder.links)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponsePicture?,
                       elementName: String?) {
        if (value != null) {
            // The default tag is used only when the caller passes no name, which lets a parent
            // adapter write this object under another tag.
            if (elementName == null) writer.beginElement("pic:picture") else writer.beginElement(elementName)
            if (value.links != null) {
                for (i in value.links.indices) {
                    val child = value.links[i]
                    // Each link adapter opens and closes its own "pic:link" element inside the
                    // wrapper.
                    config.getTypeAdapter(VipAdResponsePictureLink::class.java)!!.toXml(writer, config, child, "pic:link")
                }
            }
            writer.endElement()
        }
    }

    class PictureHolder {
        var links: MutableList<VipAdResponsePictureLink>? = null
    }

    init {
        childElementBinders["pic:link"] = object : ChildElementBinder<PictureHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: PictureHolder) {
                // The list is created lazily on the first link, so a picture without links keeps
                // the null described above.
                if (value.links == null) {
                    value.links = ArrayList()
                }
                value.links!!.add(config.getTypeAdapter(VipAdResponsePictureLink::class.java)!!.fromXml(reader, config))
            }
        }
    }
}
