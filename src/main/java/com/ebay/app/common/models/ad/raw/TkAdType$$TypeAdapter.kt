/*
 * Converts ad:type to TkAdType by keeping the text of its ad:value child and skipping the
 * element's attributes.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:type: the text of its ad:value child.
 */
class `TkAdType$$TypeAdapter` : TypeAdapter<TkAdType> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdType {
        val value = TkAdType()
        skipTkAttributes(reader)
        readTkElements(reader) { name ->
            if (name == "ad:value") {
                // readTkPropertyText drops the attributes and children of ad:value and returns ""
                // for an empty element. So an ad:value that is present but empty sets value to ""
                // rather than null. A repeated ad:value keeps the last text.
                value.value = readTkPropertyText(reader)
                true
            } else false
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdType?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:type")
        writeTkPropertyElement(writer, "ad:value", value.value)
        writer.endElement()
    }
}
