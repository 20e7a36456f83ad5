/*
 * Converts ad:property to TkAdProperty: three attributes, plus one TkAdpropertyValue for each
 * ad:value child, in document order. The label and text of each value go through
 * readTkLabelledText and writeTkLabelledText. The price-options and property-group adapters also
 * use this adapter through config.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes ad:property: its localized-label, sub-type and name attributes and its
 * ad:value children (text and localized-label), in order.
 */
class `TkAdProperty$$TypeAdapter` : TypeAdapter<TkAdProperty> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdProperty {
        val value = TkAdProperty()
        while (reader.hasAttribute()) {
            when (reader.nextAttributeName()) {
                "localized-label" -> value.localizedLabel = reader.nextAttributeValue()
                "sub-type" -> value.subType = reader.nextAttributeValue()
                "name" -> value.name = reader.nextAttributeValue()
                else -> reader.skipAttributeValue()
            }
        }
        val values = ArrayList<TkAdpropertyValue>()
        readTkElements(reader) { name ->
            if (name == "ad:value") {
                // The pair is unpacked as label then text, but passed to TkAdpropertyValue as text
                // then label. Keep this order in step with the arguments given to
                // writeTkLabelledText in toXml.
                readTkLabelledText(reader).let { (label, text) -> values.add(TkAdpropertyValue(text, label)) }
                true
            } else false
        }
        // values is always a list after reading, and is empty when there is no ad:value child.
        value.values = values
        return value
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdProperty?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "ad:property")
        value.localizedLabel?.let { writer.attribute("localized-label", it) }
        value.subType?.let { writer.attribute("sub-type", it) }
        value.name?.let { writer.attribute("name", it) }
        value.values?.forEach { writeTkLabelledText(writer, "ad:value", it.localizedLabel, it.value) }
        writer.endElement()
    }
}
