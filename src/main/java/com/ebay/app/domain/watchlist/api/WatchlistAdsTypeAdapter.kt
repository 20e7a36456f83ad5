/*
 * Maps the WatchlistAds response root. fromXml binds the correlationId attribute through
 * attributeBinders, and the types:paging and repeated ad:ad children through childElementBinders.
 * Each child goes to the Paging or WatchlistAd adapter the config supplies, and the results are
 * collected in WatchlistAdsState. How unknown attributes, children and text are handled follows
 * the config's exceptionOnUnreadXml flag. toXml writes the element, its two namespace
 * declarations, the attribute, the paging and then every ad.
 */
package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml looks this adapter up by the "$$TypeAdapter" class name suffix
class `WatchlistAds$$TypeAdapter` : TypeAdapter<WatchlistAds> {

    /**
     * Both binder maps are filled once in init and only read afterwards. Lookups use the exact
     * prefixed name the reader returns.
     */
    private var attributeBinders: MutableMap<String, AttributeBinder<WatchlistAdsState>> = mutableMapOf()
    private var childElementBinders: MutableMap<String, ChildElementBinder<WatchlistAdsState>> = mutableMapOf()

    //region init
    init {
        attributeBinders["correlationId"] = object : AttributeBinder<WatchlistAdsState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: WatchlistAdsState) {
                value.correlationId = reader.nextAttributeValue()
            }
        }
        childElementBinders["types:paging"] = object : ChildElementBinder<WatchlistAdsState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: WatchlistAdsState) {
                // A second types:paging child replaces the first, so only the last one read
                // survives.
                value.paging = typeConverter.getTypeAdapter<Paging>(Paging::class.java)
                    .fromXml(reader, typeConverter)
            }
        }
        childElementBinders["ad:ad"] = object : ChildElementBinder<WatchlistAdsState> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig, value: WatchlistAdsState) {
                // The list is created lazily, so a response with no ad:ad children gives ads ==
                // null rather than an empty list.
                if (value.ads == null) {
                    value.ads = mutableListOf()
                }
                // Ads keep document order. The nested adapter stops before its end tag, which the
                // loop closes with endElement.
                value.ads!!.add(
                    typeConverter.getTypeAdapter<WatchlistAd>(WatchlistAd::class.java)
                        .fromXml(reader, typeConverter)
                )
            }
        }
    }
    
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeConverter: TikXmlConfig): WatchlistAds {
        // temporary state for creating the object
        val tempValue = WatchlistAdsState()
        // consume the attributes in xml of the current element
        while (reader.hasAttribute()) {
            val key = reader.nextAttributeName()

            val binder = attributeBinders[key]

            if (binder != null) {
                binder.fromXml(reader, typeConverter, tempValue)
                continue
            }

            // Unknown attributes are fatal only in strict mode. Names starting with xmlns, such as
            // the declarations toXml writes, are always skipped.
            if (typeConverter.exceptionOnUnreadXml() && !key.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '$key' at path " + reader.path + " to java class. " +
                    "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }
        // consume all children elements
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val key = reader.nextElementName()

                val binder = childElementBinders[key]

                if (binder != null) {
                    binder.fromXml(reader, typeConverter, tempValue)
                    reader.endElement()
                    continue
                }

                // With the flag off, any unknown child is skipped whole; with it on, the first
                // unknown child aborts the parse with an IOException.
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <$key> at path '${reader.path}' to java class. " +
                        "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipRemainingElement()
                    continue
                }
            }

            // error if there is a value for a field without text-content annotation
            if (reader.hasTextContent()) {
                if (typeConverter.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '${reader.path} to java class. " +
                        "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off " +
                        "with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipTextContent()
                    continue
                }
            }

            break
        }
        // create the object from the temp state
        return WatchlistAds(
            correlationId = tempValue.correlationId,
            ads = tempValue.ads,
            paging = tempValue.paging
        )
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeConverter: TikXmlConfig, value: WatchlistAds?, qualifiedName: String?) {
        val valueNotNull = value ?: return
        // A null value writes nothing. A non-null qualifiedName from a parent replaces the default
        // ad:ads tag.
        if (qualifiedName == null) {
            writer.beginElement("ad:ads")
        } else {
            writer.beginElement(qualifiedName)
        }

        // The namespace declarations go onto the open start tag, so they, like the attribute
        // below, must be written before any child element.
        writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
        writer.namespace("types", "http://www.belrevex.com/schema/types/v1")

        if (valueNotNull.correlationId != null) {
            writer.attribute("correlationId", valueNotNull.correlationId)
        }

        // Paging is always written before the ads, whatever order the input had. For example,
        // three ad:ad children followed by paging come out as paging, then the three ads.
        if (valueNotNull.paging != null) {
            typeConverter.getTypeAdapter<Paging>(Paging::class.java)
                .toXml(writer, typeConverter, valueNotNull.paging, "types:paging")
        }

        if (valueNotNull.ads != null) {
            // Kotlin cannot smart-cast a var property, so ads is asserted with !! on each read
            // after the null check.
            val listSize = valueNotNull.ads!!.size
            for (i in 0 until listSize) {
                val ad = valueNotNull.ads!![i]
                typeConverter.getTypeAdapter<WatchlistAd>(WatchlistAd::class.java)
                    .toXml(writer, typeConverter, ad, "ad:ad")
            }
        }

        writer.endElement()
    }
    //endregion

    //region state holder
    class WatchlistAdsState {
        var correlationId: String? = null

        var ads: MutableList<WatchlistAd>? = null

        var paging: Paging? = null
    }
    //endregion
}
