/*
 * Converts the similar-ads XML to a SimilarAds object and back, using TikXml's streaming reader
 * and writer. The init block fills a map from prefixed tag name to a binder. fromXml skips or
 * rejects the root's attributes, then walks its children and hands each known one to its binder.
 * Each binder writes into a SimilarAdsReadState that is created fresh for every call, and the
 * immutable SimilarAds is built once no element or text remains. toXml goes the other way and
 * passes paging and each ad to the adapters that the config returns for those types.
 */
package com.velderex.similarads.api

import com.ebay.app.domain.watchlist.api.Paging
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `SimilarAds$$TypeAdapter`(): TypeAdapter<SimilarAds> {
    /**
     * Lookups use the full string from nextElementName, prefix included, so a child is bound only
     * if its name is exactly one of the keys added in init.
     */
    private val childElementBinders = mutableMapOf<String,ChildElementBinder<SimilarAdsReadState>>()

    init {
        this.childElementBinders["types:paging"] = object : ChildElementBinder<SimilarAdsReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: SimilarAdsReadState) {
                // If the input has more than one types:paging element, each one overwrites the
                // last, so the last one wins.
                state.paging = typeAdapterConfig.getTypeAdapter<Paging>(Paging::class.java).fromXml(reader,typeAdapterConfig)
            }
        }
        this.childElementBinders["ad:ad"] = object : ChildElementBinder<SimilarAdsReadState> {
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, state: SimilarAdsReadState) {
                // The list is created on the first ad:ad. Input with no ad:ad children therefore
                // gives ads = null rather than an empty list, and toXml treats both cases the same
                // way.
                if (state.ads == null){
                    state.ads = mutableListOf()
                }
                // Ads are appended in document order. For example, three ad:ad children give a
                // list of size 3 in the order they appeared.
                state.ads?.add(typeAdapterConfig.getTypeAdapter<SimilarAd>(SimilarAd::class.java).fromXml(reader,typeAdapterConfig))
            }
        }
    }

    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): SimilarAds {
        // The binders keep no state of their own, so every value read goes into this per-call
        // holder.
        val readState = SimilarAdsReadState()
        // reading attributes
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes starting with xmlns only declare prefixes, so even strict mode skips
            // them. No other root attribute is mapped, so in strict mode any other attribute
            // throws.
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // reading child elements
        while (true) {
            // The loop returns only when the reader reports neither a child element nor text. That
            // point is the end of this element's content, and the caller closes the element.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = this.childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, readState)
                    // The binder reads only the child's content, so its closing tag is consumed
                    // here. Without this, the next hasElement check would still be inside the
                    // child.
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

                // In lenient mode, loose text among the children is thrown away rather than
                // stored.
                reader.skipTextContent()
            } else return SimilarAds(
                ads = readState.ads,
                paging = readState.paging
            )
        }
    }

    /**
     * A null value writes nothing. overridePath lets a parent pick the tag name, and "ad:ads" is
     * used when it gives none.
     */
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, similarAd: SimilarAds?, overridePath: String?) {
        if (similarAd != null){
            if (overridePath == null){
                writer.beginElement("ad:ads")
            } else {
                writer.beginElement(overridePath)
            }
            // Both prefixes are declared on this element, so the child tags written below can use
            // ad: and types: under it.
            writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
            writer.namespace("types", "http://www.belrevex.com/schema/types/v1")

            // Null fields are left out. Paging is always written before the ads, so input with ads
            // before paging comes back out with paging first.
            if (similarAd.paging != null){
                typeAdapterConfig.getTypeAdapter<Paging>(Paging::class.java).toXml(writer,typeAdapterConfig,similarAd.paging,"types:paging")
            }
            if (similarAd.ads != null){
                for (ad: SimilarAd in similarAd.ads){
                    typeAdapterConfig.getTypeAdapter<SimilarAd>(SimilarAd::class.java).toXml(writer,typeAdapterConfig,ad,"ad:ad")
                }
            }
            writer.endElement()
        }
    }


    /**
     * Mutable holder filled by the binders during a single fromXml call, then copied into the
     * immutable SimilarAds.
     */
    class SimilarAdsReadState {
        var ads: MutableList<SimilarAd>? = null
        var paging: Paging? = null
    }
}
