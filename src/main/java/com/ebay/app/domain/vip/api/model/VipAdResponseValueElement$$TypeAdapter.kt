/*
 * Maps an element, attr:value by default, to VipAdResponseValueElement: its text content becomes
 * value and its localized-label attribute becomes localizedLabel. fromXml first routes each
 * attribute through attributeBinders into a VipAdResponseValueElementFields holder. It then
 * concatenates all text chunks while skipping any child elements, and builds the model when the
 * element is exhausted. toXml writes the attribute and the text only for non-null properties.
 */
package com.ebay.app.domain.vip.api.model

class `VipAdResponseValueElement$$TypeAdapter` : com.tickaroo.tikxml.typeadapter.TypeAdapter<com.ebay.app.domain.vip.api.model.VipAdResponseValueElement> {
    /**
     * Holds one binder, for localized-label; any other attribute name misses here and is skipped
     * or rejected.
     */
    private val attributeBinders: MutableMap<String, com.tickaroo.tikxml.typeadapter.AttributeBinder<VipAdResponseValueElementFields>> = java.util.HashMap()

    init {
        attributeBinders.put("localized-label", object : com.tickaroo.tikxml.typeadapter.AttributeBinder<VipAdResponseValueElementFields> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig, fields: VipAdResponseValueElementFields) {
                try {
                    // Consumes the attribute's value through the configured String converter.
                    fields.localizedLabel = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
        })
    }

    override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig): VipAdResponseValueElement {
        val fields = VipAdResponseValueElementFields()

        // Collects text across interruptions: for <attr:value>ab<x/>cd</attr:value> with
        // exceptionOnUnreadXml off, the skipped <x/> leaves value = "abcd".
        val stb = StringBuilder()
        while(reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            val attributeBinder = this.attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, fields)
            } else {
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw java.io.IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipAttributeValue()
            }
        }
        
        while(true) {
            while(true) {
                while(true) {
                    if (!reader.hasElement()) {
                        if (reader.hasTextContent()) {
                            stb.append(reader.nextTextContent())
                        } else {
                            // An element with no text yields an empty string, not null, so value
                            // is never null after reading.
                            fields.value = stb.toString()
                            return VipAdResponseValueElement(fields.value, fields.localizedLabel)
                        }
                    } else {
                        reader.beginElement()
                        val tagName = reader.nextElementName()
                        // No child elements are mapped at all, so with exceptionOnUnreadXml on,
                        // any child makes reading fail.
                        if (config.exceptionOnUnreadXml()) {
                            throw java.io.IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        reader.skipRemainingElement()
                    }
                }
            }
        }
    }

    override fun toXml(writer: com.tickaroo.tikxml.XmlWriter, config: com.tickaroo.tikxml.TikXmlConfig?, `object`: com.ebay.app.domain.vip.api.model.VipAdResponseValueElement?, elementName: String?) {
        if (`object` != null) {
            // Falls back to the @Xml name of the model when the caller gives none.
            val adTypeId = elementName ?: "attr:value"
            writer.beginElement(adTypeId)

            // The attribute is written before the text, since attributes must precede the
            // element's content in XML.
            if (`object`.localizedLabel != null) {
                try {
                    writer.attribute("localized-label", config!!.getTypeConverter(String::class.java).write(`object`.localizedLabel))
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }

            if (`object`.value != null) {
                try {
                    // Same precondition as the attribute branch: config must be non-null whenever
                    // value is set.
                    writer.textContent(config!!.getTypeConverter(String::class.java).write(`object`.value))
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
            writer.endElement()
        }
    }

    // Values read so far, used to build the model once the element ends.
    private class VipAdResponseValueElementFields {
        var value: kotlin.String? = null

        var localizedLabel: kotlin.String? = null
    }
}
