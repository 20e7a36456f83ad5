/*
 * Converts the ad:extended-info XML element to and from VipApiAdExtendedInfoResponse using TikXml.
 * Reading collects every ad:property-group child into a holder list by handing each one to the
 * TypeAdapter the config supplies for VipApiAdExtendedPropertyGroup, then wraps that list in the
 * response. Writing opens the root, declares the eight namespace prefixes, and sends each group
 * back through the same nested adapter under the ad:property-group tag.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `VipApiAdExtendedInfoResponse$$TypeAdapter` : TypeAdapter<VipApiAdExtendedInfoResponse> {
    /**
     * Only ad:property-group has a binder; every other child tag counts as unmapped.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<ExtendedInfoHolder>>()

    init {
        childElementBinders["ad:property-group"] = object : ChildElementBinder<ExtendedInfoHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ExtendedInfoHolder) {
                // The list is created on the first group, so a response with no groups keeps a
                // null list rather than an empty one; two groups give a list of size 2 in document
                // order.
                if (holder.propertyGroups == null) {
                    holder.propertyGroups = mutableListOf<VipApiAdExtendedPropertyGroup>()
                }
                // The nested adapter reads the group's attributes and children; its element is
                // closed by the loop in fromXml after this returns.
                holder.propertyGroups?.add(config.getTypeAdapter(VipApiAdExtendedPropertyGroup::class.java).fromXml(reader, config));
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): VipApiAdExtendedInfoResponse? {
        val typedResult: ExtendedInfoHolder = ExtendedInfoHolder()

        // Root attributes not starting with xmlns throw in strict mode; all others are skipped.
        while (reader.hasAttribute()) {
            val attributeKey = reader.nextAttributeName()
            if(config.exceptionOnUnreadXml() && !attributeKey.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeKey + "' at path " + reader.getPath() + " to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                reader.skipAttributeValue();
            }
        }

        // Loops until the root has no further child or text, meaning its end tag is next; closing
        // it is left to the caller.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()

                val elementName = reader.nextElementName();
                val adapter = this.childElementBinders[elementName]
                if (adapter != null) {
                    adapter.fromXml(reader, config, typedResult)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "'" +
                                " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else {
                // Text directly inside the root is unmapped: an error in strict mode, skipped
                // otherwise.
                if (!reader.hasTextContent()) break

                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class." +
                            " Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent()
                }

            }
        }

        return VipApiAdExtendedInfoResponse(extendedPropertyGroupApi = typedResult.propertyGroups)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: VipApiAdExtendedInfoResponse?, elementName: String?) {
        if (value == null)
            return  // nothing is written for a null object

        if (elementName == null) {
            writer.beginElement("ad:extended-info")
        } else {
            writer.beginElement(elementName)
        }

        // Namespace declarations must follow beginElement and come before any child so they attach
        // to the root tag; they are written for every non-null value, even one with no groups.
        writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
        writer.namespace("cat", "http://www.belrevex.com/schema/category/v1")
        writer.namespace("loc", "http://www.belrevex.com/schema/location/v1")
        writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")
        writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
        writer.namespace("pic", "http://www.belrevex.com/schema/picture/v1")
        writer.namespace("user", "http://www.belrevex.com/schema/user/v1")
        writer.namespace("feature", "http://www.belrevex.com/schema/feature/v1")

        // A null list writes no children, leaving just the root with its declarations.
        if (value.extendedPropertyGroupApi != null) {
            for (i in 0 until value.extendedPropertyGroupApi!!.size) {
                val item = value.extendedPropertyGroupApi!![i]
                config.getTypeAdapter(VipApiAdExtendedPropertyGroup::class.java).toXml(writer, config, item, "ad:property-group");
            }
        }

        writer.endElement()
    }

    class ExtendedInfoHolder {
        var propertyGroups: MutableList<VipApiAdExtendedPropertyGroup>? = null
    }
}
