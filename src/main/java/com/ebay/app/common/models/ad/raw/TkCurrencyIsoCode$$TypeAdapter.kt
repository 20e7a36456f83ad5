/*
 * Converts types:currency-iso-code to TkCurrencyIsoCode with the same hand-written loop as
 * ad:price-frequency, applied to the types:value child. Its localized-label attribute and leading
 * text go into a TkTypeValue, and everything else is skipped. The TkAdPrice adapter reaches this
 * adapter through config. toXml writes types:value only when value is set, and inside it writes
 * only the parts that are not null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes types:currency-iso-code and its types:value child (localized-label attribute, text).
 */
class `TkCurrencyIsoCode$$TypeAdapter` : TypeAdapter<TkCurrencyIsoCode> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkCurrencyIsoCode {
        val value = TkCurrencyIsoCode()
        while (reader.hasAttribute()) {
            reader.nextAttributeName()
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                if (reader.nextElementName() == "types:value") {
                    val typeValue = TkTypeValue()
                    // Attributes other than localized-label are skipped, because all of them must
                    // be consumed before the text can be read.
                    while (reader.hasAttribute()) {
                        if (reader.nextAttributeName() == "localized-label") {
                            typeValue.localizedLabel = reader.nextAttributeValue()
                        } else {
                            reader.skipAttributeValue()
                        }
                    }
                    // If text does not come first, value stays null. Text that is found is kept
                    // untrimmed, and skipTkElementContent discards whatever follows it.
                    if (reader.hasTextContent()) typeValue.value = reader.nextTextContent()
                    skipTkElementContent(reader)
                    reader.endElement()
                    // Each types:value found replaces the previous one, so the last one wins.
                    value.value = typeValue
                } else {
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkCurrencyIsoCode?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "types:currency-iso-code")
        value.value?.let { typeValue ->
            writer.beginElement("types:value")
            typeValue.localizedLabel?.let { writer.attribute("localized-label", it) }
            typeValue.value?.let { writer.textContent(it) }
            writer.endElement()
        }
        writer.endElement()
    }
}
