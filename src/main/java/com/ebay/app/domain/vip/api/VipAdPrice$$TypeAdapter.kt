/*
 * Converts the ad:price XML element to and from VipAdPrice with TikXml's reader and writer. While
 * reading, child values collect in a mutable PriceFields holder and the immutable VipAdPrice is
 * built once the element ends, so children may arrive in any order. A map from tag name to binder
 * routes each child: types:price-type goes to the VipAdPriceType adapter taken from the config,
 * and types:amount is read as text through the String converter. Unknown attributes, elements or
 * text either throw or are skipped, depending on config.exceptionOnUnreadXml(). Writing emits the
 * wrapper, then the price type, then the amount, and leaves out any null value.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

/**
 * Generated TypeAdapter for [VipAdPrice].
 *
 * @see VipAdPrice
 */
class `VipAdPrice$$TypeAdapter` : TypeAdapter<VipAdPrice> {
  /**
   * Filled as child elements are read. A field stays null when its element is absent, so the
   * resulting VipAdPrice carries null for that part.
   */
  class PriceFields {
    var amount: String? = null
    var priceType: VipAdPriceType? = null
  }

  /**
   * Keys must match the qualified tag name that nextElementName returns, so a child written as
   * price-type without the types: prefix finds no binder and is treated as unknown.
   */
  private val childElementBinders = HashMap<String, ChildElementBinder<PriceFields>>()

  init {
    childElementBinders["types:price-type"] = object : ChildElementBinder<PriceFields> {
      @Throws(IOException::class)
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, o: PriceFields) {
        readPriceType(reader, config, o)
      }
      
      @Throws(IOException::class)
      private fun readPriceType(reader: XmlReader, config: TikXmlConfig, fields: PriceFields) {
        // The nested adapter reads the whole price-type subtree, including its attributes. The
        // outer loop then closes the element with endElement.
        fields.priceType = config.getTypeAdapter(VipAdPriceType::class.java).fromXml(reader, config)
      }
    }
    childElementBinders["types:amount"] = object : ChildElementBinder<PriceFields> {
      @Throws(IOException::class)
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, o: PriceFields) {
        readAmount(reader, config, o)
      }
      
      @Throws(IOException::class)
      private fun readAmount(reader: XmlReader, config: TikXmlConfig, fields: PriceFields) {
        // Attributes must be consumed before nextTextContent can read the text. Names starting
        // with xmlns are always skipped, and other attributes are skipped only when
        // exceptionOnUnreadXml is off.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
            reader.skipAttributeValue()
            continue
          }
          throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
        }
        try {
          // A missing converter surfaces as TypeConverterNotFoundException unchanged, while any
          // other conversion failure is wrapped in IOException.
          fields.amount = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
        } catch (e: TypeConverterNotFoundException) {
          throw e
        } catch (e: Exception) {
          throw IOException(e)
        }
      }
    }
  }

  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdPrice {
    val fields = PriceFields()
    // Read attributes
    while (reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()
      // Namespace declarations are skipped even in strict mode. With exceptionOnUnreadXml off,
      // every attribute is skipped.
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue()
        continue
      }
      throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
    }

    // Runs until the reader reports neither a child element nor text, which is the end of the
    // current element. Closing ad:price itself is left to the caller.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val tagName = reader.nextElementName()

        val childElementBinder = childElementBinders[tagName]
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, fields)
          // Closes the child opened by beginElement once the binder has read its content. Without
          // it, the reader would stay inside the child.
          reader.endElement()
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            // Discards the unknown child together with its subtree. This branch makes no
            // endElement call.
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
    // Example: <ad:price><types:amount>10</types:amount></ad:price> gives VipAdPrice("10", null).
    return VipAdPrice(fields.amount, fields.priceType)
  }

  @Throws(IOException::class)
  override fun toXml(writer: XmlWriter, config: TikXmlConfig, price: VipAdPrice?, nameOverride: String?) {
    // A null price writes nothing, not even an empty element.
    price?.let {
    
      if (nameOverride == null) {
        // nameOverride lets an enclosing adapter choose the tag; ad:price is used only when none
        // is given.
        writer.beginElement("ad:price")
      } else {
        writer.beginElement(nameOverride)
      }
    
      // Output order is price-type, then amount, although reading accepts them in either order.
      if (price.priceType != null) {
        config.getTypeAdapter(VipAdPriceType::class.java).toXml(writer, config, price.priceType, "types:price-type")
      }
      
      if (price.amount != null) {
        writer.beginElement("types:amount")
        try {
          writer.textContent(config.getTypeConverter(String::class.java).write(price.amount))
        } catch (e: TypeConverterNotFoundException) {
          throw e
        } catch (e: Exception) {
          throw IOException(e)
        }

        writer.endElement()
      }
    
      writer.endElement()
    }
  }
}
