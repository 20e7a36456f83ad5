/*
 * Converts the feat:features-active XML element to and from VipAdResponseActiveFeatures with
 * TikXml. Reading walks the attributes, then the child elements and text. Each feat:feature-active
 * child goes through the binder map to readFeature, which collects the parsed features into a
 * FeaturesHolder whose list becomes the result. Writing opens the element and hands each feature
 * to the VipAdResponseActiveFeature adapter from the config.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `VipAdResponseActiveFeatures$$TypeAdapter` : TypeAdapter<VipAdResponseActiveFeatures> {
    /**
     * Mutable accumulator for a single fromXml call; features stays null until the first feature
     * child arrives.
     */
    class FeaturesHolder {
        var features: MutableList<VipAdResponseActiveFeature>? = null
    }

    /**
     * Maps child tag names to binders; only feat:feature-active is registered, so any other tag
     * falls to the unread-XML handling.
     */
    private var childElementBinders: MutableMap<String, ChildElementBinder<FeaturesHolder>> = HashMap()

    init {
        childElementBinders["feat:feature-active"] = object : ChildElementBinder<FeaturesHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: FeaturesHolder) {
                readFeature(reader, config, holder)
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseActiveFeatures {
        val holder = FeaturesHolder()
        // No attribute carries data here. With exceptionOnUnreadXml on, any attribute not starting
        // with xmlns fails the parse; otherwise each value is skipped so the reader can reach the
        // children.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }
        // Runs until neither a child element nor text remains; for example, two feature children
        // run the binder twice, then the last branch breaks.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // The binder reads only the child's body, so endElement closes that child
                    // before the next pass.
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // With no feature children, features is still null, so the result holds null rather than
        // an empty list.
        return VipAdResponseActiveFeatures(holder.features)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseActiveFeatures?, elementName: String?) {
        if (value != null) {
            // A null elementName falls back to feat:features-active, the name the model declares.
            if (elementName == null) {
                writer.beginElement("feat:features-active")
            } else {
                writer.beginElement(elementName)
            }
            // A null list writes an empty element; otherwise each feature is written as a
            // feat:feature-active child.
            if (value.feature != null) {
                for (feature in value.feature!!) {
                    val adapter = config.getTypeAdapter(VipAdResponseActiveFeature::class.java)
                    adapter.toXml(writer, config, feature, "feat:feature-active")
                }
            }
            writer.endElement()
        }
    }

    companion object {

        @Throws(IOException::class)
        fun readFeature(reader: XmlReader, config: TikXmlConfig, holder: FeaturesHolder) {
            // Creates the list only once the first feature is seen.
            if (holder.features == null) {
                holder.features = ArrayList()
            }
            val adapter = config.getTypeAdapter(VipAdResponseActiveFeature::class.java)
            val element = adapter.fromXml(reader, config)
            holder.features?.add(element)
        }
    }
}
