/*
 * Converts the <feat:features-active> XML element to and from VipActiveFeatures for TikXml.
 * fromXml first consumes the element's attributes, then loops over its children: each
 * <feat:feature-active> is parsed by the VipActiveFeature adapter taken from config and appended
 * to a per-call FeaturesHolder. Other elements and text are skipped, or cause an IOException when
 * exceptionOnUnreadXml is set. The holder's list is then wrapped in the immutable data class.
 * toXml reverses this, writing one child per list entry.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

/**
 * Handles <feat:features-active> element.
 */
class `VipActiveFeatures$$TypeAdapter` : TypeAdapter<VipActiveFeatures> {

    /**
     * Maps a child tag name to its binder; only "feat:feature-active" is registered, so any other
     * tag looks up null.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<FeaturesHolder>>()

    init {
        // binders
        childElementBinders["feat:feature-active"] = object : ChildElementBinder<FeaturesHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: FeaturesHolder) {
                readFeature(reader, config, holder)
            }

            @Throws(IOException::class)
            private fun readFeature(reader: XmlReader, config: TikXmlConfig, holder: FeaturesHolder) {
                // The list is created lazily, so a <feat:features-active> with no feature children
                // yields feature = null, not an empty list.
                if (holder.features == null) {
                    holder.features = mutableListOf()
                }
                // The reader sits inside the child after beginElement and nextElementName, so the
                // child adapter reads just that child's content.
                holder.features?.add(
                    config.getTypeAdapter(VipActiveFeature::class.java)
                        .fromXml(reader, config)
                )
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipActiveFeatures {
        val holder = FeaturesHolder()

        // attributes of <feat:features-active> are skipped unless exceptionOnUnreadXml is set
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            when {
                // Attributes starting with xmlns go to the skip branch even in strict mode.
                config.exceptionOnUnreadXml() && !attrName.startsWith("xmlns") -> {
                    throw IOException(
                        "Could not map the xml attribute with the name '$attrName' at path ${reader.getPath()} "
                            + "to java class. Have you annotated such a field in your java class to map this xml attribute? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                else -> {
                    reader.skipAttributeValue()
                }
            }
        }

        // known child elements are bound; unknown ones and text content are skipped unless exceptionOnUnreadXml is set
        loop@ while (true) {
            when {
                reader.hasElement() -> {
                    reader.beginElement()
                    val elementName = reader.nextElementName()

                    val elementBinder = childElementBinders.get(elementName)
                    // After a known binder reads the child, endElement closes it; unknown children
                    // take the skip path instead.
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, config, holder)
                        reader.endElement()
                    } else {
                        if (config.exceptionOnUnreadXml()) {
                            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '"
                                + reader.getPath() + "' to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute? "
                                + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        } else {
                            reader.skipRemainingElement()
                        }
                    }
                }
                reader.hasTextContent() -> {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element's text content at path '"
                            + reader.getPath() + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipTextContent()
                    }
                }
                else -> {
                    // Reached when neither a child element nor text remains; this element's own
                    // closing tag is not consumed here.
                    break@loop
                }
            }
        }
        // Example: three <feat:feature-active> children give a list of three in document order.
        return VipActiveFeatures(holder.features)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipActiveFeatures?, tagName: String?) {
        // A null value writes nothing, not even the tag.
        if (value != null) {
            // A caller-supplied tagName overrides the default name.
            val xmlTag = tagName ?: "feat:features-active"
            writer.beginElement(xmlTag)

            // A null feature list writes an empty element, and each entry is written under the
            // fixed child tag.
            value.feature?.let { features ->
                for (i in 0 until features.size) {
                    val feature: VipActiveFeature = features[i]

                    config.getTypeAdapter(VipActiveFeature::class.java)
                            .toXml(writer, config, feature, "feat:feature-active")
                }
            }
            writer.endElement()
        }
    }

    /**
     * Mutable scratch state for one fromXml call, because the data class is immutable; a new
     * holder is made per call, so parses do not share lists.
     */
    class FeaturesHolder {
        var features: MutableList<VipActiveFeature>? = null
    }
}
