/*
 * Converts ad:price-options to TkAdPriceOptions. Each ad:price-option child becomes a
 * TkAdPriceOption, built here from its localized-label and name attributes and its ad:property
 * children. The property children are parsed by the TkAdProperty adapter from config. Options and
 * their properties keep document order. toXml does the reverse and writes each option's attributes
 * before its property children.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:price-options: its ad:price-option children (localized-label and name
 * attributes, ad:property children), in order.
 */
class `TkAdPriceOptions$$TypeAdapter` : TypeAdapter<TkAdPriceOptions> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPriceOptions {
        val options = ArrayList<TkAdPriceOption>()
        skipTkAttributes(reader)
        readTkElements(reader) { name ->
            if (name == "ad:price-option") {
                val option = TkAdPriceOption()
                // An option's attributes must be read before its children. If an attribute appears
                // twice, the last value is kept.
                while (reader.hasAttribute()) {
                    when (reader.nextAttributeName()) {
                        "localized-label" -> option.localizedLabel = reader.nextAttributeValue()
                        "name" -> option.name = reader.nextAttributeValue()
                        else -> reader.skipAttributeValue()
                    }
                }
                val properties = ArrayList<TkAdProperty>()
                // This nested readTkElements call covers only the children of the current
                // price-option. Any child other than ad:property gets false.
                readTkElements(reader) { child ->
                    if (child == "ad:property") {
                        properties.add(config.getTypeAdapter(TkAdProperty::class.java).fromXml(reader, config))
                        true
                    } else false
                }
                // adProperties is always set after reading. It is an empty list when the option
                // has no ad:property children, so a parsed option never has it null.
                option.adProperties = properties
                options.add(option)
                true
            } else false
        }
        return TkAdPriceOptions(options)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPriceOptions?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:price-options")
        value.priceOptions?.forEach { option ->
            writer.beginElement("ad:price-option")
            option.localizedLabel?.let { writer.attribute("localized-label", it) }
            option.name?.let { writer.attribute("name", it) }
            option.adProperties?.forEach { config.getTypeAdapter(TkAdProperty::class.java).toXml(writer, config, it, "ad:property") }
            writer.endElement()
        }
        writer.endElement()
    }
}
