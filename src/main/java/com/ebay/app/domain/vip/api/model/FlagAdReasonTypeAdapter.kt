/*
 * Converts FlagAdReason to and from XML in the same shape as the FlagAdBody adapter. Four binders,
 * built once in init and keyed by prefixed tag name, each fill one field of a per-call
 * ReasonValues holder while fromXml walks the children. The holder is then copied into an
 * immutable FlagAdReason. The two boolean fields are parsed by the reader itself on input but are
 * written through the configured Boolean converter on output. toXml writes only the non-null
 * fields.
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
class `FlagAdReason$$TypeAdapter` : TypeAdapter<FlagAdReason> {

    /**
     * Fresh holder for each fromXml call. Missing elements leave null, and a repeated element
     * keeps the last value read.
     */
    class ReasonValues {
        var idName: String? = null
        var localizedName: String? = null
        var requiresAdditionalComment: Boolean? = null
        var requiresEmail: Boolean? = null
    }

    /**
     * Lookups need the exact prefixed name, for example "flag:id-name". Any other name is treated
     * as unmapped by fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ReasonValues>> = HashMap()

    init {
        // The caller has already opened the element. This binder drains its attributes, reads the
        // text, and leaves endElement to fromXml.
        childElementBinders["flag:requires-email"] = object : ChildElementBinder<ReasonValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: ReasonValues,
            ) {
                // Strict mode rejects every attribute except namespace declarations starting with
                // "xmlns"; otherwise values are skipped so the text can be read next.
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
                // The text is parsed with nextTextContentAsBoolean rather than a converter, and
                // there is no try block, so a parse failure propagates as the reader throws it,
                // not wrapped in IOException.
                values.requiresEmail = reader.nextTextContentAsBoolean()
            }
        }
        childElementBinders["flag:localized-name"] = object : ChildElementBinder<ReasonValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: ReasonValues,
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
                // Missing String converters are rethrown as they are, and any other failure
                // becomes IOException.
                try {
                    values.localizedName = config.getTypeConverter(String::class.java).read(
                        reader.nextTextContent(),
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Same steps as the requires-email binder, storing into requiresAdditionalComment.
        childElementBinders["flag:requires-additional-comment"] = object : ChildElementBinder<ReasonValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: ReasonValues,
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
                values.requiresAdditionalComment = reader.nextTextContentAsBoolean()
            }
        }
        // Same steps as the localized-name binder, storing into idName.
        childElementBinders["flag:id-name"] = object : ChildElementBinder<ReasonValues> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                values: ReasonValues,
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
                    values.idName = config.getTypeConverter(String::class.java).read(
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
     * Consumes the root's attributes and then its children in any order; the root tag name is not
     * checked.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): FlagAdReason {
        val values = ReasonValues()

        // No root attribute is mapped, so in strict mode any non-xmlns attribute fails here.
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
            // Known tags go to their binder. Unknown tags throw in strict mode or are skipped with
            // skipRemainingElement, which then needs no endElement.
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName: String = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, values)
                    // Needed because binders leave their element open.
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

            // Text mixed between children is rejected or skipped, and the outer loop then checks
            // for more elements. Having neither left ends the read.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().",
                    )
                } else {
                    reader.skipTextContent()
                }
            } else {
                // For example,
                // <flag:id-name>x</flag:id-name><flag:requires-email>true</flag:requires-email>
                // gives idName "x", requiresEmail true, and the other two fields null.
                return FlagAdReason(
                    idName = values.idName,
                    localizedName = values.localizedName,
                    requiresAdditionalComment = values.requiresAdditionalComment,
                    requiresEmail = values.requiresEmail,
                )
            }
        }
    }

    /**
     * Writes children in the order requires-email, localized-name, requires-additional-comment,
     * id-name, which differs from the declaration order.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, reason: FlagAdReason?, name: String?) {
        // A null reason produces no output.
        if (reason == null) {
            return
        }

        // Without a name, the wrapper is written as "flag:reason".
        if (name == null) {
            writer.beginElement("flag:reason")
        } else {
            writer.beginElement(name)
        }

        // Binds the "flag" prefix on the wrapper so that every child written below can use it.
        writer.namespace("flag", "http://www.belrevex.com/schema/flag/v1")

        // Null fields are omitted entirely, which fromXml reads back as null.
        if (null != reason.requiresEmail) {
            writer.beginElement("flag:requires-email")
            if (null != reason.requiresEmail) {
                try {
                    // javaObjectType asks for the converter of boxed java.lang.Boolean, because
                    // Boolean::class.java would be the primitive boolean class. A custom Boolean
                    // converter therefore changes output only, since reading does not use it.
                    writer.textContent(config.getTypeConverter(Boolean::class.javaObjectType).write(reason.requiresEmail))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Strings go through the String converter. A missing converter is rethrown, and other
        // failures are wrapped in IOException.
        if (null != reason.localizedName) {
            writer.beginElement("flag:localized-name")
            if (null != reason.localizedName) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(reason.localizedName))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (null != reason.requiresAdditionalComment) {
            writer.beginElement("flag:requires-additional-comment")
            if (null != reason.requiresAdditionalComment) {
                try {
                    writer.textContent(config.getTypeConverter(Boolean::class.javaObjectType).write(reason.requiresAdditionalComment))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // idName is written last even though it is the first declared field.
        if (null != reason.idName) {
            writer.beginElement("flag:id-name")
            if (null != reason.idName) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(reason.idName))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Closes the wrapper; each child was already closed by its own endElement.
        writer.endElement()
    }
}
