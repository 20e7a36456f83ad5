/*
 * Converts between RawAdStatus and its stat:stat XML form using TikXml's streaming reader and
 * writer. Reading fills a mutable AdStatusHolder through binders that init registers by tag name,
 * then copies the holder into an immutable RawAdStatus once the element has no more children or
 * text. Unmapped attributes, elements and text either abort with an IOException or are skipped,
 * depending on the config's exceptionOnUnreadXml flag. Writing emits only the non-null fields,
 * each converted to text by the config's String type converter.
 */
package com.ebay.app.domain.vip.api.model.seller

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves this adapter by the "$$TypeAdapter" suffix on the model class name
class `RawAdStatus$$TypeAdapter` : TypeAdapter<RawAdStatus> {
    /**
     * Mutable scratch state for one fromXml call; any field whose element never appears stays
     * null.
     */
    internal class AdStatusHolder {
        var adId: String? = null
        var type: String? = null
        var value: String? = null
    }

    /**
     * Keyed by the full prefixed tag name, so an element is only bound when its name matches one
     * of the keys exactly.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<AdStatusHolder>> = HashMap<String, ChildElementBinder<AdStatusHolder>>()

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): RawAdStatus {
        // A new holder per call, so a reused adapter instance keeps no data from one parse in the
        // next.
        val holder = AdStatusHolder()
        // Read attributes
        while (reader.hasAttribute()) {
            val key = reader.nextAttributeName()
            // Namespace declarations are skipped even in strict mode, because they carry no model
            // data.
            if (config.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + key + "' at path " + reader.getPath()
                        + " to java class. Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            // The value must be consumed before the reader can move on to the next attribute or to
            // the content.
            reader.skipAttributeValue()
        }
        // Read elements
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // A null result means the tag has no binder, which leads to the strict-or-skip
                // branch below.
                val childElementBinder = childElementBinders.get(elementName)
                if (childElementBinder != null) {
                    // The binder reads the element's attributes and text into the holder; if the
                    // same tag occurs twice, the later text overwrites the earlier.
                    childElementBinder.fromXml(reader, config, holder)
                    reader.endElement()
                    continue
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '"
                                + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        // Lenient mode discards the unknown element and the rest of its content,
                        // then looks for more children.
                        reader.skipRemainingElement()
                        continue
                    }
                }
            }
            // Text placed directly inside stat:stat, rather than inside a child element, has no
            // field to go to.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
                continue
            }
            // Reached only when neither a child element nor text is left, meaning the stat:stat
            // content is finished.
            break
        }
        // Example: with lenient config, an input holding stat:adId 42 and an unknown stat:extra
        // gives adId "42" and null type and value.
        return RawAdStatus(holder.adId, holder.type, holder.value)
    }

    /**
     * A null value writes nothing, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: RawAdStatus?, typeName: String?) {
        if (value != null) {
            // A caller-supplied typeName replaces the default tag, so the same model can be
            // written under another element name.
            if (typeName == null) {
                writer.beginElement("stat:stat")
            } else {
                writer.beginElement(typeName)
            }
            // Write child elements
            if (value.value != null) {
                // Children are written in the order value, adId, type; reading matches by tag
                // name, so a round trip does not depend on this order.
                writer.beginElement("stat:value")
                if (value.value != null) {
                    try {
                        // Going through the config's converter lets a registered String converter
                        // change the written text.
                        writer.textContent(config.getTypeConverter(String::class.java).write(value.value)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        // Missing-converter errors pass through unchanged, so the caller can tell
                        // them apart from write failures.
                        throw e
                    } catch (e: Exception) {
                        // Any other converter failure is wrapped so that callers only have to
                        // handle IOException.
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.adId != null) {
                writer.beginElement("stat:adId")
                if (value.adId != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(value.adId)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.type != null) {
                writer.beginElement("stat:type")
                if (value.type != null) {
                    try {
                        writer.textContent(config.getTypeConverter(String::class.java).write(value.type)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            // Closes the root element opened above with either stat:stat or typeName.
            writer.endElement()
        }
    }

    /**
     * Binders must be registered here, at construction, because fromXml looks each child tag up in
     * this map.
     */
    init {
        childElementBinders.put(
            "stat:value",
            object : ChildElementBinder<AdStatusHolder> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdStatusHolder) {
                    // Attributes on a child element are never mapped; they only pass in lenient
                    // mode or when they are xmlns declarations.
                    while (reader.hasAttribute()) {
                        val key = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + key + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        // nextTextContent reads the element's text, and the converter turns it
                        // into the String stored in the holder.
                        value.value = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        childElementBinders.put(
            "stat:adId",
            object : ChildElementBinder<AdStatusHolder> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdStatusHolder) {
                    while (reader.hasAttribute()) {
                        val key = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + key + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        // Same steps as the stat:value binder, but the result goes into adId.
                        value.adId = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
        childElementBinders.put(
            "stat:type",
            object : ChildElementBinder<AdStatusHolder> {
                @Throws(IOException::class)
                override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdStatusHolder) {
                    while (reader.hasAttribute()) {
                        val key = reader.nextAttributeName()
                        if (config.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + key + "' at path " + reader.getPath())
                        }
                        reader.skipAttributeValue()
                    }
                    try {
                        // Same steps as the stat:value binder, but the result goes into type.
                        value.type = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
            }
        )
    }
}
