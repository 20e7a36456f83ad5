/*
 * Converts an attr:attribute XML element to a TkAdAttribute and back. The element's name attribute
 * is read through an attribute binder, and each attr:value child is read through a child binder
 * that parses it with the config's TkAdValueElement adapter. Both binders fill a per-call
 * TkAdAttributeReadState, which fromXml turns into the immutable object once the content ends.
 * toXml writes the name attribute first and then one attr:value element per value, in list order.
 */
package com.velderex.similarads.api

import com.ebay.app.domain.watchlist.api.TkAdValueElement
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `TkAdAttribute$$TypeAdapter`() : TypeAdapter<TkAdAttribute> {

    /**
     * Attribute names are looked up exactly as nextAttributeName returns them, so only an
     * unprefixed name attribute is bound.
     */
    private val attributeBinders = mutableMapOf<String,AttributeBinder<TkAdAttributeReadState>>()
    private val childElementBinders = mutableMapOf<String,ChildElementBinder<TkAdAttributeReadState>>()

    init {
        this.attributeBinders["name"] = object : AttributeBinder<TkAdAttributeReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: TkAdAttributeReadState) {
                // The binder must consume the attribute value here, because the loop in fromXml
                // does not skip bound attributes itself.
                state.name = reader.nextAttributeValue()
            }
        }
        this.childElementBinders["attr:value"] = object : ChildElementBinder<TkAdAttributeReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: TkAdAttributeReadState) {
                // The list is created on the first attr:value, so an attribute with no values
                // gives valueElements = null.
                if (state.valueElements == null){
                    state.valueElements = mutableListOf()
                }
                // Values are appended in document order. For example, attr:value children A and B
                // give the list [A, B].
                state.valueElements?.add(typeAdapterConfig.getTypeAdapter<TkAdValueElement>(TkAdValueElement::class.java).fromXml(reader,typeAdapterConfig))
            }
        }
    }


    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): TkAdAttribute {
        val readState = TkAdAttributeReadState()
        // reading attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes are checked against the binder map before the strict-mode test, so a
            // bound attribute is accepted in both modes.
            val attributeBinder = this.attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader,typeAdapterConfig,readState)
            } else if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // reading child elements
        while (true) {
            // Reads children until the reader reports neither an element nor text, which marks the
            // end of this element's content.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = this.childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, readState)
                    // Closes the attr:value element after its adapter has read the content.
                    reader.endElement()
                } else if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // if we do not throw an exception in case of an unbound child element we simply have to skip it's contents
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. " + "Have you annotated such a field in your java class to map the xml element\'s text content? " + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                // In lenient mode, text directly inside attr:attribute is dropped.
                reader.skipTextContent()
            } else return TkAdAttribute(
                    name = readState.name,
                    valueElements = readState.valueElements
            )
        }
    }

    /**
     * A null value writes nothing. overridePath replaces the default attr:attribute tag.
     */
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, tkAttribute: TkAdAttribute?, overridePath: String?) {
        if (tkAttribute != null){
            if (overridePath == null){
                writer.beginElement("attr:attribute")
            } else {
                writer.beginElement(overridePath)
            }

            // attributes
            if (tkAttribute.name != null) writer.attribute("name",tkAttribute.name)

            // children
            if (tkAttribute.valueElements != null){
                // Each value is written as its own attr:value element, in list order.
                for (valueElement: TkAdValueElement in tkAttribute.valueElements){
                    typeAdapterConfig.getTypeAdapter<TkAdValueElement>(TkAdValueElement::class.java).toXml(writer,typeAdapterConfig,valueElement,"attr:value")
                }
            }
            writer.endElement()
        }
    }

    /**
     * Mutable holder filled by the binders and copied into the immutable TkAdAttribute.
     */
    class TkAdAttributeReadState {
        var name: String? = null
        var valueElements: MutableList<TkAdValueElement>? = null
    }
}
