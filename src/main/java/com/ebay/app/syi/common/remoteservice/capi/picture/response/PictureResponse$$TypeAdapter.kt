/*
 * Maps a pic:picture XML element to a PictureResponse and back for TikXml. Reading walks the
 * element's attributes first and then its children. Each child tag name is looked up in a binder
 * map where only "pic:link" is registered. That binder hands the element to the
 * PictureLinkResponse adapter taken from the config and appends the result to a mutable holder,
 * whose list becomes the response's links once the children are consumed. Writing reverses this:
 * it opens the tag, emits each link through the same link adapter, and closes the tag.
 */
package com.ebay.app.syi.common.remoteservice.capi.picture.response

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml finds this adapter by the name "<class>$$TypeAdapter"
class `PictureResponse$$TypeAdapter` : TypeAdapter<PictureResponse> {
    // this class is to hold intermediate results when parsing the XML
    class PictureLinksHolder {
        /**
         * Stays null until the first pic:link child is bound, so a picture with no links yields
         * null links rather than an empty list.
         */
        var links: MutableList<PictureLinkResponse>? = null
    }

    /**
     * Keyed by the full tag name including its "pic:" prefix; lookup in fromXml is an exact string
     * match, so a link tag with another prefix finds no binder.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<PictureLinksHolder>> =
        HashMap()

    init {
        childElementBinders["pic:link"] = object : ChildElementBinder<PictureLinksHolder> {
            override fun fromXml(
                reader: XmlReader,
                typeAdapter: TikXmlConfig,
                holder: PictureLinksHolder
            ) {
                // The list is created lazily on the first link, which keeps the null-when-absent
                // result described on the holder.
                if (holder.links == null) {
                    holder.links = ArrayList()
                }
                // The element name has already been read by fromXml; the nested adapter consumes
                // the link's content, and fromXml closes the element with endElement afterwards.
                holder.links!!.add(
                    typeAdapter.getTypeAdapter(PictureLinkResponse::class.java)
                        .fromXml(reader, typeAdapter)
                )
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapter: TikXmlConfig): PictureResponse {
        val holder = PictureLinksHolder()

        // Attributes must be drained before child elements can be read. Names starting with
        // "xmlns" are skipped even in strict mode, so a namespace declaration such as xmlns:pic
        // does not throw.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            if (typeAdapter.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attrName + "' "
                            + "at path " + reader.path
                            + " to java class. Have you annotated such a field in your java class to map "
                            + "this xml attribute? Otherwise you can turn this error message off with "
                            + "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }

        // Loops until neither a child element nor text remains, which is the end of this element's
        // content; closing the element itself is left to the caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, typeAdapter, holder)
                    // Only the bound path calls endElement here; the unbound path uses
                    // skipRemainingElement, which consumes the rest of that element instead.
                    reader.endElement()
                } else {
                    if (typeAdapter.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> "
                                    + "at path '" + reader.path
                                    + "' to java class. Have you annotated such a field in your java class to map "
                                    + "this xml attribute? Otherwise you can turn this error message off with "
                                    + "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                // No field takes text directly inside the picture element, so strict mode rejects
                // it and lenient mode drops it.
                if (typeAdapter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.path
                                + " to java class. Have you annotated such a field in your java class to map the "
                                + "xml element's text content? Otherwise you can turn this error message off with "
                                + "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // For example, two pic:link children give a list of two, and none gives null links.
        return PictureResponse(
            links = holder.links
        )
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeAdapter: TikXmlConfig,
        value: PictureResponse?,
        tag: String?
    ) {
        // A null value writes nothing at all, not even an empty element.
        if (value == null) {
            return
        }

        // The default tag matches the @Xml name on PictureResponse; a tag passed by a caller
        // overrides it.
        if (tag == null) {
            writer.beginElement("pic:picture")
        } else {
            writer.beginElement(tag)
        }

        if (value.links != null) {
            // Each link becomes its own pic:link element; with null links only the opening and
            // closing tags are written.
            for (link in value.links) {
                typeAdapter.getTypeAdapter(PictureLinkResponse::class.java).toXml(
                    writer,
                    typeAdapter,
                    link,
                    "pic:link"
                )
            }
        }

        writer.endElement()
    }
}
