package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:vipCustomTab: the text of its ad:id, ad:labelIcon, ad:labelText and
 * ad:targetURL children; anything else is skipped.
 */
class `TkAdVipCustomTab$$TypeAdapter` : TypeAdapter<TkAdVipCustomTab> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdVipCustomTab {
        val value = TkAdVipCustomTab()
        while (reader.hasAttribute()) {
            reader.nextAttributeName()
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                when (reader.nextElementName()) {
                    "ad:id" -> value.id = readTkPropertyText(reader)
                    "ad:labelIcon" -> value.labelIcon = readTkPropertyText(reader)
                    "ad:labelText" -> value.labelText = readTkPropertyText(reader)
                    "ad:targetURL" -> value.targetURL = readTkPropertyText(reader)
                    else -> {
                        reader.skipRemainingElement()
                        continue
                    }
                }
                reader.endElement()
            } else if (reader.hasTextContent()) {
                reader.skipTextContent()
            } else {
                break
            }
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdVipCustomTab?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:vipCustomTab")
        writeTkPropertyElement(writer, "ad:id", value.id)
        writeTkPropertyElement(writer, "ad:labelIcon", value.labelIcon)
        writeTkPropertyElement(writer, "ad:labelText", value.labelText)
        writeTkPropertyElement(writer, "ad:targetURL", value.targetURL)
        writer.endElement()
    }
}

/**
 * Reads the text of a property element the reader stands in (skipping its attributes and any
 * children), leaving its end tag to the caller; an element without text gives "".
 */
internal fun readTkPropertyText(reader: XmlReader): String {
    while (reader.hasAttribute()) {
        reader.nextAttributeName()
        reader.skipAttributeValue()
    }
    val text = if (reader.hasTextContent()) reader.nextTextContent() else ""
    skipTkElementContent(reader)
    return text
}

/** Writes `<name>text</name>` when the text is not null. */
internal fun writeTkPropertyElement(writer: XmlWriter, name: String, text: String?) {
    if (text == null) return
    writer.beginElement(name)
    writer.textContent(text)
    writer.endElement()
}
