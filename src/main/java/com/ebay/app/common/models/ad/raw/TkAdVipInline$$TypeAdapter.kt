/*
 * Converts ad:vipInline to TkAdVipInline by walking its children. The ad:position text is read
 * through readTkPropertyText and anything else is skipped. toXml writes ad:position only when
 * position is set.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:vipInline: the text of its ad:position child; anything else is skipped.
 */
class `TkAdVipInline$$TypeAdapter` : TypeAdapter<TkAdVipInline> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdVipInline {
        val value = TkAdVipInline()
        while (reader.hasAttribute()) {
            reader.nextAttributeName()
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                if (reader.nextElementName() == "ad:position") {
                    // readTkPropertyText leaves the end tag open, so endElement is needed here;
                    // without it, the next turn of the loop would still be inside ad:position. An
                    // empty ad:position gives "".
                    value.position = readTkPropertyText(reader)
                    reader.endElement()
                } else {
                    // skipRemainingElement consumes the unknown child together with its end tag.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdVipInline?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:vipInline")
        writeTkPropertyElement(writer, "ad:position", value.position)
        writer.endElement()
    }
}
