/*
 * Converts an ad-address XML element, with its city and state children, to a TkAdAddress and back.
 * Two binders, one for types:city and one for types:state, each reject or skip any attributes and
 * then store the element's text in a per-call TkAdAddressReadState. fromXml treats the root's
 * attributes, unknown children and loose text the same way as the other adapters, and builds the
 * object once the content ends. toXml writes only the fields that are not null, under the
 * ad:ad-address tag or the path given by the caller.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `TkAdAddress$$TypeAdapter`() : TypeAdapter<TkAdAddress> {

    /**
     * Keyed by the full prefixed tag name. A city or state element under another prefix is not
     * matched.
     */
    private val childElementBinders = mutableMapOf<String,ChildElementBinder<TkAdAddressReadState>>()

    init {
        this.childElementBinders["types:city"] = object : ChildElementBinder<TkAdAddressReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: TkAdAddressReadState) {
                // None of the address leaf's attributes are mapped. In strict mode any non-xmlns
                // attribute throws, using a shorter message than the root does.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Attributes must be consumed before the text can be read. For example, in lenient
                // mode a city element with a lang attribute has the attribute skipped and still
                // yields its text as city.
                state.city = reader.nextTextContent()
            }
        }
        // Same steps as the city binder, but the text goes into state. A repeated types:state
        // element overwrites the earlier value.
        this.childElementBinders["types:state"] = object : ChildElementBinder<TkAdAddressReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: TkAdAddressReadState) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute \'" + attributeName + "\' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                state.state = reader.nextTextContent()
            }
        }
    }

    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): TkAdAddress {
        // Holds the values read during this call, so one adapter instance can parse many
        // addresses.
        val readState = TkAdAddressReadState()
        // reading attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Prefix declarations are always allowed. No other root attribute is mapped, so strict
            // mode rejects it.
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // reading child elements
        while (true) {
            // Continues until neither a child nor text is left, which marks the end of this
            // element's content.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = this.childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, readState)
                    // Closes the child whose content the binder has just read. The next iteration
                    // then starts at the following sibling.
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

                // In lenient mode, loose text between the city and state children is dropped.
                reader.skipTextContent()
            } else return TkAdAddress(
                    city = readState.city,
                    state = readState.state
            )
        }
    }

    /**
     * A null address writes nothing. When overridePath is set, it replaces the default
     * ad:ad-address tag.
     */
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, tkAddress: TkAdAddress?, overridePath: String?) {
        if (tkAddress != null){
            if (overridePath == null){
                writer.beginElement("ad:ad-address")
            } else {
                writer.beginElement(overridePath)
            }

            // children
            if (tkAddress.city != null){
                writer.beginElement("types:city")
                if (tkAddress.city != null){
                    writer.textContent(tkAddress.city)
                }
                writer.endElement()
            }
            if (tkAddress.state != null){
                writer.beginElement("types:state")
                if (tkAddress.state != null){
                    writer.textContent(tkAddress.state)
                }
                writer.endElement()
            }
            // Closes the address element opened at the top of this method.
            writer.endElement()
        }
    }

    /**
     * Mutable holder filled by the binders and copied into the immutable TkAdAddress.
     */
    class TkAdAddressReadState {
        var city: String? = null
        var state: String? = null
    }
}
