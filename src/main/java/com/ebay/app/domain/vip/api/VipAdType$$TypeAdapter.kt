/*
 * Converts the ad:type XML element to and from VipAdType, whose one field is the text of the
 * ad:value child. fromXml first drains the element's attributes, then loops over children, sending
 * each through a tag-name-to-binder map. The binder writes the text into a TypeFields holder.
 * After the loop, a VipAdType is constructed from the holder. Unmapped attributes, children and
 * text throw or are skipped depending on config.exceptionOnUnreadXml(). toXml writes the wrapper,
 * plus an ad:value child when the value is not null.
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
 * Generated TypeAdapter for [VipAdType].
 *
 * @see VipAdType
 */
class `VipAdType$$TypeAdapter` : TypeAdapter<VipAdType> {
  /**
   * The holder lets the value be set while children are read. It stays null if ad:value never
   * appears.
   */
  class TypeFields {
    var value: String? = null
  }

  /**
   * Tag lookup is exact, so only a child named ad:value is read and anything else counts as
   * unknown.
   */
  private val childElementBinders = HashMap<String, ChildElementBinder<TypeFields>>()

  init {
    childElementBinders["ad:value"] = object : ChildElementBinder<TypeFields> {
      @Throws(IOException::class)
      override fun fromXml(reader: XmlReader, config: TikXmlConfig, o: TypeFields) {
        readValue(reader, config, o)
      }

      @Throws(IOException::class)
      private fun readValue(reader: XmlReader, config: TikXmlConfig, fields: TypeFields) {
        // Attributes must be consumed before the text. In strict mode any attribute other than an
        // xmlns one aborts the read.
        while (reader.hasAttribute()) {
          val attributeName = reader.nextAttributeName()
          if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
            reader.skipAttributeValue()
            continue
          }
          throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
        }
        try {
          // The String converter from the config turns the raw text into the stored value. Its
          // non-missing-converter failures are rethrown as IOException.
          fields.value = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
        } catch (e: TypeConverterNotFoundException) {
          throw e
        } catch (e: Exception) {
          throw IOException(e)
        }
      }
    }
  }

  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdType {
    val fields = TypeFields()
    // Read attributes
    while (reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()
      // Only attributes on ad:type itself are handled here. None are mapped, so in strict mode any
      // non-xmlns attribute throws.
      if (!config.exceptionOnUnreadXml() || attributeName.startsWith("xmlns")) {
        reader.skipAttributeValue()
        continue
      }
      throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
    }

    // The instance is assigned once, after the loop, from whatever the holder collected.
    val instance: VipAdType
    // Each pass handles one child or one text run. It stops when ad:type has no more content.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val tagName = reader.nextElementName()

        val childElementBinder = childElementBinders[tagName]
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, fields)
          // Closes ad:value so the next pass reads the following sibling.
          reader.endElement()
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          } else {
            // Skips an unknown child with its subtree. No endElement is called in this branch.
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
    // Example: <ad:type><ad:value>OFFERED</ad:value></ad:type> gives VipAdType("OFFERED"), and an
    // empty <ad:type/> gives VipAdType(null).
    instance = VipAdType(fields.value)
    return instance
  }

  @Throws(IOException::class)
  override fun toXml(writer: XmlWriter, config: TikXmlConfig, type: VipAdType?, nameOverride: String?) {
    // A null type writes nothing.
    type?.let {
    
      if (nameOverride == null) {
        // This default tag applies when no override is passed by an enclosing adapter.
        writer.beginElement("ad:type")
      } else {
        writer.beginElement(nameOverride)
      }
    
      if (type.value != null) {
              writer.beginElement("ad:value")
              try {
                writer.textContent(config.getTypeConverter(String::class.java).write(type.value))
              } catch (e: TypeConverterNotFoundException) {
                throw e
              } catch (e: Exception) {
                throw IOException(e)
              }
              writer.endElement()
      }
    
      // This closes the wrapper in every non-null case, even when no value child was written.
      writer.endElement()
    }
  }
}
