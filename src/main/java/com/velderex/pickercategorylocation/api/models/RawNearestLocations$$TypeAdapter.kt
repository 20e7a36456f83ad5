/*
 * Reads and writes a RawNearestLocations as XML for TikXml. Parsing gathers each loc:location
 * child into a LocationsHolder through the binder map filled in init. Each child is handed to the
 * RawCapiLocation adapter looked up from the config, and the model is then built from the holder's
 * list. Writing opens the root element, declares the cat and loc namespace prefixes, and hands
 * each list entry back to the RawCapiLocation adapter under the loc:location tag. Unknown
 * attributes, elements and text are skipped, or rejected with an IOException when the config asks
 * for it.
 */
package com.velderex.pickercategorylocation.api.models

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves this adapter by the "$$TypeAdapter" suffix on the model's class name.
class `RawNearestLocations$$TypeAdapter` : TypeAdapter<RawNearestLocations> {
  /**
   * Keyed by the full prefixed tag name as nextElementName returns it; only loc:location is
   * registered, so any other child goes down the unknown-element branch of fromXml.
   */
  private val childElementBinders = mutableMapOf<String, ChildElementBinder<LocationsHolder>>()

  init {
    childElementBinders["loc:location"] =
        object : ChildElementBinder<LocationsHolder> {
          override fun fromXml(
            reader: XmlReader,
            config: TikXmlConfig,
            holder: LocationsHolder
          ) {
            val value = config.getTypeAdapter(RawCapiLocation::class.java).fromXml(reader, config)
            // The list is created lazily on the first matching child, so a root with no
            // loc:location children leaves locations null rather than empty.
            holder.locations = holder.locations ?: mutableListOf()
            (holder.locations
                    as MutableList<com.velderex.pickercategorylocation.api.models.RawCapiLocation>)
                .add(value)
          }
        }
  }

  override fun fromXml(reader: XmlReader, config: TikXmlConfig): RawNearestLocations {
    val holder = LocationsHolder()
    while (reader.hasAttribute()) {
      val attributeName: String = reader.nextAttributeName()
      // Namespace declarations such as xmlns:loc are skipped silently even in strict mode; any
      // other attribute is an error only when exceptionOnUnreadXml is on.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw IOException(
            "Could not map the xml attribute with the name '" + attributeName + "' " +
                "at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }

      reader.skipAttributeValue()
    }

    // Loops over the root's direct content until neither a child element nor text remains; closing
    // the root itself is left to the caller.
    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val elementName: String = reader.nextElementName()
        val childElementBinder = childElementBinders[elementName]
        if (childElementBinder != null) {
          childElementBinder.fromXml(reader, config, holder)
          // The binder reads only the child's content, so this endElement closes the loc:location
          // begun above.
          reader.endElement()
        } else {
          if (config.exceptionOnUnreadXml()) {
            throw IOException(
                "Could not map the xml element with the tag name <" +
                    elementName + "> " +
                    "at path '" + reader.path + "' to java class. " +
                    "Have you annotated such a field in your java class to map this xml attribute? " +
                    "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          }

          // Discards the whole unknown subtree so the loop resumes at the next sibling.
          reader.skipRemainingElement()
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw IOException(
              "Could not map the xml element's text content at path '" + reader.path + " " +
                  "to java class. Have you annotated such a field in your java class to map the xml element's text content? " +
                  "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        }

        reader.skipTextContent()
      } else {
        break
      }
    }

    return RawNearestLocations(topLocations = holder.locations)
  }

  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    `object`: RawNearestLocations?,
    elementName: String?
  ) {
    if (`object` != null) {
      // A null name means this object is the document root, so the default loc:locations tag is
      // used; a parent adapter passes its own tag instead.
      if (elementName == null) {
        writer.beginElement("loc:locations")
      } else {
        writer.beginElement(elementName)
      }

      writer.namespace("cat", "http://www.belrevex.com/schema/category/v1")

      writer.namespace("loc", "http://www.belrevex.com/schema/location/v1")

      val locations =
          `object`.locations as
              kotlin.collections.List<com.velderex.pickercategorylocation.api.models.RawCapiLocation>?
      if (locations != null) {
        for (element1 in locations) {
          val elementToWrite1 = element1
          val elementTypeAdapter1 =
              config
                  .getTypeAdapter(com.velderex.pickercategorylocation.api.models.RawCapiLocation::class.java)
          elementTypeAdapter1.toXml(writer, config, elementToWrite1, "loc:location")
        }
      }
      writer.endElement()
    }
  }

  class LocationsHolder {
    var locations: MutableList<RawCapiLocation>? = null
  }
}
