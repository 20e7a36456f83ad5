/*
 * Reads and writes the enquiry request body "reply-to-ad" as XML. On reading, the root attributes
 * id, locale and version and five "reply:" child elements are routed through lookup maps of
 * binders. The binders store converted strings in a mutable FieldsHolder, and anything unmapped is
 * rejected or skipped depending on the config's exceptionOnUnreadXml flag. Once the body is
 * consumed, the holder becomes the model, and the four fields the model requires must all have
 * been present. Writing goes the other way: attributes first, then each non-null field as a child
 * element, with every string passed through the registry's String converter.
 */
package com.ebay.app.domain.vip.api.model.enquiryform

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves this adapter by the "$$TypeAdapter" suffix on the model class name.
open class `EnquiryFormRequestBodyCapi$$TypeAdapter` : TypeAdapter<EnquiryFormRequestBodyCapi> {

    /**
     * Parsing needs a non-null config, because every binder fetches its String converter through
     * it with !!.
     */
    override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?): EnquiryFormRequestBodyCapi {
        val entity = FieldsHolder()

        // Attributes are read before any child element. Each one is routed by its unprefixed name
        // to a binder that converts and stores the value.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()

            val attributeBinder = attributeBinders[name]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, typeConverterRegistry, entity)
            } else {
                // Namespace declarations such as xmlns:reply are skipped even in strict mode. Any
                // other unknown attribute raises there, and is skipped in lenient mode.
                if (typeConverterRegistry!!.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                    throw IOException(
                        "Could not map the xml attribute with the name '$name' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Consumes child elements and stray text until the reader reports neither, which marks the
        // end of the root's body.
        loop@ while (true) {
            when {
                reader.hasElement() -> {
                    reader.beginElement()

                    val name = reader.nextElementName()

                    // Keys include the "reply:" prefix, so a child written with another prefix or
                    // none is treated as unmapped.
                    val elementBinder = childElementBinders[name]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, typeConverterRegistry, entity)
                        // The binders only read the child's attributes and text, so this loop
                        // closes the child element.
                        reader.endElement()
                    } else {
                        if (typeConverterRegistry!!.exceptionOnUnreadXml()) {
                            throw IOException(
                                "Could not map the xml element with the tag name <$name> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                            )
                        } else {
                            // In lenient mode an unknown child is discarded together with its
                            // content, e.g. an extra element beside reply:phone is ignored.
                            reader.skipRemainingElement()
                        }
                    }
                }
                // The root has no text field, so stray text raises in strict mode and is discarded
                // otherwise.
                reader.hasTextContent() -> {
                    if (typeConverterRegistry!!.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        reader.skipTextContent()
                    }
                }
                else -> break@loop
            }
        }

        // id, locale, version and adId may be absent and stay null. username, phone, emailAddress
        // and message are forced with !!, so a body lacking any one of those four elements fails
        // with a NullPointerException, not an IOException.
        return EnquiryFormRequestBodyCapi(
            entity.id,
            entity.locale,
            entity.version,
            entity.adId,
            entity.username!!,
            entity.phone!!,
            entity.emailAddress!!,
            entity.message!!
        )
    }

    override fun toXml(writer: XmlWriter, typeConverterRegistry: TikXmlConfig?, value: EnquiryFormRequestBodyCapi?, elementTagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) return

        if (elementTagName == null) {
            writer.beginElement("reply-to-ad")
        } else {
            writer.beginElement(elementTagName)
        }
        // The namespace is declared on whichever element was opened, so the "reply:" prefixes of
        // the children resolve even under a tag chosen by the caller.
        writer.namespace("reply", "http://www.marketplace.example/schema/reply/v1")

        // Attributes can only be added while the start tag is still open, so id, locale and
        // version are all written before the first child element.
        if (value.id != null) {
            try {
                writer.attribute(
                    "id",
                    typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.id)
                )
            } catch (e: TypeConverterNotFoundException) {
                // A missing String converter is rethrown unchanged, so callers can tell a config
                // problem apart from other converter failures, which are wrapped in an
                // IOException.
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        if (value.locale != null) {
            try {
                writer.attribute(
                    "locale",
                    typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.locale)
                )
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        if (value.version != null) {
            try {
                writer.attribute(
                    "version",
                    typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.version)
                )
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        // Children are written in the order ad-id, phone, reply-from-email, reply-message,
        // username. The reader looks children up by name, so it accepts this or any other order.
        if (value.adId != null) {
            writer.beginElement("reply:ad-id")
            if (value.adId != null) {
                try {
                    writer.textContent(typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.adId))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.phone != null) {
            writer.beginElement("reply:phone")
            if (value.phone != null) {
                try {
                    writer.textContent(typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.phone))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.emailAddress != null) {
            writer.beginElement("reply:reply-from-email")
            if (value.emailAddress != null) {
                try {
                    writer.textContent(
                        typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.emailAddress)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.message != null) {
            writer.beginElement("reply:reply-message")
            if (value.message != null) {
                try {
                    writer.textContent(typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.message))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // username comes last in the output even though it is the first required field in the
        // model.
        if (value.username != null) {
            writer.beginElement("reply:username")
            if (value.username != null) {
                try {
                    writer.textContent(typeConverterRegistry!!.getTypeConverter(String::class.java).write(value.username))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Closes the root element opened at the start of this method, whichever tag it used.
        writer.endElement()
    }

    // Collects parsed attributes and child elements before the model is built.
    private class FieldsHolder {
        /**
         * All eight fields start as null and each binder assigns its field. A repeated attribute
         * or element therefore keeps the last value read, e.g. two reply:phone children leave only
         * the second number.
         */
        var id: String? = null
        var locale: String? = null
        var version: String? = null
        var adId: String? = null
        var username: String? = null
        var phone: String? = null
        var emailAddress: String? = null
        var message: String? = null
    }

    /**
     * Keyed by the unprefixed attribute names as they appear on the root: id, locale and version.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<FieldsHolder>>()

    /**
     * Keyed by prefixed tag names; the five entries match the element names the writer emits.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<FieldsHolder>>()

    init {
        // Reads the raw attribute value and passes it through the registry's String converter. Any
        // failure other than a missing converter becomes an IOException that wraps the cause.
        attributeBinders["id"] = object : AttributeBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                try {
                    entity.id =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        attributeBinders["locale"] = object : AttributeBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                try {
                    entity.locale =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        attributeBinders["version"] = object : AttributeBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                try {
                    entity.version =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // The child's own attributes must be consumed before its text can be read. None are
        // mapped, so in strict mode any attribute not starting with "xmlns" raises, using a
        // shorter message than the root's check.
        childElementBinders["reply:ad-id"] = object : ChildElementBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Stores the element's text through the String converter, e.g. an ad-id
                    // element containing 123 sets adId to "123".
                    entity.adId =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Same steps as ad-id; fills phone, which the model requires when it is built.
        childElementBinders["reply:phone"] = object : ChildElementBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    entity.phone =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // The tag name differs from the field: reply-from-email fills emailAddress, one of the
        // required fields.
        childElementBinders["reply:reply-from-email"] = object : ChildElementBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    entity.emailAddress =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // reply-message fills message, another required field.
        childElementBinders["reply:reply-message"] = object : ChildElementBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    entity.message =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Fills username, the last of the four fields that must be present for the model to be
        // built.
        childElementBinders["reply:username"] = object : ChildElementBinder<FieldsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: FieldsHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.getPath()}")
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    entity.username =
                        typeConverterRegistry!!.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }
}
