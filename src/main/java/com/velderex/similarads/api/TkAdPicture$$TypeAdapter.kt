/*
 * Reads and writes a picture XML element as TkAdPicture, whose only content is a list of
 * "pic:link" children. Each link is handed to the TypeAdapter that the config returns for
 * TkAdPictureLink, both when reading and when writing. Reading maps no attributes, so each
 * attribute either throws or is skipped according to exceptionOnUnreadXml. Links gather in a
 * PictureDraft list that is created on first use and passed to the data class. Writing emits each
 * list entry as a "pic:link" element in list order.
 */
package com.velderex.similarads.api

import com.ebay.app.common.models.ad.raw.TkAdPictureLink
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdPicture$$TypeAdapter` : TypeAdapter<TkAdPicture> {

    /**
     * Holds only "pic:link", so any other child tag counts as unread.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<PictureDraft>>()

    internal class PictureDraft {
        // Reading never produces an empty list: the list stays null until the first link arrives.
        var links: MutableList<TkAdPictureLink>? = null
    }

    init {

        // childElement: pic:link
        childElementBinders["pic:link"] =
            object : ChildElementBinder<PictureDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: PictureDraft
                ) {
                    // For example, three link children give a list of size 3 in document order,
                    // while zero links leave the field null.
                    if (`object`.links == null) {
                        `object`.links = mutableListOf()
                    }

                    // The nested adapter reads the link's own content; the outer loop then closes
                    // the element with endElement.
                    `object`.links!!.add(
                        typeAdapters.getTypeAdapter(TkAdPictureLink::class.java).fromXml(reader, typeAdapters)
                    )
                }
            }

    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapters: TikXmlConfig): TkAdPicture {
        val draft = PictureDraft()

        // attributes
        while (reader.hasAttribute()) {
            // This type has no attribute binders, so every attribute is unmapped, and only names
            // starting with "xmlns" are exempt from the strict-mode error.
            val attributeName = reader.nextAttributeName()

            if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Alternates between child elements and loose text until the element has neither left.
        while (true) {
            // elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders.get(elementName)
                if (binder != null) {
                    binder.fromXml(reader, typeAdapters, draft)
                    reader.endElement()
                } else {
                    if (typeAdapters.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }

            // maybe text content
            if (reader.hasTextContent()) {
                // Loose text in a picture maps to nothing, so strict mode rejects it.
                if (typeAdapters.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }

        // Instantiation of immutable class
        return TkAdPicture(links = draft.links)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeAdapters: TikXmlConfig,
        `object`: TkAdPicture?,
        elementName: String?
    ) {
        // A null picture writes nothing.
        if (`object` != null) {

            if (elementName == null) {
                writer.beginElement("pic:picture")
            } else {
                writer.beginElement(elementName)
            }

            // elements
            if (`object`.links != null) {
                val m = `object`.links!!.size

                for (i in 0 until m) {
                    val item = `object`.links!![i]
                    // Passes the fixed name "pic:link" so each written child matches the key the
                    // reader looks up.
                    typeAdapters.getTypeAdapter(TkAdPictureLink::class.java).toXml(writer, typeAdapters, item, "pic:link")
                }
            }

            writer.endElement()
        }
    }
}
