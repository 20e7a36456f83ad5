/*
 * Converts a price XML element, with an amount text child and a nested price-type element, to and
 * from VipAdResponsePrice. Parsing fills a PriceHolder through two binders. The price-type binder
 * delegates to the adapter for VipAdResponsePriceType, and the amount binder reads the child's
 * text through the String type converter. Attributes, unknown children and loose text follow the
 * exceptionOnUnreadXml rule. toXml writes price-type before amount, each only when non-null, so a
 * read-then-write round trip may reorder the two children but keeps both.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponsePriceType
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipAdResponsePrice$$TypeAdapter` : TypeAdapter<VipAdResponsePrice> {
    /**
     * Maps tag name to binder for the two known children. It is filled once in init and then only
     * read.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<PriceHolder>> = HashMap()

    @Throws(IOException::class) override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponsePrice {
        val holder = PriceHolder()
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Namespace declarations (xmlns...) pass even in strict mode. Other attributes are
            // rejected only when exceptionOnUnreadXml is on.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute " + "with the name '" + attributeName + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // After the binder has read the child's content, endElement closes that child
                    // so the loop continues with its siblings.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element " + "with the tag name <" + name + "> at path '" + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can " + "turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // This skips the unknown child's entire subtree, including its end tag.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's " + "text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's " + "text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // A field stays null when its child is absent. If a child appears twice, the later one
        // wins, because each binder call overwrites the field.
        return VipAdResponsePrice(holder.amount, holder.priceType)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponsePrice?,
                       elementName: String?) {
        if (value != null) {
            if (elementName == null) writer.beginElement("ad:price") else writer.beginElement(elementName)
            if (value.priceType != null) {
                // The nested adapter opens and closes its own "types:price-type" element.
                config.getTypeAdapter(VipAdResponsePriceType::class.java)!!.toXml(writer, config, value.priceType, "types:price-type")
            }
            if (value.amount != null) {
                writer.beginElement("types:amount")
                if (value.amount != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java)!!.write(value.amount))
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            writer.endElement()
        }
    }

    class PriceHolder {
        /**
         * This is the amount exactly as the converter returns it. Numeric parsing is left to
         * callers.
         */
        var amount: String? = null
        var priceType: VipAdResponsePriceType? = null
    }

    init {
        childElementBinders["types:price-type"] = object : ChildElementBinder<PriceHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: PriceHolder) {
                value.priceType = config.getTypeAdapter(VipAdResponsePriceType::class.java)!!.fromXml(reader, config)
            }
        }
        childElementBinders["types:amount"] = object : ChildElementBinder<PriceHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader,
                                 config: TikXmlConfig,
                                 value: PriceHolder) {
                // The amount child's own attributes get the same xmlns exemption as above, but
                // with a shorter error message.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    }
                    reader.skipAttributeValue()
                }
                try {
                    // nextTextContent reads the child's text, so for example
                    // <types:amount>12.50</types:amount> stores "12.50" without converting it to a
                    // number.
                    value.amount = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    // TypeConverterNotFoundException is passed through as is; other failures are
                    // wrapped in an IOException.
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }
}
