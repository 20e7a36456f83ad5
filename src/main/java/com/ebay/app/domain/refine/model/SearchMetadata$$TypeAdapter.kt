/*
 * Converts the ad:ads-search-options XML element to and from a SearchMetadata. Reading walks the
 * element's attributes and children once. It routes each child tag through a map of binders that
 * fill a mutable SearchMetadataFields holder, then builds the immutable SearchMetadata from that
 * holder once no child or text remains. Writing goes the other way, emitting each non-null
 * property under the same tag names. Child values are converted by the adapters that config
 * returns for their types, so both directions depend on those adapters being registered.
 */
package com.ebay.app.domain.refine.model

import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.MetadataOption
import com.velderex.network.api.capi.model.SupportedValuesContainer
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

/**
 * Hand-written TikXml type adapter for [SearchMetadata], including the nested
 * attr:attributes list of CapiAttribute elements.
 */
class `SearchMetadata$$TypeAdapter`: TypeAdapter<SearchMetadata> {
    /**
     * Mutable scratch holder for one fromXml call. Every property starts null and stays null
     * unless its tag appears, and a repeated single-value tag overwrites the earlier value.
     */
    class SearchMetadataFields {
        var attributes: MutableList<CapiAttribute>? = null
        var sortTypes: SupportedValuesContainer? = null
        var priceTypes: SupportedValuesContainer? = null
        var adTypes: SupportedValuesContainer? = null
        var distance: SupportedValuesContainer? = null
        var minPrice: MetadataOption? = null
        var maxPrice: MetadataOption? = null
        var dependentAttributesContainer: DependentAttributesContainer? = null
    }

    /**
     * Keyed by the literal prefixed tag name, so a child binds only when the reader reports
     * exactly that name, prefix included. The map is filled once in init and only read afterwards.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<SearchMetadataFields>> = HashMap()

    init {
        this.childElementBinders.put("ad:distance", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.distance = config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config) as SupportedValuesContainer?
            }
        })
        this.childElementBinders.put("attr:dependent-attributes", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.dependentAttributesContainer = config.getTypeAdapter(DependentAttributesContainer::class.java).fromXml(reader, config) as DependentAttributesContainer?
            }
        })
        this.childElementBinders.put("ad:minPrice", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.minPrice = config.getTypeAdapter(MetadataOption::class.java).fromXml(reader, config) as MetadataOption?
            }
        })
        this.childElementBinders.put("ad:sortType", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.sortTypes = config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config) as SupportedValuesContainer?
            }
        })
        this.childElementBinders.put("ad:adType", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.adTypes = config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config) as SupportedValuesContainer?
            }
        })
        this.childElementBinders.put("ad:priceType", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.priceTypes = config.getTypeAdapter(SupportedValuesContainer::class.java).fromXml(reader, config) as SupportedValuesContainer?
            }
        })
        // The attr:attributes wrapper has no value of its own; its nested binder map handles the
        // attr:attribute children inside it, one CapiAttribute per child.
        this.childElementBinders.put("attr:attributes", object : NestedChildElementBinder<SearchMetadataFields>(false) {
            init {
                this.childElementBinders = HashMap()
                this.childElementBinders.put("attr:attribute", object : ChildElementBinder<SearchMetadataFields> {
                    @Throws(IOException::class)
                    override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                        // The list is created lazily, so an empty attr:attributes wrapper, or none
                        // at all, leaves attributes null rather than an empty list; three
                        // attr:attribute children give a list of three in document order.
                        if (fields.attributes == null) {
                            fields.attributes = ArrayList()
                        }
                        fields.attributes!!.add(config.getTypeAdapter(CapiAttribute::class.java).fromXml(reader, config))
                    }
                })
            }
        })
        this.childElementBinders.put("ad:maxPrice", object : ChildElementBinder<SearchMetadataFields> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, fields: SearchMetadataFields) {
                fields.maxPrice = config.getTypeAdapter(MetadataOption::class.java).fromXml(reader, config) as MetadataOption?
            }
        })
    }

    /**
     * Expects the caller to have begun this element already and returns with it still open, the
     * same way this method runs child binders and then calls endElement itself.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): SearchMetadata {
        val fields = SearchMetadataFields()
        // No XML attribute of this element is mapped, so each is skipped; in strict mode any
        // attribute except a namespace declaration (a name starting with xmlns) raises an
        // IOException.
        while (reader.hasAttribute()) {
            val s = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !s.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + s + "' at path "
                        + reader.getPath()
                        + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute? "
                        + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
        // Loops until neither a child element nor text content remains at this level, which is the
        // only exit besides an exception.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val s = reader.nextElementName()
                val elementBinder = this.childElementBinders.get(s)
                if (elementBinder != null) {
                    elementBinder.fromXml(reader, config, fields)
                    // The binder read only the child's content, so its closing tag is consumed
                    // here before the next sibling is examined.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + s + "> at path '" + reader.getPath()
                            + "' to java class. "
                            + "Have you annotated such a field in your java class to map this xml attribute? "
                            + "Otherwise you can turn this error message off with TikXml.Builder()"
                            + ".exceptionOnUnreadXml(false).build().")
                } else {
                    // Lenient mode drops the whole unknown child, including its descendants, and
                    // continues with the next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Loose text directly inside this element has no target property, so it is skipped
                // or, in strict mode, rejected.
                if (!config.exceptionOnUnreadXml()) {
                    reader.skipTextContent()
                } else {
                    throw IOException("Could not map the xml element's text content at path '"
                            + reader.getPath() + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? "
                            + "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            } else {
                // Unset properties pass through as null; the arguments are positional, so they
                // must stay in SearchMetadata's parameter order.
                return SearchMetadata(
                    fields.attributes, fields.sortTypes, fields.priceTypes, fields.adTypes, fields.distance,
                    fields.minPrice, fields.maxPrice, fields.dependentAttributesContainer)
            }
        }
    }

    /**
     * A null value writes nothing at all, not even an empty element; a null elementName falls back
     * to ad:ads-search-options.
     */
    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, metaData: SearchMetadata?, elementName: String?) {
        if (metaData == null) {
            return
        }
        if (elementName == null) {
            writer.beginElement("ad:ads-search-options")
        } else {
            writer.beginElement(elementName)
        }
        // Namespace declarations go on the opening tag just begun, before any child is written, so
        // the ad, types and attr prefixes used below resolve within this element.
        writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
        writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
        writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")
        // Each optional child is written only when non-null, in a fixed order that differs from
        // the constructor order; reading does not depend on that order because children are
        // dispatched by name.
        if (metaData.distance != null) {
            config.getTypeAdapter(SupportedValuesContainer::class.java).toXml(writer, config, metaData.distance, "ad:distance")
        }
        if (metaData.dependentAttributesContainer != null) {
            config.getTypeAdapter(DependentAttributesContainer::class.java).toXml(writer, config, metaData.dependentAttributesContainer, "attr:dependent-attributes")
        }
        if (metaData.minPrice != null) {
            config.getTypeAdapter(MetadataOption::class.java).toXml(writer, config, metaData.minPrice, "ad:minPrice")
        }
        if (metaData.sortTypes != null) {
            config.getTypeAdapter(SupportedValuesContainer::class.java).toXml(writer, config, metaData.sortTypes, "ad:sortType")
        }
        if (metaData.adTypes != null) {
            config.getTypeAdapter(SupportedValuesContainer::class.java).toXml(writer, config, metaData.adTypes, "ad:adType")
        }
        if (metaData.priceTypes != null) {
            config.getTypeAdapter(SupportedValuesContainer::class.java).toXml(writer, config, metaData.priceTypes, "ad:priceType")
        }

        // Unlike the other children, the attr:attributes wrapper is always written. With
        // attributes null or empty it comes out as an empty element, which fromXml reads back as
        // attributes null.
        writer.beginElement("attr:attributes")
        if (metaData.attributes != null) {
            for (element in metaData.attributes) {
                config.getTypeAdapter(CapiAttribute::class.java).toXml(writer, config, element, "attr:attribute")
            }
        }
        writer.endElement()

        // maxPrice is written after the attributes wrapper and ends the sequence; the final
        // endElement then closes the root tag opened above.
        if (metaData.maxPrice != null) {
            config.getTypeAdapter(MetadataOption::class.java).toXml(writer, config, metaData.maxPrice, "ad:maxPrice")
        }
        writer.endElement()
    }
}
