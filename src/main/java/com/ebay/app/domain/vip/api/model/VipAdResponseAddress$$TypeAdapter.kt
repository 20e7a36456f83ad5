/*
 * Converts VipAdResponseAddress to and from XML using TikXml's streaming reader and writer. When
 * reading, fromXml first handles the address element's attributes. It then looks up each child tag
 * name in childElementBinders, which init fills with nine binders, one for each "types:*" element.
 * Each binder stores converted text in a fresh AddressHolder, and once no content remains the
 * holder's values go into the immutable data class. When writing, toXml opens the address element,
 * writes each non-null property as a child element with converted text, and closes it.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.HashMap

// TikXml finds this adapter by the model's class name plus "$$TypeAdapter"
class `VipAdResponseAddress$$TypeAdapter` : TypeAdapter<VipAdResponseAddress> {
    /**
     * Keys are full prefixed tag names exactly as they appear in the XML, such as "types:city".
     * Lookup is an exact string match, so the same element under a different prefix counts as
     * unmapped. The map is filled only in init and is only read afterwards.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<AddressHolder>> = HashMap()

    /**
     * Expects the reader to be inside the already opened address element, with its attributes
     * still pending. It never closes that element itself; it calls endElement only for children
     * that a binder has read.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseAddress {
        // Collects values because VipAdResponseAddress is immutable. Any field whose element never
        // appears stays null, so the built bean has null there too.
        val typeHolder = AddressHolder()

        // First skip all attributes; none are mapped, so unread ones
        // (except xmlns declarations) fail if so configured
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Any name starting with "xmlns", such as "xmlns" or "xmlns:types", is treated as a
            // namespace declaration and skipped even in strict mode.
            val couldBeXmlNamespace = attributeName.startsWith("xmlns")
            // exceptionOnUnreadXml selects strict mode; otherwise the attribute's value is skipped
            // so the reader can move on.
            if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Then read child elements through their ChildElementBinders; unread
        // elements and text content are either skipped or cause an exception
        // as configured with the builder
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                // For <types:city> this yields "types:city", which selects the binder that fills
                // AddressHolder.city.
                val elementName = reader.nextElementName()
                val binder = childElementBinders.get(elementName)

                if (binder != null) {
                    // If an element appears twice, the second binder call overwrites the holder
                    // field, so the last occurrence wins.
                    binder.fromXml(reader, config, typeHolder)
                    // Closes the child after its binder has read the text, so the loop resumes at
                    // the next sibling rather than inside the child.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        // Consumes the rest of the unknown element, which is why endElement is not
                        // called on this path.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // Text lying directly in the address element, outside any child, maps to no
                    // field.
                    reader.skipTextContent()
                }
            } else {
                // Neither a child element nor text remains, so this element's content is finished.
                // The caller deals with its closing tag.
                break
            }
        }

        // Arguments are positional and every one is String?, so swapping two here would still
        // compile but would silently mix fields. The order must follow the data class parameters:
        // fullAddress, street, city, state, zipCode, visibleOnMap, country, longitude, latitude.
        val bean = VipAdResponseAddress(
            typeHolder.fullAddress,
            typeHolder.street,
            typeHolder.city,
            typeHolder.state,
            typeHolder.zipCode,
            typeHolder.visibleOnMap,
            typeHolder.country,
            typeHolder.longitude,
            typeHolder.latitude
        )
        return bean
    }

    /**
     * A null bean produces no output at all, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, bean: VipAdResponseAddress?, elementName: String?) {
        if (bean == null) return

        // With no element name supplied, the tag defaults to "ad:ad-address", the same name
        // declared in the model's @Xml annotation.
        if (elementName == null) {
            writer.beginElement("ad:ad-address")
        } else {
            writer.beginElement(elementName)
        }

        // A null property is left out entirely, so reading the output back gives null for it
        // again. Fields are written in the order country, visible-on-map, longitude, latitude,
        // city, street, full-address, zip-code, state. That order differs from the constructor's,
        // but reading is unaffected because binders are looked up by name.
        if (bean.country != null) {
            writer.beginElement("types:country")
            if (bean.country != null) {
                try {
                    // The converter is looked up for every field on every call. If no String
                    // converter is registered, TypeConverterNotFoundException propagates
                    // unchanged. Any other failure from write is wrapped in IOException, so
                    // callers see a single checked type.
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.country!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            // Closes types:country before the next property opens; otherwise later fields would
            // end up nested inside it.
            writer.endElement()
        }

        // visibleOnMap is plain text, not a boolean, and is written as whatever the String
        // converter returns.
        if (bean.visibleOnMap != null) {
            writer.beginElement("types:visible-on-map")
            if (bean.visibleOnMap != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.visibleOnMap!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        // Coordinates are held as text and passed through the String converter without any numeric
        // parsing or range check.
        if (bean.longitude != null) {
            writer.beginElement("types:longitude")
            if (bean.longitude != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.longitude!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        if (bean.latitude != null) {
            writer.beginElement("types:latitude")
            if (bean.latitude != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.latitude!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        // The element names written here must equal the childElementBinders keys, or output
        // written by this adapter could not be read back.
        if (bean.city != null) {
            writer.beginElement("types:city")
            if (bean.city != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.city!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        if (bean.street != null) {
            writer.beginElement("types:street")
            if (bean.street != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.street!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        // full-address is written independently of street, city and the other parts; nothing here
        // keeps them consistent.
        if (bean.fullAddress != null) {
            writer.beginElement("types:full-address")
            if (bean.fullAddress != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.fullAddress!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        if (bean.zipCode != null) {
            writer.beginElement("types:zip-code")
            if (bean.zipCode != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.zipCode!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }

        // state is the last child written, just before the address element is closed.
        if (bean.state != null) {
            writer.beginElement("types:state")
            if (bean.state != null) {
                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    writer.textContent(converter.write(bean.state!!))
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
            writer.endElement()
        }


        // Closes the element opened by the beginElement call above. Every path past the null check
        // reaches this call, so the output stays balanced.
        writer.endElement()
    }

    /**
     * Mutable scratch object, created fresh for each fromXml call and never shared between parses.
     * It has one nullable field for each data class property, each starting at null.
     */
    class AddressHolder {
        var fullAddress: String? = null

        var street: String? = null

        var city: String? = null

        var state: String? = null

        var zipCode: String? = null

        var visibleOnMap: String? = null

        var country: String? = null

        var longitude: String? = null

        var latitude: String? = null
    }

    /**
     * Registers nine binders that all follow the same pattern: scan the attributes, then read
     * exactly one text content into one holder field. Insertion order does not matter because
     * fromXml only looks binders up by key.
     */
    init {
        childElementBinders.put("types:country", object : ChildElementBinder<AddressHolder> {
            // Runs after fromXml has begun the child element and read its name. It must not call
            // endElement, because fromXml does that once this method returns.
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        // Strict mode rejects any attribute on the child element, since none map
                        // to a field. The message is shorter than the one used at the address
                        // level.
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    // For <types:country>AU</types:country> the converter receives "AU" and its
                    // result becomes addressHolder.country.
                    addressHolder.country = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // visible-on-map is stored as raw text, and no boolean conversion happens here.
        childElementBinders.put("types:visible-on-map", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.visibleOnMap = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // Longitude text is kept unparsed, so a malformed number does not fail at this point.
        childElementBinders.put("types:longitude", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.longitude = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // Latitude is handled exactly like longitude, as unparsed text.
        childElementBinders.put("types:latitude", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.latitude = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // City reading follows the same pattern; a repeated <types:city> replaces the earlier
        // value.
        childElementBinders.put("types:city", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.city = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })


        // The street key must match the "types:street" name declared on the data class property
        // and used by toXml.
        childElementBinders.put("types:street", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.street = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })


        // full-address is read as a single text value, separate from the individual address parts.
        childElementBinders.put("types:full-address", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.fullAddress = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

        // Zip codes stay strings, so leading zeros and letters survive unchanged.
        childElementBinders.put("types:zip-code", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.zipCode = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })


        // state is the last binder registered; it fills addressHolder.state, which the constructor
        // call takes as its fourth argument.
        childElementBinders.put("types:state", object : ChildElementBinder<AddressHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, addressHolder: AddressHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    val couldBeXmlNamespace = attributeName.startsWith("xmlns")
                    if (config.exceptionOnUnreadXml() && !couldBeXmlNamespace) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    val converter: TypeConverter<String> = config.getTypeConverter<String>(String::class.java)
                    addressHolder.state = converter.read(reader.nextTextContent())
                } catch (ex: TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        })

    }
}
