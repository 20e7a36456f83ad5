/*
 * Reads and writes TkAdSlot by hand against the tikxml reader and writer. fromXml first goes
 * through the element's attributes, then loops over its content, routing each child tag through
 * childElementBinders into a mutable ValueHolder, and builds the TkAdSlot once no element or text
 * is left. Each child is handed to the type adapter that config returns for its class, so this
 * adapter only routes tags. toXml mirrors that by writing each non-null child under its fixed tag
 * name.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `TkAdSlot$$TypeAdapter`: TypeAdapter<TkAdSlot> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdSlot? {
        val valueHolder = ValueHolder()
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            // No attribute is mapped, so in strict mode every attribute aborts the parse except
            // namespace declarations starting with xmlns; otherwise each is skipped.
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '${name}' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }
        // The loop exits only through the final else, when the reader shows neither a child
        // element nor text, meaning the slot's content is used up; a repeated child tag overwrites
        // the earlier value.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                // Lookup is by exact tag name including the ad: prefix, so for example
                // <adSlotType> without the prefix counts as unknown.
                val childElementBinder: ChildElementBinder<ValueHolder>? = childElementBinders.get(name)
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, valueHolder)
                    // endElement runs only after the binder's adapter has consumed the child,
                    // closing the element opened above.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // Any child not seen stays null, so an empty <ad:adSlot/> yields TkAdSlot(null,
                // null, null).
                return TkAdSlot(adSlotType = valueHolder.adSlotType, vipCustomTab = valueHolder.vipCustomTab, vipInline = valueHolder.vipInline)
            }
        }
    }

    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: TkAdSlot?,
        elementName: String?
    ) {
        // A null value writes nothing, not even an empty element.
        if (value != null) {
            // Falls back to ad:adSlot, the same name TkAdSlot declares in its @Xml annotation.
            if (elementName == null) {
                writer.beginElement("ad:adSlot")
            } else {
                writer.beginElement(elementName)
            }
            // Children are written in the order adSlotType, vipInline, vipCustomTab, and null ones
            // are omitted, so reading the output back leaves them null.
            if (value.adSlotType != null) {
                config.getTypeAdapter<TkAdSlotType>(TkAdSlotType::class.java).toXml(writer, config, value.adSlotType, "ad:adSlotType")
            }
            if (value.vipInline != null) {
                config.getTypeAdapter<TkAdVipInline>(TkAdVipInline::class.java).toXml(writer, config, value.vipInline, "ad:vipInline")
            }
            if (value.vipCustomTab != null) {
                config.getTypeAdapter<TkAdVipCustomTab>(TkAdVipCustomTab::class.java).toXml(writer, config, value.vipCustomTab, "ad:vipCustomTab")
            }
            writer.endElement()
        }
    }

    /**
     * Keys are the child tag names; each binder fetches the child type's adapter from config on
     * every call and stores the result in the matching ValueHolder field.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap<String, ChildElementBinder<ValueHolder>>().apply {
            put("ad:adSlotType", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(childReader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.adSlotType = config.getTypeAdapter<TkAdSlotType>(TkAdSlotType::class.java).fromXml(childReader, config)
            }
        })
            put("ad:vipInline", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(childReader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.vipInline = config.getTypeAdapter<TkAdVipInline>(TkAdVipInline::class.java).fromXml(childReader, config) as TkAdVipInline
            }
        })
            put("ad:vipCustomTab", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(childReader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                value.vipCustomTab = config.getTypeAdapter<TkAdVipCustomTab>(TkAdVipCustomTab::class.java).fromXml(childReader, config) as TkAdVipCustomTab
            }
        })
            }

    // Collects the parsed child elements until the slot can be built.
    class ValueHolder {
        var adSlotType: TkAdSlotType? = null

        var vipCustomTab: TkAdVipCustomTab? = null

        var vipInline: TkAdVipInline? = null
    }
}
