package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:contact-methods: its ad:contact-method children, in order.
 */
class `TkAdContactMethods$$TypeAdapter` : TypeAdapter<TkAdContactMethods> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdContactMethods {
        val methods = ArrayList<TkAdContactMethod>()
        skipTkAttributes(reader)
        readTkElements(reader) { name ->
            if (name == "ad:contact-method") {
                methods.add(config.getTypeAdapter(TkAdContactMethod::class.java).fromXml(reader, config))
                true
            } else false
        }
        return TkAdContactMethods(methods)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdContactMethods?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:contact-methods")
        value.contactMethods?.forEach {
            config.getTypeAdapter(TkAdContactMethod::class.java).toXml(writer, config, it, "ad:contact-method")
        }
        writer.endElement()
    }
}

/** Skips the attributes of the element the reader stands in. */
internal fun skipTkAttributes(reader: XmlReader) {
    while (reader.hasAttribute()) {
        reader.nextAttributeName()
        reader.skipAttributeValue()
    }
}

/**
 * Walks the children of the element the reader stands in: each one's name goes to [read], which
 * reads the element's content and returns true, or returns false to have it skipped. Text is
 * skipped. The element's own end tag is left to the caller.
 */
internal inline fun readTkElements(reader: XmlReader, read: (String) -> Boolean) {
    while (true) {
        if (reader.hasElement()) {
            reader.beginElement()
            if (read(reader.nextElementName())) {
                reader.endElement()
            } else {
                reader.skipRemainingElement()
            }
        } else if (reader.hasTextContent()) {
            reader.skipTextContent()
        } else {
            break
        }
    }
}
