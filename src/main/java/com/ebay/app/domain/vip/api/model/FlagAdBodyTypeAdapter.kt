/*
 * Converts FlagAdBody to and from XML in the form TikXml expects of a type adapter. In fromXml,
 * the root's attributes are consumed first, and then each child element is dispatched by tag name
 * to a binder registered in init. Each binder fills one field of a fresh BodyValues holder, which
 * becomes an immutable FlagAdBody once no elements or text remain. toXml goes the other way and
 * writes one child per non-null field inside a wrapping element.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml looks this adapter up by the "$$TypeAdapter" suffix on the model's class name
class `FlagAdBody$$TypeAdapter` : TypeAdapter<FlagAdBody> {

    /**
     * Mutable scratch holder for one fromXml call. A field whose element never appears stays null,
     * and a repeated element overwrites the earlier value.
     */
    class BodyValues {
        var comment: String? = null
        var reason: String? = null
        var email: String? = null
    }

    /**
     * Keys are full tag names including the "flag:" prefix. fromXml treats any element name that
     * is not an exact key as unmapped.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<BodyValues>> = HashMap()

    init {
        // fromXml has already called beginElement and nextElementName, so the reader sits on this
        // element's attributes. The binder drains them, reads the text into reason, and leaves
        // endElement to its caller. The comment and email binders below follow the same steps.
        childElementBinders["flag:reason"] = object : ChildElementBinder<BodyValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: BodyValues,
            ) {
                // Attributes must be consumed before the text can be read. In strict mode, any
                // attribute not starting with "xmlns" is an error, while namespace declarations
                // are always skipped.
                while (reader.hasAttribute()) {
                    val attrName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attrName + "' at path " + reader.getPath(),
                        )
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // TypeConverterNotFoundException passes through unchanged, and any other failure
                // from the reader or the String converter is wrapped in IOException.
                try {
                    values.reason = config.getTypeConverter(String::class.java).read(
                        reader.nextTextContent(),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        childElementBinders["flag:comment"] = object : ChildElementBinder<BodyValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: BodyValues,
            ) {
                while (reader.hasAttribute()) {
                    val attrName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attrName + "' at path " + reader.getPath(),
                        )
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    values.comment = config.getTypeConverter(String::class.java).read(
                        reader.nextTextContent(),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        childElementBinders["flag:email"] = object : ChildElementBinder<BodyValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: BodyValues,
            ) {
                while (reader.hasAttribute()) {
                    val attrName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                        throw IOException(
                            "Unread attribute '" + attrName + "' at path " + reader.getPath(),
                        )
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    values.email = config.getTypeConverter(String::class.java).read(
                        reader.nextTextContent(),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    /**
     * The root's tag name is never checked here, and children may come in any order.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): FlagAdBody {
        val values = BodyValues()

        // The root maps no attributes, so strict mode rejects every non-xmlns attribute.
        while (reader.hasAttribute()) {
            val attrName: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attrName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                )
            } else {
                reader.skipAttributeValue()
            }
        }

        // Elements and skipped text content may alternate, so keep reading until neither is left
        while (true) {
            // A known tag goes to its binder. An unknown tag fails in strict mode; otherwise
            // skipRemainingElement takes the place of both the binder and endElement.
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, values)
                    // Binders never close their element, so this call must come before the next
                    // hasElement check.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                        )
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            }

            // Stray text fails in strict mode or is skipped, and the outer loop then looks for
            // more elements. Reading ends only when neither elements nor text remain.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                // For example, input holding only <flag:comment>c</flag:comment> gives
                // FlagAdBody(comment = "c", reason = null, email = null).
                return FlagAdBody(
                    comment = values.comment,
                    reason = values.reason,
                    email = values.email,
                )
            }
        }
    }

    /**
     * Children are written in the order reason, comment, email, not in the order the fields are
     * declared.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, body: FlagAdBody?, name: String?) {
        // A null body writes nothing, not even an empty element.
        if (body == null) {
            return
        }

        // The default wrapper is "flag:reason", the same tag as the first child. So reason "R"
        // alone writes <flag:reason ...><flag:reason>R</flag:reason></flag:reason>.
        if (name == null) {
            writer.beginElement("flag:reason")
        } else {
            writer.beginElement(name)
        }

        // Called right after beginElement, so the "flag" prefix used by every child is bound on
        // the wrapper.
        writer.namespace("flag", "http://www.belrevex.com/schema/flag/v1")

        // Null fields are left out rather than written empty, so fromXml reads them back as null.
        if (null != body.reason) {
            writer.beginElement("flag:reason")
            if (null != body.reason) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(body.reason))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (null != body.comment) {
            writer.beginElement("flag:comment")
            if (null != body.comment) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(body.comment))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (null != body.email) {
            writer.beginElement("flag:email")
            if (null != body.email) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(body.email))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Closes the wrapper; each child was closed by its own endElement.
        writer.endElement()
    }
}
