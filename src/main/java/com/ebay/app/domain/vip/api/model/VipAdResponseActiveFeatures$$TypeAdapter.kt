/*
 * Reads and writes VipAdResponseActiveFeatures as XML through TikXml. On read, attributes are
 * rejected or skipped, and each child element is dispatched by tag name to a binder that fills a
 * mutable FeaturesBuilder; the builder's list becomes the immutable model once the element's
 * content runs out. Reading each feature, and writing it back, is handed to the adapter that the
 * config returns for VipAdResponseActiveFeature.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponseActiveFeature
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * TypeAdapter for converting [VipAdResponseActiveFeatures] from and to Xml using
 * the Object mapper from TikXml
 */
class `VipAdResponseActiveFeatures$$TypeAdapter` : TypeAdapter<VipAdResponseActiveFeatures> {


    /**
     * Keyed by child tag name; only "feat:feature-active" is registered, so every other child
     * takes the unknown-element path in fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<FeaturesBuilder>> = HashMap()

    init {
        this.childElementBinders["feat:feature-active"] = object : ChildElementBinder<FeaturesBuilder> {
            override fun fromXml(reader: XmlReader, context: TikXmlConfig, model: FeaturesBuilder) {
                // The list is created only on the first matching child, so an element with no
                // feature children yields a null list rather than an empty one.
                if (model.features == null) {
                    model.features = ArrayList()
                }
                // Appends in document order, so the list keeps the XML's sibling order.
                model.features!!.add(context.getTypeAdapter(VipAdResponseActiveFeature::class.java).fromXml(reader, context) as VipAdResponseActiveFeature)
            }
        }
    }

    /**
     * Holds the parsed values while children are read, because the model's constructor needs the
     * full list at once.
     */
    internal class FeaturesBuilder {
        var features: MutableList<VipAdResponseActiveFeature>? = null
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipAdResponseActiveFeatures {
        val modelBuilder = FeaturesBuilder()

        // attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()

            // Attributes starting with "xmlns" are namespace declarations and never raise, even in
            // strict mode.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attributeName
                            + "' at path "
                            + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }

            // Every attribute value is consumed, since this model maps no attributes.
            reader.skipAttributeValue()
        }

        // children
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()

                val binder = childElementBinders[elementName]

                if (binder != null) {
                    binder.fromXml(reader, config, modelBuilder)
                    // The binder reads the child's content; closing it here puts the reader at the
                    // next sibling.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" + elementName
                                + "> at path '" + reader.getPath()
                                + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // In lenient mode an unknown child is dropped along with its nested content.
                    reader.skipRemainingElement()
                }

                continue
            }

            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '"
                                + reader.getPath()
                                + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // Loose text is discarded in lenient mode and the loop looks for more
                    // children.
                    reader.skipTextContent()
                    continue
                }
            }

            // Reached once neither a child element nor text is left in this element.
            break
        }

        val model = VipAdResponseActiveFeatures(
            modelBuilder.features
        )

        return model
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipAdResponseActiveFeatures?, tagName: String?) {
        // A null value writes nothing, not even an empty wrapper tag.
        if (value == null) {
            return
        }

        if (tagName == null) {
            // Without a caller-given tag, the root name from the @Xml annotation is used.
            writer.beginElement("feat:features-active")
        } else {
            writer.beginElement(tagName)
        }

        if (value.feature != null) {
            for (feature in value.feature) {
                val typeAdapter = config.getTypeAdapter(VipAdResponseActiveFeature::class.java)
                // Each item is written under the same tag the reader's binder expects, so output
                // can be parsed back.
                typeAdapter.toXml(writer, config, feature, "feat:feature-active")
            }
        }

        writer.endElement()
    }

}
