/*
 * Converts feat:features-active to a TkFeaturesActive and back. Each feat:feature-active child
 * goes through the adapter that the TikXml config holds for TkFeatureActive, so this class only
 * walks the list.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Reads and writes feat:features-active: its feat:feature-active children, in order.
 */
class `TkFeaturesActive$$TypeAdapter` : TypeAdapter<TkFeaturesActive> {

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkFeaturesActive {
        val features = ArrayList<TkFeatureActive>()
        // The reader gives attributes before children, so the attributes are passed over first.
        skipTkAttributes(reader)
        readTkElements(reader) { name ->
            if (name == "feat:feature-active") {
                features.add(config.getTypeAdapter(TkFeatureActive::class.java).fromXml(reader, config))
                true
            } else false
        }
        // With no matching child the list is empty, not null.
        return TkFeaturesActive(features)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeaturesActive?, tagName: String?) {
        if (value == null) return
        writer.beginElement(tagName ?: "feat:features-active")
        value.feature?.forEach {
            config.getTypeAdapter(TkFeatureActive::class.java).toXml(writer, config, it, "feat:feature-active")
        }
        writer.endElement()
    }
}
