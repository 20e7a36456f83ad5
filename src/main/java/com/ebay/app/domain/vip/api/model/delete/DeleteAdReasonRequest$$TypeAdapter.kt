/*
 * Maps a delete-ad element to DeleteAdReasonRequest and back, with reason, notifyBuyers and
 * comment each carried as the text of a same-named child element. fromXml skips the root's
 * attributes and dispatches each child by tag name through childElementBinders into a
 * DeleteAdReasonRequestFields holder. It constructs the model once neither children nor text
 * remain. toXml opens the root, declares the default namespace on it, and writes one child per
 * non-null property in the order reason, notifyBuyers, comment. With exceptionOnUnreadXml on,
 * unmapped attributes, children and text fail reading with IOException, except xmlns-prefixed
 * attributes; otherwise they are skipped.
 */
package com.ebay.app.domain.vip.api.model.delete

class `DeleteAdReasonRequest$$TypeAdapter` : com.tickaroo.tikxml.typeadapter.TypeAdapter<com.ebay.app.domain.vip.api.model.delete.DeleteAdReasonRequest> {

    /**
     * Maps each of the three child tag names to a binder that fills the matching holder field;
     * populated once in init.
     */
    private val childElementBinders: MutableMap<String, com.tickaroo.tikxml.typeadapter.ChildElementBinder<DeleteAdReasonRequestFields>> = java.util.HashMap()

    init {
        // Attributes on <reason> are consumed and discarded before its text is read, or rejected
        // under exceptionOnUnreadXml.
        childElementBinders.put("reason", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DeleteAdReasonRequestFields> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig, fields: DeleteAdReasonRequestFields) {
                while(reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    // Text goes through the configured String converter; a repeated <reason>
                    // overwrites the earlier value.
                    fields.reason = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
        })
        // notifyBuyers is kept as raw text, so a value such as true is stored as the string "true"
        // and never parsed as a boolean here.
        childElementBinders.put("notifyBuyers", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DeleteAdReasonRequestFields> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig, fields: DeleteAdReasonRequestFields) {
                while(reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    fields.notifyBuyers = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
        })
        // The comment binder follows the same pattern; its text becomes the model's required
        // comment.
        childElementBinders.put("comment", object : com.tickaroo.tikxml.typeadapter.ChildElementBinder<DeleteAdReasonRequestFields> {
            override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig, fields: DeleteAdReasonRequestFields) {
                while(reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw java.io.IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    fields.comment = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                    // Converter-not-found errors pass through unchanged; every other failure is
                    // wrapped in IOException.
                    throw ex
                } catch (ex: java.lang.Exception) {
                    throw java.io.IOException(ex)
                }
            }
        })
    }

    override fun fromXml(reader: com.tickaroo.tikxml.XmlReader, config: com.tickaroo.tikxml.TikXmlConfig): DeleteAdReasonRequest {
        val fields = DeleteAdReasonRequestFields()

        // The root has no mapped attributes, so namespace declarations starting with xmlns are
        // skipped even when exceptionOnUnreadXml is on, while any other attribute is rejected
        // then.
        while(reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw java.io.IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }

        // Exits only by returning when the element is exhausted or by throwing.
        while(true) {
            while(true) {
                if (!reader.hasElement()) {
                    if (reader.hasTextContent()) {
                        if (config.exceptionOnUnreadXml()) {
                            throw java.io.IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        reader.skipTextContent()
                    } else {
                        // reason may be absent and stays null, but a missing <notifyBuyers> or
                        // <comment> makes the !! throw NullPointerException rather than
                        // IOException. Example: <delete-ad><reason>sold</reason></delete-ad> fails
                        // on notifyBuyers.
                        return DeleteAdReasonRequest(
                                reason = fields.reason,
                                notifyBuyers = fields.notifyBuyers!!,
                                comment = fields.comment!!)
                    }
                } else {
                    reader.beginElement()
                    val tagName: String = reader.nextElementName()
                    // Lookup is by exact tag name; a prefixed name such as <x:reason> misses and
                    // is treated as unknown.
                    val childElementBinder = childElementBinders.get(tagName)
                    if (childElementBinder != null) {
                        childElementBinder.fromXml(reader, config, fields)
                        // Each binder reads only attributes and text, so the child is closed here
                        // before the next sibling.
                        reader.endElement()
                    } else {
                        if (config.exceptionOnUnreadXml()) {
                            throw java.io.IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }
                        // Skips the unknown child together with all its descendants.
                        reader.skipRemainingElement()
                    }
                }
            }
        }
    }

    override fun toXml(writer: com.tickaroo.tikxml.XmlWriter, config: com.tickaroo.tikxml.TikXmlConfig?, `object`: com.ebay.app.domain.vip.api.model.delete.DeleteAdReasonRequest?, elementName: String?) {
        if (`object` != null) {
            if (elementName == null) {
                // The default name matches the model's @Xml name, so written output reads back
                // through this adapter.
                writer.beginElement("delete-ad")
            } else {
                writer.beginElement(elementName)
            }

            // Declares the schema namespace as the default (empty prefix) on the root, so the
            // unprefixed children written below belong to it.
            writer.namespace("", "http://www.marketplace.example/schema/ad/v1")

            // reason is nullable, so its element is omitted when null; notifyBuyers and comment
            // have non-null types in the model, so their elements are normally written too.
            if (`object`.reason != null) {
                writer.beginElement("reason")
                if (`object`.reason != null) {
                    try {
                        // config must be non-null here, since the !! throws NullPointerException
                        // as soon as any property is written.
                        writer.textContent(config!!.getTypeConverter(String::class.java).write(`object`.reason))
                    } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                        throw ex
                    } catch (ex: java.lang.Exception) {
                        throw java.io.IOException(ex)
                    }
                }
                writer.endElement()
            }
            if (`object`.notifyBuyers != null) {
                writer.beginElement("notifyBuyers")
                if (`object`.notifyBuyers != null) {
                    try {
                        writer.textContent(config!!.getTypeConverter(String::class.java).write(`object`.notifyBuyers))
                    } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                        throw ex
                    } catch (ex: java.lang.Exception) {
                        throw java.io.IOException(ex)
                    }
                }
                writer.endElement()
            }
            if (`object`.comment != null) {
                writer.beginElement("comment")
                if (`object`.comment != null) {
                    try {
                        writer.textContent(config!!.getTypeConverter(String::class.java).write(`object`.comment))
                    } catch (ex: com.tickaroo.tikxml.TypeConverterNotFoundException) {
                        throw ex
                    } catch (ex: java.lang.Exception) {
                        throw java.io.IOException(ex)
                    }
                }
                writer.endElement()
            }

            // Closes the root opened above, after all children.
            writer.endElement()
        }
    }

    // Values read so far, used to build the model once the element ends.
    private class DeleteAdReasonRequestFields {
        /**
         * reason stays nullable as in the model; notifyBuyers and comment are nullable only until
         * fromXml checks them with !!.
         */
        var reason: String? = null

        var notifyBuyers: String? = null

        var comment: String? = null
    }
}
