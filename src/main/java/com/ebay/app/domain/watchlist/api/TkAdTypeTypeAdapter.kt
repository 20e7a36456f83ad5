/*
 * Reads and writes TkAdType by hand against TikXml's streaming reader and writer. fromXml first
 * drains the element's attributes. It then loops over the children, routing each child name
 * through childElementBinders into a mutable TkAdTypeState, and builds the immutable TkAdType from
 * that state. The config's exceptionOnUnreadXml flag decides whether anything unmapped raises an
 * IOException or is skipped. toXml mirrors this and writes a child only for a non-null field.
 */
package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml looks this adapter up by the "$$TypeAdapter" class name suffix
class `TkAdType$$TypeAdapter` : TypeAdapter<TkAdType> {
    
    /**
     * Keys are matched exactly against nextElementName, prefix included, so only a child named
     * ad:value reaches its binder; every other name goes to the unknown-element branch.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<TkAdTypeState>> = mutableMapOf()
    
    //region init
    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<TkAdTypeState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: TkAdTypeState) {
                // consume the attributes in xml of the current element
                while (reader.hasAttribute()) {
                    val key = reader.nextAttributeName()
                    // Attributes on <ad:value> are never mapped, but names starting with xmlns are
                    // namespace declarations and are skipped even in strict mode.
                    if (typeConverter.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$key' at path " + reader.path)
                    }
                    reader.skipAttributeValue()
                }
                // Reads the text of <ad:value>. A second <ad:value> in the same parent overwrites
                // the first, and the enclosing loop calls endElement after this returns.
                value.value = reader.nextTextContent()
            }
        }
    }
    
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): TkAdType {
        // temporary state for creating the object
        val tempValue = TkAdTypeState()
        // consume the attributes in xml of the current element
        while (reader.hasAttribute()) {
            val key = reader.nextAttributeName()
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
                // Each child opened here must be closed, either by endElement after a binder or by
                // skipRemainingElement, which consumes the rest of the child including its end
                // tag.
                reader.beginElement()
                val key = reader.nextElementName()
                
                val binder = childElementBinders[key]
                
                if (binder != null) {
                    binder.fromXml(reader, typeConverter, tempValue)
                    reader.endElement()
                    continue
                }
                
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
            
            // error if there is a value for a field without text-content annotation
            if (reader.hasTextContent()) {
                // The type has no text-content field, so stray text is an error in strict mode and
                // is dropped otherwise.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '${reader.path} to java class. " +
                        "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                    continue
                }
            }
            
            // Reached when neither a child nor text is left. The element's own end tag is left for
            // the caller, the same way this loop calls endElement after a binder.
            break
        }
        // create the object from the temp state
        return TkAdType(tempValue.value)
    }
    
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: TkAdType?, qualifiedName: String?) {
        // A null value writes nothing at all, not even an empty element.
        val valueNotNull = value ?: return
        // Parents may pass their own tag name here, so the same data can be written under a name
        // other than ad:type.
        if (qualifiedName == null) {
            writer.beginElement("ad:type")
        } else {
            writer.beginElement(qualifiedName)
        }
        
        // A null value omits <ad:value>, so reading the output back gives null again; an empty
        // string still writes the element.
        if (valueNotNull.value != null) {
            writer.beginElement("ad:value")
            if (valueNotNull.value != null) {
                writer.textContent(valueNotNull.value)
            }
            writer.endElement()
        }
        
        writer.endElement()
    }
    //endregion
    
    //region state holder
    class TkAdTypeState {
        var value: String? = null
    }
    //endregion
}
