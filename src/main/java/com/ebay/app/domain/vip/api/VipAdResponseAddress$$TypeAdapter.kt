/*
 * Maps an address element to and from an immutable VipAdResponseAddress through the TikXml reader
 * and writer. Reading creates a mutable AddressBuffer and skips or rejects the element's
 * attributes. It then walks the children: each tag name is looked up in a map of per-element
 * binders, and the matching binder converts the text with the configured String converter and
 * stores it in one buffer field. Once no child or text is left, the buffer's nine fields go into
 * the data class constructor. Writing emits one child element per non-null property inside a
 * wrapper element, and strictness about unknown attributes, elements and text follows
 * config.exceptionOnUnreadXml().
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

class `VipAdResponseAddress$$TypeAdapter`() : TypeAdapter<VipAdResponseAddress> {

        /**
         * Dispatch table from child tag name to the binder that fills one AddressBuffer field. It
         * is filled once in init and afterwards only read by fromXml. Lookup is an exact string
         * match on these prefixed keys, so a child tag whose name differs in any way, prefix
         * included, finds no binder and falls into the unknown-element branch.
         */
        private val childElementBinders: MutableMap<String, ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer>> = HashMap()

        /**
         * Registers nine binders, one per address property. Each one drains the child's
         * attributes, then reads its text, converts it and stores it, so a change to that pattern
         * has to be repeated in every block.
         */
        init {
            // Binder for the country element. Like the others, it runs after fromXml has opened
            // the child and read its name, and it leaves closing the child to fromXml.
            childElementBinders["types:country"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    // Attributes on a child element are never mapped to anything, so each one is
                    // either rejected or skipped. skipAttributeValue must run so that the reader
                    // moves past the value before the next hasAttribute check.
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        // Namespace declarations pass even in strict mode. For example,
                        // <types:country lang="en"> with exceptionOnUnreadXml true throws for
                        // 'lang'; with it false, the attribute is skipped and the text is still
                        // read.
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    // TypeConverterNotFoundException is rethrown unchanged, so a missing converter
                    // registration stays visible as such. Any other converter failure is wrapped
                    // in IOException, the only checked exception fromXml declares.
                    try {
                        // Reads the element's text and passes it through the String converter
                        // registered in config. A second country element later in the same address
                        // overwrites this value, so the last occurrence wins.
                        buffer.country = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for visible-on-map. The value stays a String, and this adapter does no
            // conversion to a boolean.
            childElementBinders["types:visible-on-map"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.visibleOnMap = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for longitude. The coordinate is kept as raw text, and this adapter does no
            // number parsing.
            childElementBinders["types:longitude"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.longitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for latitude, kept as text in the same way as longitude.
            childElementBinders["types:latitude"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.latitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for city. For example, <types:city>Springfield</types:city> leaves
            // buffer.city equal to "Springfield" once the converter returns the text.
            childElementBinders["types:city"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.city = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            childElementBinders["types:street"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.street = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for full-address, stored in fullAddress. The tag uses a hyphen while the
            // property is camel case, so the map key, not the property name, decides matching.
            childElementBinders["types:full-address"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.fullAddress = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for zip-code, stored in zipCode. As with full-address, the key's spelling
            // differs from the property name.
            childElementBinders["types:zip-code"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.zipCode = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

            // Binder for state, the last of the nine registrations. Adding a property needs a
            // block here, a buffer field, a constructor argument in fromXml and a branch in toXml.
            childElementBinders["types:state"] = object : ChildElementBinder<`VipAdResponseAddress$$TypeAdapter`.AddressBuffer> {
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, buffer: `VipAdResponseAddress$$TypeAdapter`.AddressBuffer) {
                    while (reader.hasAttribute()) {
                    	    val unreadAttribute = reader.nextAttributeName()
                        if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + unreadAttribute + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        buffer.state = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
    
                }
            }

        }

        @Throws(IOException::class)
        override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseAddress {
            // A new buffer is made on each call, so parse results are never kept on the adapter.
            // The binder map is the only state shared between calls.
            val buffer = `VipAdResponseAddress$$TypeAdapter`.AddressBuffer()
            // Expects the enclosing address element to be open already, with its attributes still
            // unread. This method never calls beginElement or endElement for that element, so
            // closing it is left to the caller.
            while(reader.hasAttribute()) {
               val unreadAttribute = reader.nextAttributeName()
               // Uses the same xmlns exemption as the binders. Any other attribute on the address
               // element throws in strict mode and is skipped otherwise.
               if(config.exceptionOnUnreadXml() && !unreadAttribute.startsWith("xmlns")) {
                   throw IOException("Could not map the xml attribute with the name '"
                   + unreadAttribute + "' at path "+ reader.getPath() +" to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
               }
               reader.skipAttributeValue()
            }

            // Loops until neither an element nor text is pending. Child elements and stray text
            // may come in any order and any number, and elements missing from the input leave
            // their buffer field null.
            while(true) {
                if(reader.hasElement()) {
                    // beginElement must come before nextElementName, which supplies the tag name
                    // used as the map key.
                    reader.beginElement()
                    val elementName = reader.nextElementName()
                    val binder = childElementBinders[elementName]
                    if(binder != null) {
                        // The binder consumes the child's attributes and text. endElement then
                        // closes that child, so the next hasElement check sees its sibling.
                        binder.fromXml(reader, config, buffer)
                        reader.endElement()
                    } else {
                        if(config.exceptionOnUnreadXml()) {
                            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        // In lenient mode the unknown child, including anything nested inside it,
                        // is skipped. Unlike the binder branch above, no endElement follows here.
                        reader.skipRemainingElement()
                    }
                } else if(reader.hasTextContent()) {
                    // Text placed directly in the address element, outside any child, has no
                    // target property. Strict mode throws, and lenient mode skips it.
                    if(config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    reader.skipTextContent()
                } else {
                    // When nothing is pending, the address element's content is used up.
                    break
                }
            }

           // Named arguments tie each buffer field to its property, so the constructor's parameter
           // order does not matter. An empty address element yields an object with all nine
           // properties null.
           return VipAdResponseAddress(fullAddress = buffer.fullAddress, street = buffer.street, city = buffer.city, state = buffer.state, zipCode = buffer.zipCode, visibleOnMap = buffer.visibleOnMap, country = buffer.country, longitude = buffer.longitude, latitude = buffer.latitude, )
        }

        @Throws(IOException::class)
        override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseAddress?, elementName: String?) {
            // A null value writes nothing at all, not even an empty wrapper element.
            if(value != null) {
                // Without an explicit name, the wrapper uses ad:ad-address, the same name given by
                // the @Xml annotation on the data class.
                if(elementName == null) {
                    writer.beginElement("ad:ad-address")
                } else {
                    writer.beginElement(elementName)
                }
                // Each property is written only when non-null, so a null field produces no element
                // and reads back as null. Children are written in a fixed order: country,
                // visible-on-map, longitude, latitude, city, street, full-address, zip-code,
                // state. This differs from the constructor order, which does no harm because
                // fromXml accepts any order.
                if(value.country != null) {
                    writer.beginElement("types:country")
                    if(value.country != null) {
                        try {
                            // Mirrors the reading path. The value goes through the same String
                            // converter, and any failure other than a missing converter surfaces
                            // as IOException.
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.country))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                // The tag names written here must match the binder keys exactly for a value to
                // survive a write and a read back.
                if(value.visibleOnMap != null) {
                    writer.beginElement("types:visible-on-map")
                    if(value.visibleOnMap != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.visibleOnMap))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                // Longitude is written as the String held, with no number formatting.
                if(value.longitude != null) {
                    writer.beginElement("types:longitude")
                    if(value.longitude != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.longitude))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                // Latitude is written as the String held, with no number formatting.
                if(value.latitude != null) {
                    writer.beginElement("types:latitude")
                    if(value.latitude != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.latitude))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                if(value.city != null) {
                    writer.beginElement("types:city")
                    if(value.city != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.city))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                if(value.street != null) {
                    writer.beginElement("types:street")
                    if(value.street != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.street))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                if(value.fullAddress != null) {
                    writer.beginElement("types:full-address")
                    if(value.fullAddress != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.fullAddress))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                if(value.zipCode != null) {
                    writer.beginElement("types:zip-code")
                    if(value.zipCode != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.zipCode))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }
                if(value.state != null) {
                    writer.beginElement("types:state")
                    if(value.state != null) {
                        try {
                            writer.textContent(config.getTypeConverter(String::class.java).write(value.state))
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                    writer.endElement()
                }

                // Closes the wrapper opened above. Each child opened in the branches above has
                // already been closed by its own endElement.
                writer.endElement()
            }
        }

        // Collects parsed values until the immutable address is built.
        internal class AddressBuffer {

            /**
             * Each field stays null unless a matching child element was read. The buffer is a
             * local of fromXml and is dropped once the result is built.
             */
            var fullAddress: String? = null
        
            var street: String? = null
        
            var city: String? = null
        
            var state: String? = null
        
            var zipCode: String? = null
        
            /**
             * Held as text, like every other field, to match the String type of the data class
             * property.
             */
            var visibleOnMap: String? = null
        
            var country: String? = null
        
            var longitude: String? = null
        
            var latitude: String? = null
        }
    }
