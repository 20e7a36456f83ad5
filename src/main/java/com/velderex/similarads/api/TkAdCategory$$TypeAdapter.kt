/*
 * Converts a category XML element to and from the immutable TkAdCategory using TikXml's streaming
 * reader and writer. fromXml fills a mutable CategoryDraft through two lookup tables built once in
 * init: one attribute binder keyed "id" and one child element binder keyed "cat:localized-name".
 * The data class is built only after the whole element has been read. toXml reverses this, writing
 * the id attribute and the localized-name child only when they are non-null. The config's
 * exceptionOnUnreadXml flag decides whether unknown attributes, elements or stray text throw an
 * IOException or are skipped.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdCategory$$TypeAdapter` : TypeAdapter<TkAdCategory> {

    /**
     * Keys are exact attribute names as the reader returns them, so a prefixed or differently
     * cased name misses and is treated as unread.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<CategoryDraft>>()
    private val childElementBinders = HashMap<String, ChildElementBinder<CategoryDraft>>()

    /**
     * Mutable holder filled field by field while reading, because TkAdCategory's properties are
     * read-only; a field whose XML never appears stays null.
     */
    internal class CategoryDraft {
        var categoryId: String? = null
        var localizedName: String? = null
    }

    init {

        // attribute: id
        attributeBinders["id"] =
            object : AttributeBinder<CategoryDraft> {
                // Runs after the reader has returned the name "id", so it must consume the value;
                // a repeated id attribute overwrites the earlier value.
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: CategoryDraft
                ) {
                    `object`.categoryId = reader.nextAttributeValue()
                }

            }

        // childElement: localized name
        childElementBinders["cat:localized-name"] =
            object : ChildElementBinder<CategoryDraft> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapters: TikXmlConfig,
                    `object`: CategoryDraft
                ) {
                    // The localized-name child maps no attributes, but they must be consumed
                    // before its text can be read; names starting with "xmlns" are skipped even in
                    // strict mode.
                    while (reader.hasAttribute()) {
                        val attributeName = reader.nextAttributeName()
                        if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        } else {
                            reader.skipAttributeValue()
                        }
                    }

                    // Reads only the text content; the caller closes the element with endElement
                    // afterwards.
                    `object`.localizedName = reader.nextTextContent()
                }
            }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapters: TikXmlConfig): TkAdCategory {
        val draft = CategoryDraft()

        // attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, typeAdapters, draft)
            } else {
                if (typeAdapters.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Child elements and text may interleave, e.g. text, element, text, so the outer loop
        // alternates between them until neither remains.
        while (true) {
            // elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    // A second "cat:localized-name" child would overwrite the first value.
                    binder.fromXml(reader, typeAdapters, draft)
                    // endElement is needed only here, because skipRemainingElement in the other
                    // branch consumes the rest of the unknown element on its own.
                    reader.endElement()
                } else {
                    // Unlike attributes, unknown elements get no xmlns exemption.
                    if (typeAdapters.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }

            // maybe text content
            if (reader.hasTextContent()) {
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
        return TkAdCategory(id = draft.categoryId, localizedName = draft.localizedName)
    }

    @Throws(IOException::class)
    override fun toXml(
        writer: XmlWriter,
        typeAdapters: TikXmlConfig,
        `object`: TkAdCategory?,
        elementName: String?
    ) {
        // A null object writes nothing, not even an empty element.
        if (`object` != null) {

            // A name given by the caller replaces the default tag, so a parent can nest this type
            // under its own element name.
            if (elementName == null) {
                writer.beginElement("cat:category")
            } else {
                writer.beginElement(elementName)
            }

            // attributes
            if (`object`.id != null) {
                writer.attribute("id", `object`.id)
            }

            // elements
            if (`object`.localizedName != null) {
                writer.beginElement("cat:localized-name")
                if (`object`.localizedName != null) {
                    writer.textContent(`object`.localizedName)
                }
                writer.endElement()
            }

            writer.endElement()
        }
    }
}
