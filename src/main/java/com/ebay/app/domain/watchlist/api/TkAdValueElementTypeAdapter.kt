/*
 * Maps TkAdValueElement, whose localized-label attribute and text body are both fields. fromXml
 * hands recognised attributes to attributeBinders, which write into a TkAdValueElementState. It
 * collects every text chunk in a StringBuilder, rejects or skips any child element, and then
 * builds the data class from the state. toXml writes the attribute before the text because
 * attributes belong to the start tag.
 */
package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml looks this adapter up by the "$$TypeAdapter" class name suffix
class `TkAdValueElement$$TypeAdapter` : TypeAdapter<TkAdValueElement> {
    
    /**
     * Keyed by the exact attribute name the reader returns; only localized-label is mapped.
     */
    private var attributeBinders: MutableMap<String, AttributeBinder<TkAdValueElementState>> = mutableMapOf()
    
    //region init
    init {
        attributeBinders["localized-label"] = object : AttributeBinder<TkAdValueElementState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: TkAdValueElementState) {
                // The binder must consume the attribute value itself, because the caller's loop
                // moves straight on to the next attribute.
                value.localizedLabel = reader.nextAttributeValue()
            }
        }
    }
    
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): TkAdValueElement {
        // temporary state for creating the object
        val tempValue = TkAdValueElementState()
        
        // Text can arrive in several chunks around skipped children, so the chunks are joined. For
        // example, text a, then a skipped child, then text b gives the value "ab".
        val tmpContentBuilder = StringBuilder()
        
        // consume the attributes in xml of the current element
        while (reader.hasAttribute()) {
            val key = reader.nextAttributeName()
            
            val binder = attributeBinders[key]
            
            if (binder != null) {
                binder.fromXml(reader, typeConverter, tempValue)
                continue
            }
            
            if (typeConverter.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '$key' at path " + reader.path + " to java class. " +
                    "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        // consume all children elements
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val key = reader.nextElementName()
                // No child elements are mapped, so any child throws in strict mode and is skipped
                // whole otherwise.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <$key> at path '${reader.path}' to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipRemainingElement()
                    continue
                }
            }
            // set the text content
            if (reader.hasTextContent()) {
                val textContent: String = reader.nextTextContent()
                tmpContentBuilder.append(textContent)
                continue
            }
            break
        }
        // The builder's string is never null, so an element with no text parses to an empty
        // string, not null.
        tempValue.value = tmpContentBuilder.toString()
        // create the object from the temp state
        return TkAdValueElement(
            value = tempValue.value,
            localizedLabel = tempValue.localizedLabel
        )
    }
    
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: TkAdValueElement?, qualifiedName: String?) {
        // A null element writes nothing.
        val valueNotNull = value ?: return
        if (qualifiedName == null) {
            writer.beginElement("attr:value")
        } else {
            writer.beginElement(qualifiedName)
        }
        
        // Null fields are omitted. The attribute must be written before the text content, while
        // the start tag is still open.
        if (valueNotNull.localizedLabel != null) {
            writer.attribute("localized-label", valueNotNull.localizedLabel)
        }
        
        if (valueNotNull.value != null) {
            writer.textContent(valueNotNull.value)
        }
        
        writer.endElement()
    }
    //endregion
    
    //region state holder
    class TkAdValueElementState {
        var value: String? = null
        var localizedLabel: String? = null
    }
    //endregion
}
