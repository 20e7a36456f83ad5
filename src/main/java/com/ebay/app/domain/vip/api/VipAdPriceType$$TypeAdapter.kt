/*
 * Converts the types:price-type XML element to and from VipAdPriceType. Its only mapped child,
 * types:value, is handed to the VipPriceTypeValue adapter obtained from the config, in both
 * directions. Reading gathers that value in a PriceTypeFields holder through a tag-to-binder map
 * and builds the result after the element's content is exhausted. Stray attributes, elements and
 * text throw only when config.exceptionOnUnreadXml() is on, except xmlns attributes, which are
 * always skipped.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

/**
 * Generated TypeAdapter for [VipAdPriceType].
 *
 * @see VipAdPriceType
 */
class `VipAdPriceType$$TypeAdapter` : TypeAdapter<VipAdPriceType> {
  /**
   * Holds the value until construction. It stays null if no types:value child appears.
   */
  class PriceTypeFields {
    var value: VipPriceTypeValue? = null
  }

  /**
   * Only types:value is registered, so any other child is unknown and either throws or is skipped.
   */
  private val childElementBinders = HashMap<String, ChildElementBinder<PriceTypeFields>>()

  init {
    childElementBinders["types:value"] = object : ChildElementBinder<PriceTypeFields> {
      @Throws(IOException::class)
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, o: PriceTypeFields) {
        readValue(reader, config, o)
      }
      
      @Throws(IOException::class)
      private fun readValue(reader: XmlReader, config: TikXmlConfig, fields: PriceTypeFields) {
        // The delegated adapter consumes the value element's content, and the loop in fromXml
        // closes it afterwards.
        fields.value = config.getTypeAdapter(VipPriceTypeValue::class.java).fromXml(reader, config)
      }
    }
  }

  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdPriceType {
    val fields = PriceTypeFields()
    // Read attributes
    while (reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue()
        continue
      }
      throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
    }

    // Each pass handles one child element or one text run. The loop exits when neither remains,
    // leaving the closing tag to the caller.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val tagName = reader.nextElementName()

        val childElementBinder = childElementBinders[tagName]
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, fields)
          // Required after the binder, so the next iteration starts at this element's next
          // sibling.
          reader.endElement()
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            // The unknown child is dropped with everything inside it, and no endElement follows
            // here.
            reader.skipRemainingElement()
          }
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          reader.skipTextContent()
        }
      } else {
        break
      }
    }
    // Example: an empty <types:price-type/> produces VipAdPriceType(null).
    return VipAdPriceType(fields.value)
  }

  @Throws(IOException::class)
  override fun toXml(writer: XmlWriter, config: TikXmlConfig, type: VipAdPriceType?, nameOverride: String?) {
    // A null type produces no output.
    type?.let {
    
      if (nameOverride == null) {
        // An enclosing adapter may pass its own tag name; the VipAdPrice adapter passes
        // types:price-type.
        writer.beginElement("types:price-type")
      } else {
        writer.beginElement(nameOverride)
      }
    
      // A null value yields an empty wrapper element rather than an empty types:value child.
      if (type.value != null) {
        config.getTypeAdapter(VipPriceTypeValue::class.java).toXml(writer, config, type.value, "types:value")
      }
    
      writer.endElement()
    }
  }
}
