/*
 * Maps an XML element, named ad:type unless the caller gives another name, to and from
 * VipAdResponseType, whose only data is the text of one ad:value child. fromXml skips the
 * element's own attributes. It then walks the children, dispatching each by exact tag name through
 * childElementBinders into a mutable VipAdResponseTypeFields holder, and builds the model when
 * nothing is left. With exceptionOnUnreadXml on, any unmapped attribute, child or text fails with
 * IOException, except attributes starting with xmlns; otherwise they are skipped.
 */
package com.ebay.app.domain.vip.api.model

class `VipAdResponseType$$TypeAdapter` : com.tickaroo.tikxml.typeadapter.TypeAdapter<com.ebay.app.domain.vip.api.model.VipAdResponseType> {
    
    /**
     * Keyed by the full prefixed tag name, so <ad:value> matches but <value> alone falls through
     * to the unknown-element branch; filled once in init and only read afterwards.
     */
    private val childElementBinders: MutableMap<String, com.tickaroo.tikxml.typeadapter.ChildElementBinder<VipAdResponseTypeFields>> = java.util.HashMap()
    
    init {
        childElementBinders.put("ad:value", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<VipAdResponseTypeFields> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig, fields: VipAdResponseTypeFields) {
                // Attributes on <ad:value> are never mapped; they must be consumed before the text
                // can be read.
                while(reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    // Converts the element's text with the configured String converter; if
                    // ad:value appears twice, the later one wins.
                    fields.value = config.getTypeConverter(String::class.java)
                        .read(reader.nextTextContent())
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    // A missing converter propagates as is, while any other converter failure
                    // below is wrapped in IOException so callers see one checked error type.
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
        })
    }
    
    override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig): VipAdResponseType {
        val fields = VipAdResponseTypeFields()

        while(reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw java.io.IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        
        // Loops until the element has neither children nor text left; the only exits are the
        // return and the thrown exceptions.
        while(true) {
            while(true) {
                if (!reader.hasElement()) {
                    if (reader.hasTextContent()) {
                        if (config.exceptionOnUnreadXml()) {
                            throw java.io.IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        reader.skipTextContent()
                    } else {
                        // If no ad:value child was seen, value stays null, which matches the
                        // model's default.
                        return VipAdResponseType(fields.value)
                    }
                } else {
                    reader.beginElement()
                    val tagName: String = reader.nextElementName()
                    val childElementBinder = childElementBinders.get(tagName)
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(reader, config, fields)
                        // The binder only reads attributes and text, so the child element is
                        // closed here before the next sibling is examined.
                        reader.endElement()
                    } else {
                        if (config.exceptionOnUnreadXml()) {
                            throw java.io.IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        // Consumes the unknown child with all of its content so the loop resumes
                        // at its next sibling.
                        reader.skipRemainingElement()
                    }
                }
            }
        }
    }
    
    override fun toXml(writer: com.tickaroo.tikxml.XmlWriter, config: com.tickaroo.tikxml.TikXmlConfig?, `object`: com.ebay.app.domain.vip.api.model.VipAdResponseType?, elementName: String?) {
        if (`object` != null) {
            if (elementName == null) {
                // The default name matches the @Xml name on the model, so a written element reads
                // back through this adapter.
                writer.beginElement("ad:type")
            } else {
                writer.beginElement(elementName)
            }
            if (`object`.value != null) {
                writer.beginElement("ad:value")
                if (`object`.value != null) {
                    try {
                        // Callers must pass a non-null config whenever value is set, or the !!
                        // throws NullPointerException.
                        writer.textContent(config!!.getTypeConverter(String::class.java).write(`object`.value))
                    } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                        throw ex
                    } catch (ex: java.lang.Exception) {
                        throw java.io.IOException(ex)
                    }
                }
                writer.endElement()
            }
            writer.endElement()
        }
    }
    
    // Values read so far, used to build the model once the element ends.
    private class VipAdResponseTypeFields {
        var value: kotlin.String? = null
    }
}
