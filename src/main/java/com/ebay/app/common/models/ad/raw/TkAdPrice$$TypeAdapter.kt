/*
 * Converts ad:price to TkAdPrice. The amount is kept as raw text and is not parsed as a number.
 * Price type and currency are handed to the TkPriceType and TkCurrencyIsoCode adapters found in
 * config. toXml writes the amount, then the price type, then the currency, and skips any that are
 * null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:price: the text of types:amount and the types:price-type and
 * types:currency-iso-code children through their adapters.
 */
class `TkAdPrice$$TypeAdapter` : TypeAdapter<TkAdPrice> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPrice {
        val value = TkAdPrice()
        // No attribute of ad:price is kept, so all of them are skipped before the children are
        // read.
        skipTkAttributes(reader)
        // The children may come in any order. A repeated child overwrites the earlier result, and
        // the lambda returns false for any name it does not read.
        readTkElements(reader) { name ->
            when (name) {
                "types:amount" -> value.amount = readTkPropertyText(reader)
                "types:price-type" -> value.priceType = config.getTypeAdapter(TkPriceType::class.java).fromXml(reader, config)
                "types:currency-iso-code" -> value.currencyIsoCode = config.getTypeAdapter(TkCurrencyIsoCode::class.java).fromXml(reader, config)
                else -> return@readTkElements false
            }
            true
        }
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPrice?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:price")
        writeTkPropertyElement(writer, "types:amount", value.amount)
        value.priceType?.let { config.getTypeAdapter(TkPriceType::class.java).toXml(writer, config, it, "types:price-type") }
        value.currencyIsoCode?.let { config.getTypeAdapter(TkCurrencyIsoCode::class.java).toXml(writer, config, it, "types:currency-iso-code") }
        writer.endElement()
    }
}
