/*
 * Converts WatchlistAd to and from XML for TikXml. Reading fills a mutable AdDraft: attributes are
 * dispatched through a map keyed by attribute name and children through a map keyed by tag name.
 * The three list wrappers use nested binders with their own maps for the items inside them. The
 * finished draft is copied into an immutable WatchlistAd. Writing walks the WatchlistAd directly,
 * emitting namespaces, then attributes, then child elements, and hands nested types to adapters
 * fetched from the config. While reading, unrecognised XML either raises an IOException or is
 * skipped, depending on config.exceptionOnUnreadXml().
 */
package com.ebay.app.domain.watchlist.api

import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdStatus
import com.velderex.similarads.api.TkAdAddress
import com.velderex.similarads.api.TkAdAttribute
import com.velderex.similarads.api.TkAdCategory
import com.velderex.similarads.api.TkAdLocation
import com.velderex.similarads.api.TkAdPicture
import com.velderex.similarads.api.TkAdPrice
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `WatchlistAd$$TypeAdapter`: TypeAdapter<WatchlistAd> {
	/**
	 * Filled once in init and keyed by attribute name. Only "id" and "selected" are recognised;
	 * every other attribute on the root goes to the unread-XML handling in fromXml.
	 */
	private val attributeBinders: MutableMap<String, AttributeBinder<AdDraft>> = mutableMapOf()
	/**
	 * Keyed by the prefixed tag names of the root's direct children. The three list wrappers are
	 * entries here, while the item tags they contain are registered only in each wrapper's own
	 * map.
	 */
	private var childElementBinders: MutableMap<String, ChildElementBinder<AdDraft>> = mutableMapOf()

    init {
        attributeBinders["id"] = object : AttributeBinder<AdDraft> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
                value.id = reader.nextAttributeValue()
            }
        }

        attributeBinders["selected"] = object : AttributeBinder<AdDraft> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
                value.selected = reader.nextAttributeValueAsBoolean()
            }
        }

		// Matches the "loc:locations" wrapper. The childElementBinders assigned inside this init
		// is the nested binder's own map, so "loc:location" is recognised only within this wrapper
		// and never as a direct child of the root.
		childElementBinders["loc:locations"] = object: NestedChildElementBinder<AdDraft>(false) {
			init {
				childElementBinders = mutableMapOf()
				childElementBinders["loc:location"] = object : ChildElementBinder<AdDraft> {
					@Throws(IOException::class)
					override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
						// The list is created on the first item and stored back on the draft, so
						// an empty or absent wrapper leaves locations null rather than empty. With
						// three location children, the list ends with three entries in document
						// order.
						val fieldValue = value.locations ?: mutableListOf()
						value.locations = fieldValue
						fieldValue += config.getTypeAdapter(TkAdLocation::class.java).fromXml(reader, config)
					}
				}
			}
		}

		// Single nested objects are delegated to the adapter registered for their type. If the tag
		// appears twice, the later object replaces the earlier one.
		childElementBinders["cat:category"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.category = config.getTypeAdapter(TkAdCategory::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["ad:ad-type"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.type = config.getTypeAdapter(TkAdType::class.java).fromXml(reader, config)
			}
		}

		// Any attributes on a text-only element are consumed first, throwing in strict mode, and
		// then its text becomes the value. A repeated element overwrites the earlier value, so the
		// last one wins.
		childElementBinders["ad:end-date-time"] = object: ChildElementBinder<AdDraft> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				skipUnreadAttributes(reader, config)

				value.endDateTime = reader.nextTextContent()
			}
		}

		childElementBinders["ad:price"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.price = config.getTypeAdapter(TkAdPrice::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["ad:user-id"] = object: ChildElementBinder<AdDraft> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				skipUnreadAttributes(reader, config)

				value.userId = reader.nextTextContent()
			}
		}

		// Same pattern as locations: pictures, and likewise attributes below, are collected only
		// inside their wrapper and stay null when the wrapper has no items.
		childElementBinders["pic:pictures"] = object : NestedChildElementBinder<AdDraft>(false) {
			init {
				childElementBinders = mutableMapOf()
				childElementBinders["pic:picture"] = object : ChildElementBinder<AdDraft> {
					@Throws(IOException::class)
					override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
						val fieldValue = value.pictures ?: mutableListOf()
						value.pictures = fieldValue
						fieldValue += config.getTypeAdapter(TkAdPicture::class.java).fromXml(reader, config)
					}
				}
			}
		}

		childElementBinders["ad:title"] = object: ChildElementBinder<AdDraft> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				skipUnreadAttributes(reader, config)

				value.title = reader.nextTextContent()
			}
		}

		// Links have no wrapper element, so each "ad:link" directly under the root appends to the
		// same list. Two such tags give a list of two.
		childElementBinders["ad:link"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				val fieldValue = value.links ?: mutableListOf()
				value.links = fieldValue
				fieldValue += config.getTypeAdapter(TkAdLink::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["ad:ad-address"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.address = config.getTypeAdapter(TkAdAddress::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["ad:ad-status"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.status = config.getTypeAdapter(TkAdStatus::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["feat:features-active"] = object: ChildElementBinder<AdDraft> {
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				value.featuresActive = config.getTypeAdapter(TkFeaturesActive::class.java).fromXml(reader, config)
			}
		}

		childElementBinders["ad:start-date-time"] = object: ChildElementBinder<AdDraft> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
				skipUnreadAttributes(reader, config)

				value.startDateTime = reader.nextTextContent()
			}
		}

		childElementBinders["attr:attributes"] = object : NestedChildElementBinder<AdDraft>(false) {
			init {
				childElementBinders = mutableMapOf()
				childElementBinders["attr:attribute"] = object : ChildElementBinder<AdDraft> {
					@Throws(IOException::class)
					override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: AdDraft) {
						val fieldValue = value.attributes ?: mutableListOf()
						value.attributes = fieldValue
						fieldValue += config.getTypeAdapter(TkAdAttribute::class.java).fromXml(reader, config)
					}
				}
			}
		}
	}

	/**
	 * Mutable accumulator that the binders fill while reading, needed because WatchlistAd's
	 * properties are vals and child elements arrive in any order. Lists are MutableList here so
	 * binders can append to them; they are then passed to the List-typed constructor parameters.
	 */
	class AdDraft {
		var selected: Boolean? = null
		var id: String? = null
		var title: String? = null

		var category: TkAdCategory? = null
		var locations: MutableList<TkAdLocation>? = null
		var type: TkAdType? = null
		var address: TkAdAddress? = null
		var price: TkAdPrice? = null
		var pictures: MutableList<TkAdPicture>? = null
		var attributes: MutableList<TkAdAttribute>? = null
		var startDateTime: String? = null
		var endDateTime: String? = null
		var userId: String? = null
		var status: TkAdStatus? = null
		var links: MutableList<TkAdLink>? = null
		var featuresActive: TkFeaturesActive? = null
	}

	/**
	 * Namespaces and attributes are written right after the element is opened and before any
	 * child, so they land on this start tag. The child order here differs from the declaration
	 * order, which fromXml tolerates because it dispatches by tag name.
	 */
	override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: WatchlistAd?, tagName: String?) {
        // A null ad produces no output at all, not even an empty element.
        if (value == null) return

        // A non-null tagName from the caller replaces the default root tag "ad:ad".
        if (tagName == null) {
			writer.beginElement("ad:ad")
		} else {
			writer.beginElement(tagName)
		}

		// All nine prefixes are declared on every ad element written, whether or not the ad's
		// content uses them.
		writer.namespace("ad", "http://www.belrevex.com/schema/ad/v1")
		writer.namespace("cat", "http://www.belrevex.com/schema/category/v1")
		writer.namespace("loc", "http://www.belrevex.com/schema/location/v1")
		writer.namespace("attr", "http://www.belrevex.com/schema/attribute/v1")
		writer.namespace("types", "http://www.belrevex.com/schema/types/v1")
		writer.namespace("pic", "http://www.belrevex.com/schema/picture/v1")
		writer.namespace("user", "http://www.belrevex.com/schema/user/v1")
		writer.namespace("feature", "http://www.belrevex.com/schema/feature/v1")
		writer.namespace("feat", "http://www.belrevex.com/schema/feature/v1")

		// Null attributes are left out rather than written as empty values.
		if(value.id != null) {
			writer.attribute("id", value.id)
		}

		if(value.selected != null) {
			writer.attribute("selected", value.selected)
		}

		// The three wrappers are written even when their list is null. For example, a null
		// pictures list yields an empty "pic:pictures" element, which fromXml reads back as null,
		// so the null survives a round trip.
		writer.beginElement("loc:locations")
		value.locations?.let { fieldValue ->
			for (i in 0 until fieldValue.size) {
				val item = fieldValue[i]
				config.getTypeAdapter(TkAdLocation::class.java).toXml(writer, config, item, "loc:location")
			}
		}
		writer.endElement()

		writer.beginElement("pic:pictures")
		value.pictures?.let { fieldValue ->
			for (i in 0 until fieldValue.size) {
				val item = fieldValue[i]
				config.getTypeAdapter(TkAdPicture::class.java).toXml(writer, config, item, "pic:picture")
			}
		}
		writer.endElement()

		writer.beginElement("attr:attributes")
		value.attributes?.let { fieldValue ->
			for (i in 0 until fieldValue.size) {
				val item = fieldValue[i]
				config.getTypeAdapter(TkAdAttribute::class.java).toXml(writer, config, item, "attr:attribute")
			}
		}
		writer.endElement()

		value.category?.let { fieldValue ->
			config.getTypeAdapter(TkAdCategory::class.java).toXml(writer, config, fieldValue, "cat:category")
		}

		value.type?.let { fieldValue ->
			config.getTypeAdapter(TkAdType::class.java).toXml(writer, config, fieldValue, "ad:ad-type")
		}

		// Text elements are written only for non-null values, so an absent value is read back as
		// null.
		value.endDateTime?.let { fieldValue ->
			writer.beginElement("ad:end-date-time")
			value.endDateTime?.let { fieldValue ->
				writer.textContent(fieldValue)
			}
			writer.endElement()
		}

		value.price?.let { fieldValue ->
			config.getTypeAdapter(TkAdPrice::class.java).toXml(writer, config, fieldValue, "ad:price")
		}

		value.userId?.let { fieldValue ->
			writer.beginElement("ad:user-id")
			value.userId?.let { fieldValue ->
				writer.textContent(fieldValue)
			}
			writer.endElement()
		}

		value.title?.let { fieldValue ->
			writer.beginElement("ad:title")
			value.title?.let { fieldValue ->
				writer.textContent(fieldValue)
			}
			writer.endElement()
		}

		// Links are written as repeated "ad:link" siblings with no wrapper, matching how fromXml
		// collects them.
		value.links?.let { fieldValue ->
			for (i in 0 until fieldValue.size) {
				val item = fieldValue[i]
				config.getTypeAdapter(TkAdLink::class.java).toXml(writer, config, item, "ad:link")
			}
		}

		value.address?.let { fieldValue ->
			config.getTypeAdapter(TkAdAddress::class.java).toXml(writer, config, fieldValue, "ad:ad-address")
		}

		value.status?.let { fieldValue ->
			config.getTypeAdapter(TkAdStatus::class.java).toXml(writer, config, fieldValue, "ad:ad-status")
		}

		value.featuresActive?.let { fieldValue ->
			config.getTypeAdapter(TkFeaturesActive::class.java).toXml(writer, config, fieldValue, "feat:features-active")
		}

		value.startDateTime?.let { fieldValue ->
			writer.beginElement("ad:start-date-time")
			value.startDateTime?.let { fieldValue ->
				writer.textContent(fieldValue)
			}
			writer.endElement()
		}

		// Closes the element opened at the top, whichever tag name was used.
		writer.endElement()
	}

    /**
     * Reads the attributes first, then loops over the children until neither an element nor text
     * content remains, and finally copies the draft into a WatchlistAd. Properties whose tags
     * never appear stay null.
     */
    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): WatchlistAd {
        val value = AdDraft()

        while(reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attrBinder = attributeBinders[attributeName]

            if (attrBinder != null) {
                attrBinder.fromXml(reader, config, value)
            } else {
                // Namespace declarations begin with "xmlns" and are never reported, even in strict
                // mode. Other unknown attributes throw when exceptionOnUnreadXml is set and are
                // skipped otherwise.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute " + "with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have " + "you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this " + "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        while(true) {
            if(reader.hasElement()) {
                reader.beginElement()

                val elementTag = reader.nextElementName()

                val binder = childElementBinders[elementTag]
                if (binder != null) {
                    binder.fromXml(reader, config, value)
                    // Runs only after the binder has consumed the element's content, closing the
                    // element opened by beginElement above.
                    reader.endElement()
                } else {
                    // Unknown child tags throw in strict mode. Otherwise the rest of the unknown
                    // element is skipped and the loop moves on to the next sibling.
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with " + "the tag name <" + elementTag + "> at path '" + reader.getPath() + "' to java class. Have " + "you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this " + "error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    } else {
                        reader.skipRemainingElement()
                    }
                }
            } else if(reader.hasTextContent()) {
                // Loose text directly inside the ad has no property to receive it, so it throws in
                // strict mode and is skipped otherwise.
                if(config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path " + "'" + reader.getPath() + " to java class. Have you annotated such a field " + "in your java class to map the xml element's text content? Otherwise you " + "can turn this error message off with " + "TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // With neither a child element nor text left, the ad element's content is
                // exhausted and reading stops.
                break
            }
        }

        // The arguments are positional and must follow the WatchlistAd constructor order. Swapping
        // two values of the same type, such as startDateTime and endDateTime, would still compile
        // but silently exchange their values.
        return with(value) {
            WatchlistAd(selected, id, title, category, locations, type, address, price, pictures,
                        attributes, startDateTime, endDateTime, userId, status, links, featuresActive)
        }
    }

	/**
	 * Used by the text-only element binders so that the reader is past the attribute section
	 * before nextTextContent is called. In lenient mode each attribute value is skipped; in strict
	 * mode the first non-xmlns attribute throws with a short message.
	 */
	private fun skipUnreadAttributes(reader: XmlReader, config: TikXmlConfig) {
		while (reader.hasAttribute()) {
			val name: String = reader.nextAttributeName()
			// xmlns declarations are tolerated even in strict mode, the same rule that fromXml
			// applies to the root's attributes.
			if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
				throw IOException("Unread attribute '$name' at path ${reader.path}")
			}
			reader.skipAttributeValue()
		}
	}
}
