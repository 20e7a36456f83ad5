/*
 * Converts FlagAdReasonList to and from XML with the TikXml reader and writer. fromXml rejects or
 * skips every attribute on the root. It hands each "flag:reason" child to a binder, which adds a
 * FlagAdReason parsed by that type's own adapter to a ReasonsHolder. The model is built from the
 * holder once no elements or text remain. toXml opens the root, declares the "flag" namespace and
 * passes each list entry to the FlagAdReason adapter under the tag "flag:reason". The binder map
 * is filled once in init and is only read after that.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves this adapter by the "$$TypeAdapter" suffix on the model class name.
open class `FlagAdReasonList$$TypeAdapter` : TypeAdapter<FlagAdReasonList> {

    /**
     * The config is dereferenced with !! as soon as an unknown attribute, element or text appears,
     * so a null config at that point ends in a NullPointerException rather than a skip.
     */
    override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?): FlagAdReasonList {
        val entity = ReasonsHolder()

        // This type maps no attributes, so each root attribute is either an error or skipped.
        // Names starting with "xmlns" are skipped even in strict mode, so namespace declarations
        // always pass.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            if (typeConverterRegistry!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '$attributeName' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                reader.skipAttributeValue()
            }
        }

        // Consumes children and text in document order until the reader reports neither, which
        // marks the end of this element's body; this method does not close the root element
        // itself.
        loop@ while (true) {
            when {
                reader.hasElement() -> {
                    reader.beginElement()

                    val name = reader.nextElementName()

                    // The lookup uses the qualified name as written, prefix included, so a
                    // "reason" child without the "flag:" prefix, or with another prefix, counts as
                    // unmapped.
                    val elementBinder = childElementBinders[name]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, typeConverterRegistry, entity)
                        // endElement is called only after a bound child, because the skip branch
                        // consumes the rest of an unknown element by itself.
                        reader.endElement()
                    } else {
                        if (typeConverterRegistry!!.exceptionOnUnreadXml()) {
                            throw IOException(
                                "Could not map the xml element with the tag name <$name> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                            )
                        } else {
                            reader.skipRemainingElement()
                        }
                    }
                }
                // Text directly inside the root has no field to go to, so it raises in strict mode
                // and is discarded otherwise.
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

        // If no "flag:reason" child was read, reasons is still null, so an empty root yields a
        // FlagAdReasonList with null reasons rather than an empty list.
        return FlagAdReasonList(
            entity.reasons
        )
    }

    override fun toXml(writer: XmlWriter, typeConverterRegistry: TikXmlConfig?, value: FlagAdReasonList?, elementTagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) return

        // A caller that nests this list can pass its own tag; without one, the default root name
        // from the model annotation is used.
        if (elementTagName == null) {
            writer.beginElement("flag:flagAdReasons")
        } else {
            writer.beginElement(elementTagName)
        }
        writer.namespace("flag", "http://www.marketplace.example/schema/flag/v1")

        // A null list and an empty list both write no children, so either one reads back as null
        // reasons.
        if (value.reasons != null) {
            val reasons = value.reasons
            val size = reasons!!.size
            var i = 0
            while (i < size) {
                val item = reasons!![i]
                // Each item is written under the fixed tag "flag:reason", the same key the binder
                // in init looks up, so written output parses back through this adapter.
                typeConverterRegistry!!.getTypeAdapter(FlagAdReason::class.java).toXml(writer, typeConverterRegistry!!, item, "flag:reason")
                i++
            }
        }

        writer.endElement()
    }

    // Collects parsed child elements before the model is built.
    private class ReasonsHolder {
        /**
         * Created by the binder on the first reason, so it stays null when the XML has none.
         */
        var reasons: MutableList<FlagAdReason>? = null
    }

    private val childElementBinders = HashMap<String, ChildElementBinder<ReasonsHolder>>()

    init {
        childElementBinders["flag:reason"] = object : ChildElementBinder<ReasonsHolder> {
            override fun fromXml(reader: XmlReader, typeConverterRegistry: TikXmlConfig?, entity: ReasonsHolder) {
                // Repeated "flag:reason" children are appended to the same list in document order,
                // e.g. three reason elements give a list of size 3.
                if (entity.reasons == null) {
                    entity.reasons = ArrayList()
                }
                entity.reasons!!.add(typeConverterRegistry!!.getTypeAdapter(FlagAdReason::class.java).fromXml(reader, typeConverterRegistry!!))
            }
        }
    }
}
