/*
 * Converts the ad:extend-info XML element to and from VipAdResponseExtendInfo, whose only content
 * is a list of ad:link children. Reading fills an ExtendInfoBuilder through child binders keyed by
 * tag name, then builds the data class from it. Writing walks the feature list and hands each
 * entry to the adapter that the config supplies for VipAdResponseLink. Attributes and loose text
 * on the element are never mapped: they are skipped, or rejected with an IOException when
 * exceptionOnUnreadXml is on.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseLink
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponseExtendInfo$$TypeAdapter` : TypeAdapter<VipAdResponseExtendInfo> {

    /**
     * Mutable holder that collects parsed links while the element is read, because the data class
     * is built only after all children have been seen.
     */
    class ExtendInfoBuilder {
        /**
         * Stays null until the first ad:link arrives, so an element with no links yields a null
         * feature list rather than an empty one.
         */
        var links: MutableList<VipAdResponseLink>? = null
    }

    companion object {
        private const val LINK_TAG_NAME = "ad:link"
    }

    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ExtendInfoBuilder>>()

    init {
        // Each ad:link child is parsed by the VipAdResponseLink adapter and appended, so two links
        // come out as a two-item list in document order.
        childElementBinders[LINK_TAG_NAME] = object : ChildElementBinder<ExtendInfoBuilder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ExtendInfoBuilder) {
                if (value.links == null) {
                    value.links = mutableListOf()
                }
                val nestedTypeAdapter = config.getTypeAdapter(VipAdResponseLink::class.java) as TypeAdapter<VipAdResponseLink>
                value.links!!.add(nestedTypeAdapter.fromXml(reader, config))
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseExtendInfo {
        val value = ExtendInfoBuilder()
        // No attribute maps to a field here; names starting with xmlns are skipped even in strict
        // mode, so namespace declarations do not fail the read.
        while (reader.hasAttribute()) {
            val name: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$name' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Loops until neither a child element nor text content remains; a mapped child is closed
        // with endElement after its binder runs, while an unmapped one is consumed whole by
        // skipRemainingElement.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName: String = reader.nextElementName()
                val childElementBinder = childElementBinders[tagName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, value)
                    reader.endElement()
                    continue
                }
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <$tagName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipRemainingElement()
                continue
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
                continue
            }
            break
        }
        return VipAdResponseExtendInfo(value.links)
    }

    /**
     * A null value writes nothing, a null elementName falls back to ad:extend-info, and a null
     * feature list still writes an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseExtendInfo?, elementName: String?) {
        if (value == null) { // do not write anything
            return
        }
        if (elementName == null) {
            writer.beginElement("ad:extend-info")
        } else {
            writer.beginElement(elementName)
        }
        if (value.feature != null) {
            val n = value.feature.size
            for (i in 0 until n) {
                val valueHelper = value.feature[i]
                (config.getTypeAdapter(VipAdResponseLink::class.java) as TypeAdapter<VipAdResponseLink?>).toXml(writer, config, valueHelper, "ad:link")
            }
        }
        writer.endElement()
    }
}
