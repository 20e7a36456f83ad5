/*
 * Reads and writes the ad:reason XML element for DeleteAdReasonResponse through TikXml's reader
 * and writer. On reading, fromXml fills a mutable DeleteAdReasonHolder as child elements arrive,
 * passing each tag name to a ChildElementBinder stored in the map at construction. It builds the
 * immutable response only after the element's content is used up. On writing, toXml emits the root
 * tag and one child per non-null property, so an absent value produces no element rather than an
 * empty one.
 */
package com.ebay.app.domain.vip.api.model.delete

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `DeleteAdReasonResponse$$TypeAdapter` : TypeAdapter<DeleteAdReasonResponse> {
    /**
     * Keys include the namespace prefix exactly as it appears in the tag; a name that matches no
     * key falls through to the unmapped-element handling in fromXml.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<DeleteAdReasonHolder>>()

    init {
        childElementBinders["ad:id-name"] = object : ChildElementBinder<DeleteAdReasonHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: DeleteAdReasonHolder) {
                // Attributes on the child element carry no data here; in strict mode any one not
                // starting with xmlns throws, otherwise each value is skipped so the reader
                // reaches the text.
                while (reader.hasAttribute()){
                    val attributeKey = reader.nextAttributeName ()
                    if (config.exceptionOnUnreadXml() && ! attributeKey.startsWith("xmlns")){
                        throw IOException("Unread attribute '$attributeKey' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                // The text goes through the configured String converter; a missing converter
                // propagates unchanged, while any other failure is wrapped in IOException to fit
                // the declared contract. If the tag repeats, the later text overwrites the earlier
                // one.
                try {
                    val converter = config.getTypeConverter(String::class.java)
                    holder.idName = converter.read (reader.nextTextContent ())
                } catch (e: TypeConverterNotFoundException){
                    throw e
                } catch (e: Exception) {
                    throw IOException (e)
                }
            }
        }
        // Same attribute and conversion rules as the id-name binder, storing into localizedName
        // instead.
        childElementBinders["ad:localized-name"] = object : ChildElementBinder<DeleteAdReasonHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: DeleteAdReasonHolder) {
                while (reader.hasAttribute ()) {
                    val attributeKey = reader.nextAttributeName ()
                    if (config.exceptionOnUnreadXml() && ! attributeKey.startsWith("xmlns")){
                        throw IOException ("Unread attribute '$attributeKey' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue ()
                    }
                }

                try {
                    val converter = config.getTypeConverter(String::class.java)
                    holder.localizedName = converter.read (reader.nextTextContent ())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): DeleteAdReasonResponse {
        // Fields are collected in a mutable holder because the children may come in any order or
        // not at all; e.g. <ad:reason><ad:localized-name>Sold</ad:localized-name></ad:reason> ends
        // with idName null and localizedName "Sold".
        val typedResult = DeleteAdReasonHolder()

        while (reader.hasAttribute()) {
            val attributeKey = reader.nextAttributeName()
            // An attribute such as xmlns:ad is skipped even in strict mode, while one like
            // type="x" throws when exceptionOnUnreadXml is on.
            if (config.exceptionOnUnreadXml() && !attributeKey.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeKey + "' at path " + reader.getPath() + " to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                reader.skipAttributeValue()
            }
        }

        // Runs until the current element has neither another child element nor text left, i.e.
        // until its closing tag; closing the root itself is left to the caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val adapter = childElementBinders[elementName]

                if (adapter != null) {
                    adapter.fromXml(reader, config, typedResult)
                    // The binder only consumes the child's content, so the child must be closed
                    // here before the next sibling can be read.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "'" +
                            " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Discards the unknown child with all its nested content so the loop resumes
                    // at the next sibling.
                    reader.skipRemainingElement()
                }
            } else {
                // Loose text directly under ad:reason has no field to go to; it is an error in
                // strict mode and skipped otherwise.
                if (!reader.hasTextContent()) break

                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class." +
                    " Have you annotated such a field in your java class to map the xml element's text content? " +
                    "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            }
        }

        return DeleteAdReasonResponse(
            idName = typedResult.idName,
            localizedName = typedResult.localizedName
        )
    }
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: DeleteAdReasonResponse?, elementName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) return

        // A null name falls back to ad:reason, the same tag this adapter reads.
        if (elementName == null) {
            writer.beginElement("ad:reason")
        } else {
            writer.beginElement(elementName)
        }

        // Null properties are left out entirely, so reading the output back restores them as null.
        if (value.idName != null) {
            val elementNameInner = "ad:id-name"
            writer.beginElement(elementNameInner)
            if (value.idName != null) {
                try {
                    val typeConverter = config.getTypeConverter(String::class.java)
                    writer.textContent(typeConverter.write(value.idName!!))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
            writer.endElement()
        }

        if (value.localizedName != null) {
            val elementNameInner = "ad:localized-name"
            writer.beginElement(elementNameInner)
            if (value.localizedName != null) {
                try {
                    val typeConverter = config.getTypeConverter(String::class.java)
                    writer.textContent(typeConverter.write(value.localizedName!!))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
            writer.endElement()
        }

        // Closes the root opened above; each inner element was already closed after its text.
        writer.endElement()
    }

    class DeleteAdReasonHolder{
        var idName: String? = null
        var localizedName: String? = null
    }
}
