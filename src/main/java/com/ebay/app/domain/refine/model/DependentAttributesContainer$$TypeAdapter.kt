/*
 * Converts DependentAttributesContainer to and from XML by hand for TikXml. fromXml handles the
 * element's attributes, then loops over child elements and text. Each attr:dependent-attribute
 * child goes through a binder into a mutable parse state, which becomes the container at the end.
 * toXml writes one wrapper element, named by tagName or dependentAttributesContainer, with one
 * child per list entry. Both directions hand each DependentAttribute to the adapter TikXmlConfig
 * supplies, and exceptionOnUnreadXml decides whether unexpected attributes, elements or text throw
 * IOException or are skipped.
 */
package com.ebay.app.domain.refine.model

import com.velderex.network.api.capi.model.DependentAttribute
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

/**
 * TypeAdapter to convert Xml data from CAPI to [DependentAttributesContainer].
 */
@Suppress("UNCHECKED_CAST")
public class `DependentAttributesContainer$$TypeAdapter` : TypeAdapter<DependentAttributesContainer> {
    /**
     * Maps a child element name to the code that binds it; only the dependent-attribute tag is
     * registered.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<DependentAttributesContainerParseState>>

    init {
        this.childElementBinders = HashMap()

        childElementBinders.put(
            "attr:dependent-attribute",
            object : ChildElementBinder<DependentAttributesContainerParseState> {
                override fun fromXml(
                    reader: XmlReader,
                    typeAdapterConfig: TikXmlConfig,
                    value: DependentAttributesContainerParseState,
                ) {
                    // The list is created on the first matching child, so a container with none
                    // yields null dependentAttributes rather than an empty list.
                    value.attributes = value.attributes ?: mutableListOf()
                    val attrAdapter: TypeAdapter<DependentAttribute> = typeAdapterConfig.getTypeAdapter(DependentAttribute::class.java)
                    // The nested adapter consumes the child's content; the caller then closes the
                    // element with endElement.
                    value.attributes?.add(attrAdapter.fromXml(reader, typeAdapterConfig))
                }
            }
        )
    }

    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): DependentAttributesContainer {
        val container = DependentAttributesContainerParseState()

        // Attributes come before child content. Namespace declarations starting with xmlns are
        // skipped even in strict mode, while any other attribute throws there.
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw java.io.IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // Elements and text content may alternate; keep reading until neither is left.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName: String = reader.nextElementName()!!
                val binder: ChildElementBinder<DependentAttributesContainerParseState>? = this.childElementBinders.get(elementName)
                if (binder != null) {
                    binder.fromXml(reader, typeAdapterConfig, container)
                    reader.endElement()
                } else {
                    // Unregistered tags throw in strict mode; otherwise the rest of that element
                    // is skipped rather than bound.
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw java.io.IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }

                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw java.io.IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                // Reached when no element or text is left in the container element, which ends the
                // loop.
                break
            }
        }

        // The mutable parse state is copied into the immutable result only after all children are
        // read.
        return DependentAttributesContainer(container.attributes)
    }

    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, value: DependentAttributesContainer?, tagName: String?) {
        // A null value writes nothing at all, not even an empty element.
        if (value == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("dependentAttributesContainer")
        } else {
            writer.beginElement(tagName)
        }

        // A null list still produces the empty wrapper element. Each entry, null included, is
        // handed to the DependentAttribute adapter under the same tag the reader binds in init.
        if (value.dependentAttributes != null) {
            var i = 0
            val s = value.dependentAttributes.size
            while (i < s) {
                val dependentAttribute: DependentAttribute? = value.dependentAttributes[i]
                val attrAdapter: TypeAdapter<DependentAttribute> = typeAdapterConfig.getTypeAdapter(DependentAttribute::class.java)
                attrAdapter.toXml(writer, typeAdapterConfig, dependentAttribute, "attr:dependent-attribute")
                i++
            }
        }
        writer.endElement()
    }

    /**
     * Binders can only mutate the object passed to them, so parsing collects into this holder
     * before the container is built.
     */
    class DependentAttributesContainerParseState {
        var attributes: MutableList<DependentAttribute>? = null
    }
}
