/*
 * Maps a capiAttribute XML element to and from the immutable CapiAttribute. Reading collects
 * values into a mutable PendingAttribute: attributes are dispatched by name through
 * attributeBinders, child elements through childElementBinders, and the data class is built only
 * once the element's content is used up. Writing goes the other way, emitting each non-null string
 * as an attribute and handing each list item to the TypeAdapter the config supplies for
 * ValueElement or SupportedValue. Both binder maps are filled once in init. fromXml expects the
 * caller to have already opened the element and read its name, as the child loop here does before
 * it delegates.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * This class is the generated implementation of the TypeAdapter interface. It adapts the java POJO type to calls to the XmlReader
 * and it writes an instance of a POJO into the XML with an XmlWriter.
 */
public class `CapiAttribute$$TypeAdapter` : TypeAdapter<CapiAttribute> {
  /**
   * Reads attributes first and then the element body, because the reader delivers an element's
   * attributes before its content. Any attribute or child that is absent leaves its field null.
   */
  public override fun fromXml(reader: XmlReader, config: TikXmlConfig): CapiAttribute {
    // CapiAttribute has only vals, so values are gathered here and passed to its constructor in a
    // single call once the whole element has been read.
    val pending = PendingAttribute()
 
    while(reader.hasAttribute()) {
      val attributeName = reader.nextAttributeName()

      // Lookup uses the exact attribute name: "search-param" finds its binder, while "searchParam"
      // falls through to the unread-attribute handling below. If the same name is bound twice, the
      // later value overwrites the earlier one.
      val attributeBinder = attributeBinders[attributeName]
      if(attributeBinder != null) {
        attributeBinder.fromXml(reader, config, pending)
        continue
      }

      // Names starting with xmlns, such as xmlns or xmlns:attr, are never reported as unread. This
      // lets the namespace for the attr: prefixed children be declared on this element even in
      // strict mode.
      if(config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
        throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() +
            " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
      }
      // Consumes the unmapped value so the loop can move on to the next attribute name.
      reader.skipAttributeValue()
    }

    // Runs until the body holds neither a child element nor text, which marks the end of this
    // element's content.
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement()
        val elementName = reader.nextElementName()
        val elementBinder = childElementBinders[elementName]
        if(elementBinder != null) {
          // The opening beginElement and name read happen in this loop, so the nested adapter
          // starts at the child's attributes; endElement then closes the child after the binder
          // returns.
          elementBinder.fromXml(reader, config, pending)
          reader.endElement()
        } else {
          if(config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() +
                "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          }
          // When strict mode is off, an unknown child is skipped whole, nested content included.
          reader.skipRemainingElement()
        }
      } else if(reader.hasTextContent()) {
        // No field takes text content, so any text here is either an error in strict mode or
        // discarded.
        if(config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '"
              + (reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."))
        } else {
          reader.skipTextContent()
        }
      } else {
        break
      }
    }
 
    // Arguments are positional and must follow the constructor's declaration order;
    // pending.searchParam feeds the parameter named search. Each list is null when no matching
    // child appeared, and never empty.
    return CapiAttribute(pending.name, pending.type, pending.localizedLabel, pending.subType, pending.dependentName, pending.parentName, pending.searchStyle, pending.searchParam, pending.write, pending.read, pending.valueElements, pending.supportedValues)
  }

  public override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: CapiAttribute?,
      typeName: String?) {
    // A null value produces no output at all, not even an empty element.
    if(value == null) {
      return
    }
 
    // A caller-supplied typeName replaces the default tag, so a parent can embed this element
    // under its own tag name.
    if(typeName == null) {
      writer.beginElement("capiAttribute")
    } else {
      writer.beginElement(typeName)
    }

    // Each non-null string becomes one attribute, written in this fixed order, and null fields are
    // omitted, so they read back as null. A missing converter surfaces unchanged as
    // TypeConverterNotFoundException; any other converter failure is wrapped in an IOException.
    if(value.parentName != null) {
      try {
        writer.attribute("parent-name", config.getTypeConverter(String::class.java).write(value.parentName)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.read != null) {
      try {
        writer.attribute("read", config.getTypeConverter(String::class.java).write(value.read)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.name != null) {
      try {
        writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.searchStyle != null) {
      try {
        writer.attribute("search-style", config.getTypeConverter(String::class.java).write(value.searchStyle)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    // The property is named search but is written as search-param, the same name the reader stores
    // into searchParam.
    if(value.search != null) {
      try {
        writer.attribute("search-param", config.getTypeConverter(String::class.java).write(value.search)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.type != null) {
      try {
        writer.attribute("type", config.getTypeConverter(String::class.java).write(value.type)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.subType != null) {
      try {
        writer.attribute("sub-type", config.getTypeConverter(String::class.java).write(value.subType)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.dependentName != null) {
      try {
        writer.attribute("dependent-name", config.getTypeConverter(String::class.java).write(value.dependentName)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.write != null) {
      try {
        writer.attribute("write", config.getTypeConverter(String::class.java).write(value.write)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    if(value.localizedLabel != null) {
      try {
        writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.localizedLabel)) //calls, if available, a TypeConverter for this field's type.
      } catch(e: TypeConverterNotFoundException) {
        throw e
      } catch(e: Exception) {
        throw IOException(e)
      }
    }
    // Each item becomes its own attr:value child. An empty list writes no children, so it reads
    // back as null rather than as an empty list.
    if(value.valueElements != null) {
      for(item in value.valueElements) {
        config.getTypeAdapter(ValueElement::class.java).toXml(writer, config, item, "attr:value")
      }
    }
    if(value.supportedValues != null) {
      for(item in value.supportedValues) {
        config.getTypeAdapter(SupportedValue::class.java).toXml(writer, config, item, "attr:supported-value")
      }
    }
    // Closes the element only after every attribute and child has been written, since attributes
    // must come before an element's content.
    writer.endElement()
  }
 
  /**
   * A mutable mirror of CapiAttribute's fields, filled by the binders during one fromXml call.
   * Each call creates a fresh instance, so separate parses do not share state.
   */
  class PendingAttribute {
    public var name: String? = null
    public var type: String? = null
    public var localizedLabel: String? = null
    public var subType: String? = null
    public var dependentName: String? = null
    public var parentName: String? = null
    public var searchStyle: String? = null
    /**
     * Named searchParam here but search on CapiAttribute; the two are linked only by the
     * constructor call in fromXml.
     */
    public var searchParam: String? = null
    public var write: String? = null
    public var read: String? = null
    /**
     * Created by the first matching child element, so it stays null when the element has no such
     * child.
     */
    public var valueElements: MutableList<ValueElement>? = null
    public var supportedValues: MutableList<SupportedValue>? = null
  }

  /**
   * Keyed by XML attribute name. Kotlin runs property initializers and init blocks in textual
   * order, so these maps have to be declared before the init block that fills them.
   */
  private val attributeBinders = mutableMapOf<String, AttributeBinder<PendingAttribute>>()
  /**
   * Keyed by the full prefixed tag, e.g. "attr:value", so a match needs nextElementName to return
   * the prefixed form.
   */
  private val childElementBinders = mutableMapOf<String, ChildElementBinder<PendingAttribute>>()

  init {
    // first we create all AttributeBinders for all fields, which are annotated with @Attribute
    attributeBinders.put("parent-name", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          // Reads the raw attribute value and passes it through the String converter from the
          // config; the nullable cast accepts a converter that returns null. Every attribute
          // binder below follows this same pattern.
          value.parentName = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("read", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.read = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("name", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.name = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("search-style", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.searchStyle = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("search-param", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          // Stored as searchParam, which later becomes CapiAttribute's search parameter.
          value.searchParam = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("type", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.type = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("sub-type", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.subType = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("dependent-name", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.dependentName = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("write", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.write = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    attributeBinders.put("localized-label", object: AttributeBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        try {
          value.localizedLabel = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue()) as String?
        } catch(e: TypeConverterNotFoundException) {
          throw e
        } catch(e: Exception) {
          // the type converter failed to read the attribute value
          throw IOException(e)
        }
      }
    })

    // all fields which are annotated with @Element
    childElementBinders.put("attr:value", object: ChildElementBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        // The first attr:value child creates the list and later ones append to it, keeping
        // document order.
        if(value.valueElements == null) {
          value.valueElements = mutableListOf()
        }
        // Delegates to the ValueElement adapter while the reader is already inside the child; the
        // caller's endElement closes that child afterwards.
        value.valueElements!!.add(config.getTypeAdapter(ValueElement::class.java).fromXml(reader, config))
      }
    })

    childElementBinders.put("attr:supported-value", object: ChildElementBinder<PendingAttribute> {
      public override fun fromXml(reader: XmlReader, config: TikXmlConfig,
          value: PendingAttribute) {
        if(value.supportedValues == null) {
          value.supportedValues = mutableListOf()
        }
        // Works like the attr:value binder. The two lists are filled independently, so interleaved
        // children keep their relative order within each list.
        value.supportedValues!!.add(config.getTypeAdapter(SupportedValue::class.java).fromXml(reader, config))
      }
    })
  }
}
