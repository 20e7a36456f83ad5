/*
 * Reads and writes SearchMetadata as XML through TikXml. fromXml walks the element's children and
 * uses a table of binders, keyed by qualified child tag name, to fill a mutable
 * SearchMetadataBuilder. Once no child or text remains, the builder is copied into an immutable
 * SearchMetadata. Each child's value is parsed by the adapter the config returns for its type, so
 * this class only routes tags. toXml works the other way: it writes the root, its namespace
 * declarations and each non-null field as a child, using the same tag names the reader expects.
 */
package com.drarotor.au.app.refinesearches.models

import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.MetadataOption
import com.velderex.network.api.capi.model.SupportedValuesContainer
import com.velderex.network.api.capi.model.SupportedValuesContainerAdType
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `SearchMetadata$$TypeAdapter` : TypeAdapter<SearchMetadata> {
  /**
   * Maps a qualified tag name such as ad:minPrice to the code that parses that child into the
   * builder. fromXml treats any tag missing from this map as unread XML. The map is filled once in
   * init and only read afterwards.
   */
  private val childElementBinders = HashMap<String, ChildElementBinder<SearchMetadataBuilder>>()

  init {
    childElementBinders["ad:distance"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        // A repeated ad:distance element overwrites the earlier value. The other single-valued
        // binders below behave the same way, unlike the attribute list, which accumulates.
        builder.distance =
          config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config)
      }
    }

    childElementBinders["attr:dependent-attributes"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.dependentAttributesContainer =
          config.getTypeAdapter(DependentAttributesContainer::class.java).fromXml(reader, config)
      }
    }

    childElementBinders["ad:minPrice"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.minPrice =
          config.getTypeAdapter(MetadataOption::class.java).fromXml(reader, config)
      }
    }

    childElementBinders["ad:sortType"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.sortTypes =
          config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config)
      }
    }

    childElementBinders["ad:adType"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.adTypes =
          config.getTypeAdapter(SupportedValuesContainerAdType::class.java).fromXml(reader, config)
      }
    }

    childElementBinders["ad:priceType"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.priceTypes =
          config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config)
      }
    }

    // attr:attributes is only a wrapper. The nested binder looks up its children in its own map,
    // so attr:attribute is recognised only inside it, never directly under the root.
    childElementBinders["attr:attributes"] = object :
      NestedChildElementBinder<SearchMetadataBuilder>(false) {
      init {
        this.childElementBinders = HashMap<String, ChildElementBinder<SearchMetadataBuilder>>()
        this.childElementBinders["attr:attribute"] = object : ChildElementBinder<SearchMetadataBuilder> {
          @Throws(IOException::class)
          override fun fromXml(
            reader: XmlReader,
            config: TikXmlConfig,
            builder: SearchMetadataBuilder
          ) {
            // The list is created on the first attr:attribute, so a missing wrapper and an empty
            // one both leave attributes null. Each further child is appended in document order.
            if (builder.attributes == null) builder.attributes = ArrayList()
            builder.attributes!!.add(
              config.getTypeAdapter(CapiAttribute::class.java).fromXml(
                reader,
                config
              )
            )
          }
        }
      }
    }

    childElementBinders["ad:maxPrice"] = object : ChildElementBinder<SearchMetadataBuilder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        builder: SearchMetadataBuilder
      ) {
        builder.maxPrice =
          config.getTypeAdapter(MetadataOption::class.java).fromXml(reader, config)
      }
    }
  }

  /**
   * Expects the reader to be just past the root's begin tag, and returns without consuming its end
   * tag. The binder calls above rely on the same contract before their endElement. Child order
   * does not matter because each tag is looked up by name.
   */
  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): SearchMetadata {
    val builder = SearchMetadataBuilder()

    var attributeName: String?
    while (reader.hasAttribute()) {
      attributeName = reader.nextAttributeName()
      // With strict checking on, any attribute other than a namespace declaration fails the parse.
      // Otherwise every attribute value is skipped, since SearchMetadata maps none.
      if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      reader.skipAttributeValue()
    }

    while (true) {
      if (reader.hasElement()) {
        reader.beginElement()
        val childElementName = reader.nextElementName()
        val binder = childElementBinders[childElementName]
        if (binder != null) {
          binder.fromXml(reader, config, builder)
          // Closes the child after its binder has read the content, keeping the reader aligned for
          // the next sibling.
          reader.endElement()
        } else if (config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        } else {
          // In lenient mode an unknown child, for example an unmapped <ad:currency>, is skipped
          // together with all its content.
          reader.skipRemainingElement()
        }
      } else if (reader.hasTextContent()) {
        if (config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        }
        reader.skipTextContent()
      } else {
        // Reached when the root has no more children or text. The arguments are positional, and
        // sortTypes, priceTypes and distance share one type, so this order must match the
        // constructor's parameter order or values would be swapped without a compile error.
        val obj = SearchMetadata(
          builder.attributes,
          builder.sortTypes,
          builder.priceTypes,
          builder.adTypes,
          builder.distance,
          builder.minPrice,
          builder.maxPrice,
          builder.dependentAttributesContainer
        )
        return obj
      }
    }
  }

  @Throws(IOException::class)
  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    value: SearchMetadata?,
    typeHint: String?
  ) {
    // A null value writes nothing at all, not even an empty root element.
    if (value != null) {
      // typeHint lets an enclosing adapter choose the element name; without one the root is
      // ads-search-options.
      if (typeHint == null) {
        writer.beginElement("ads-search-options")
      } else {
        writer.beginElement(typeHint)
      }

      // Declares the three prefixes used in the child tag names on the root, so the nested writers
      // can emit qualified names.
      writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
      writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
      writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")

      if (value.distance != null) {
        config.getTypeAdapter(SupportedValuesContainer::class.java)
          .toXml(writer, config, value.distance, "ad:distance")
      }

      if (value.dependentAttributesContainer != null) {
        config.getTypeAdapter(DependentAttributesContainer::class.java)
          .toXml(writer, config, value.dependentAttributesContainer, "attr:dependent-attributes")
      }

      if (value.minPrice != null) {
        config.getTypeAdapter(MetadataOption::class.java)
          .toXml(writer, config, value.minPrice, "ad:minPrice")
      }

      if (value.sortTypes != null) {
        config.getTypeAdapter(SupportedValuesContainer::class.java)
          .toXml(writer, config, value.sortTypes, "ad:sortType")
      }

      if (value.adTypes != null) {
        config.getTypeAdapter(SupportedValuesContainerAdType::class.java)
          .toXml(writer, config, value.adTypes, "ad:adType")
      }

      if (value.priceTypes != null) {
        config.getTypeAdapter(SupportedValuesContainer::class.java)
          .toXml(writer, config, value.priceTypes, "ad:priceType")
      }

      // The wrapper is written even when attributes is null, giving an empty element. Reading that
      // back yields null again, so null survives a round trip.
      writer.beginElement("attr:attributes")
      if (value.attributes != null) {
        val list = value.attributes
        val size = list.size

        for (index in 0 until size) {
          val item = list[index]
          config.getTypeAdapter(CapiAttribute::class.java)
            .toXml(writer, config, item, "attr:attribute")
        }
      }

      // Closes attr:attributes, and the endElement at the end closes the root, so these two calls
      // must stay in this order.
      writer.endElement()
      if (value.maxPrice != null) {
        config.getTypeAdapter(MetadataOption::class.java)
          .toXml(writer, config, value.maxPrice, "ad:maxPrice")
      }

      writer.endElement()
    }
  }

  /**
   * Mutable staging area filled field by field while parsing. Every field starts null and stays
   * null if its element never appears.
   */
  class SearchMetadataBuilder {
    var attributes: MutableList<CapiAttribute>? = null
    var sortTypes: SupportedValuesContainer? = null
    var priceTypes: SupportedValuesContainer? = null
    var adTypes: SupportedValuesContainerAdType? = null
    var distance: SupportedValuesContainer? = null
    var minPrice: MetadataOption? = null
    var maxPrice: MetadataOption? = null
    var dependentAttributesContainer: DependentAttributesContainer? = null
  }
}
