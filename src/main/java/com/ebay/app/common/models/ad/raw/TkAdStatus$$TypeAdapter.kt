/*
 * Converts ad:ad-status to TkAdStatus by walking its children in a loop. Only ad:value is read:
 * its attributes are dropped and its text becomes the status value. Every other child and any
 * loose text is skipped. toXml writes an ad:value element only when value is not null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:ad-status and its ad:value text child (e.g. ACTIVE, PAUSED, DELETED).
 */
class `TkAdStatus$$TypeAdapter` : TypeAdapter<TkAdStatus> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdStatus {
        val value = TkAdStatus()
        while (reader.hasAttribute()) {
            reader.nextAttributeName()
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                if (reader.nextElementName() == "ad:value") {
                    // The attributes of ad:value must all be consumed before its text can be read.
                    while (reader.hasAttribute()) {
                        reader.nextAttributeName()
                        reader.skipAttributeValue()
                    }
                    // A later ad:value replaces an earlier one.
                    value.value = reader.nextTextContent()
                    reader.endElement()
                } else {
                    // skipRemainingElement consumes the unknown child through its end tag, so no
                    // endElement call follows it.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                reader.skipTextContent()
            } else {
                break
            }
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdStatus?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:ad-status")
        value.value?.let {
            writer.beginElement("ad:value")
            writer.textContent(it)
            writer.endElement()
        }
        writer.endElement()
    }
}
