/*
 * Holds a flat set of 44 optional ad-display settings and converts it to and from
 * kotlinx.serialization formats through a hand-written serializer. Every value is nullable and
 * defaults to null. A key missing from the input therefore decodes to null, and a null value is
 * left out on encoding unless the format asks for defaults. The Serializer object builds one
 * descriptor whose element indexes 0 to 43 follow constructor order. writeSelf, childSerializers
 * and deserialize all address elements by those same indexes, and the three list-typed elements
 * take their serializers from a shared lazy table in the companion. equals, hashCode and toString
 * cover all 44 values, private ones included.
 */
package app.model.settings

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = Settings2.Serializer::class)
class Settings2(
	@SerializedName("adIconRequired") private val adIconRequired: Boolean? = null,
	@SerializedName("adIconURL") private val adIconURL: String? = null,
	@SerializedName("adServer") private val adServer: String? = null,
	@SerializedName("adUnitIdAndroid") private val adUnitIdAndroid: String? = null,
	@SerializedName("cacheEnabled") private val cacheEnabled: Boolean? = null,
	@SerializedName("calloutsEnabled") private val calloutsEnabled: Boolean? = null,
	@SerializedName("clickToCallExtensionEnabled") private val clickToCallExtensionEnabled: Boolean? = null,
	@SerializedName("clientId") private val clientId: String? = null,
	@SerializedName("colorAnnotation") private val colorAnnotation: String? = null,
	@SerializedName("colorBackground") private val colorBackground: String? = null,
	@SerializedName("colorBorder") private val colorBorder: String? = null,
	@SerializedName("colorDomainLink") private val colorDomainLink: String? = null,
	@SerializedName("colorText") private val colorText: String? = null,
	@SerializedName("colorTitleLink") private val colorTitleLink: String? = null,
	@SerializedName("consumerRatingsEnabled") private val consumerRatingsEnabled: Boolean? = null,
	@SerializedName("criteoAdUnitId") private val criteoAdUnitId: String? = null,
	@SerializedName("criteoPublisherId") private val criteoPublisherId: String? = null,
	@SerializedName("detailedAttributionExtensionEnabled") private val detailedAttributionExtensionEnabled: Boolean? = null,
	@SerializedName("domainLinkFontSize") private val domainLinkFontSize: Int? = null,
	@SerializedName("fontSizeAnnotation") private val fontSizeAnnotation: Int? = null,
	@SerializedName("fontSizeDescription") private val fontSizeDescription: Int? = null,
	@SerializedName("fontSizeTitle") private val fontSizeTitle: Int? = null,
	@SerializedName("gamAdSizes") val gamAdSizes: List<String>? = null,
	@SerializedName("loadBefore") val loadBefore: Int? = null,
	@SerializedName("locationExtensionEnabled") private val locationExtensionEnabled: Boolean? = null,
	@SerializedName("longerHeadlinesExtensionEnabled") private val longerHeadlinesExtensionEnabled: Boolean? = null,
	@SerializedName("noTitleUnderline") private val noTitleUnderline: Boolean? = null,
	@SerializedName("numberOfAds") private val numberOfAds: Int? = null,
	@SerializedName("owAdUnitId") val owAdUnitId: String? = null,
	@SerializedName("page") val page: String? = null,
	@SerializedName("placeholderSize") val placeholderSize: String? = null,
	@SerializedName("populateAdOnCreate") private val populateAdOnCreate: Boolean? = null,
	@SerializedName("pos") val pos: String? = null,
	@SerializedName("prefetch") private val prefetch: Boolean? = null,
	@SerializedName("profileId") val profileId: Int? = null,
	@SerializedName("publisherId") val publisherId: String? = null,
	@SerializedName("reviewExtensionEnabled") private val reviewExtensionEnabled: Boolean? = null,
	@SerializedName("sellerRatingsExtensionEnabled") private val sellerRatingsExtensionEnabled: Boolean? = null,
	@SerializedName("siteLinksExtensionEnabled") private val siteLinksExtensionEnabled: Boolean? = null,
	@SerializedName("size") val size: List<String>? = null,
	@SerializedName("subType") private val subType: String? = null,
	@SerializedName("tabletSize") val tabletSize: List<String>? = null,
	@SerializedName("templateId") private val templateId: String? = null,
	@SerializedName("titleBold") private val titleBold: Boolean? = null
) {
	
	// Owns lazySerializers and writeSelf, which both the class and its Serializer object use;
	// serialize and deserialize reach the list serializers only through this companion.
	companion object Companion {
		// Lazily created serializers for the list-typed elements, indexed by element position
		private val lazySerializers = arrayOf<Lazy<KSerializer<*>>?>(
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			lazy(LazyThreadSafetyMode.PUBLICATION) {
				// Index 22 is gamAdSizes. In PUBLICATION mode, concurrent first reads may each run
				// the initializer, but only the first finished value is kept. That is harmless
				// here because every run builds an equivalent list serializer.
				gamAdSizesSerializer()
			},
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			lazy(LazyThreadSafetyMode.PUBLICATION) {
				// Index 39 is size, the fortieth constructor parameter.
				sizeSerializer()
			},
			null,
			lazy(LazyThreadSafetyMode.PUBLICATION) {
				// Index 41 is tabletSize. Indexes 40, 42 and 43 stay null because those elements
				// use plain String or Boolean serializers.
				tabletSizeSerializer()
			},
			null,
			null
		)
		
		/**
		 * Builds a serializer for a list whose entries are non-null strings; nullability of the
		 * list itself is added where the serializer is used, through .nullable or the nullable
		 * element calls.
		 */
		private fun gamAdSizesSerializer(): KSerializer<List<String>> {
			return ListSerializer(String.serializer())
		}
		
		/**
		 * Returns a new serializer of the same shape as gamAdSizesSerializer; the size slot calls
		 * this factory and no other.
		 */
		private fun sizeSerializer(): KSerializer<List<String>> {
			return ListSerializer(String.serializer())
		}
		
		/**
		 * Same shape again, called only by the tabletSize slot at index 41.
		 */
		private fun tabletSizeSerializer(): KSerializer<List<String>> {
			return ListSerializer(String.serializer())
		}
		
		// Writes an element only when it is non-null or the format asks for default values
		@JvmStatic
		fun writeSelf(self: Settings2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
			// Reads the table once into a local. Only slots 22, 39 and 41 are filled, so a lookup
			// at any other index would yield null and fail the cast to KSerializer.
			val cachedLazySerializers = lazySerializers
			// Same pattern for all 44 elements. With Json and encodeDefaults off, adIconRequired =
			// null makes both tests false, so the key is left out, while true writes it. Decoding
			// that output later leaves the missing holder at null, which rebuilds an equal object.
			if (output.shouldEncodeElementDefault(serialDesc, 0) || self.adIconRequired != null) {
				// The nullable write is used even for non-null values. When the format asks for
				// defaults and the value is null, an explicit null is written, for example
				// "adIconRequired": null in Json.
				output.encodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), self.adIconRequired)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 1) || self.adIconURL != null) {
				output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.adIconURL)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 2) || self.adServer != null) {
				output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), self.adServer)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 3) || self.adUnitIdAndroid != null) {
				output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), self.adUnitIdAndroid)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 4) || self.cacheEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 4, Boolean.serializer(), self.cacheEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 5) || self.calloutsEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), self.calloutsEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 6) || self.clickToCallExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), self.clickToCallExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 7) || self.clientId != null) {
				output.encodeNullableSerializableElement(serialDesc, 7, String.serializer(), self.clientId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 8) || self.colorAnnotation != null) {
				output.encodeNullableSerializableElement(serialDesc, 8, String.serializer(), self.colorAnnotation)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 9) || self.colorBackground != null) {
				output.encodeNullableSerializableElement(serialDesc, 9, String.serializer(), self.colorBackground)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 10) || self.colorBorder != null) {
				output.encodeNullableSerializableElement(serialDesc, 10, String.serializer(), self.colorBorder)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 11) || self.colorDomainLink != null) {
				output.encodeNullableSerializableElement(serialDesc, 11, String.serializer(), self.colorDomainLink)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 12) || self.colorText != null) {
				output.encodeNullableSerializableElement(serialDesc, 12, String.serializer(), self.colorText)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 13) || self.colorTitleLink != null) {
				output.encodeNullableSerializableElement(serialDesc, 13, String.serializer(), self.colorTitleLink)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 14) || self.consumerRatingsEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 14, Boolean.serializer(), self.consumerRatingsEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 15) || self.criteoAdUnitId != null) {
				output.encodeNullableSerializableElement(serialDesc, 15, String.serializer(), self.criteoAdUnitId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 16) || self.criteoPublisherId != null) {
				output.encodeNullableSerializableElement(serialDesc, 16, String.serializer(), self.criteoPublisherId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 17) || self.detailedAttributionExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 17, Boolean.serializer(), self.detailedAttributionExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 18) || self.domainLinkFontSize != null) {
				output.encodeNullableSerializableElement(serialDesc, 18, Int.serializer(), self.domainLinkFontSize)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 19) || self.fontSizeAnnotation != null) {
				output.encodeNullableSerializableElement(serialDesc, 19, Int.serializer(), self.fontSizeAnnotation)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 20) || self.fontSizeDescription != null) {
				output.encodeNullableSerializableElement(serialDesc, 20, Int.serializer(), self.fontSizeDescription)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 21) || self.fontSizeTitle != null) {
				output.encodeNullableSerializableElement(serialDesc, 21, Int.serializer(), self.fontSizeTitle)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 22) || self.gamAdSizes != null) {
				// Reading .value forces the slot-22 lazy on first use; the unchecked cast holds
				// because that slot only stores a List<String> serializer.
				output.encodeNullableSerializableElement(serialDesc, 22, cachedLazySerializers.get(22)?.value as KSerializer<List<String>>, self.gamAdSizes)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 23) || self.loadBefore != null) {
				output.encodeNullableSerializableElement(serialDesc, 23, Int.serializer(), self.loadBefore)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 24) || self.locationExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 24, Boolean.serializer(), self.locationExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 25) || self.longerHeadlinesExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 25, Boolean.serializer(), self.longerHeadlinesExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 26) || self.noTitleUnderline != null) {
				output.encodeNullableSerializableElement(serialDesc, 26, Boolean.serializer(), self.noTitleUnderline)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 27) || self.numberOfAds != null) {
				output.encodeNullableSerializableElement(serialDesc, 27, Int.serializer(), self.numberOfAds)
			}
			// owAdUnitId is one of the public properties; public and private properties are
			// written the same way, by index.
			if (output.shouldEncodeElementDefault(serialDesc, 28) || self.owAdUnitId != null) {
				output.encodeNullableSerializableElement(serialDesc, 28, String.serializer(), self.owAdUnitId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 29) || self.page != null) {
				output.encodeNullableSerializableElement(serialDesc, 29, String.serializer(), self.page)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 30) || self.placeholderSize != null) {
				output.encodeNullableSerializableElement(serialDesc, 30, String.serializer(), self.placeholderSize)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 31) || self.populateAdOnCreate != null) {
				output.encodeNullableSerializableElement(serialDesc, 31, Boolean.serializer(), self.populateAdOnCreate)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 32) || self.pos != null) {
				output.encodeNullableSerializableElement(serialDesc, 32, String.serializer(), self.pos)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 33) || self.prefetch != null) {
				output.encodeNullableSerializableElement(serialDesc, 33, Boolean.serializer(), self.prefetch)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 34) || self.profileId != null) {
				output.encodeNullableSerializableElement(serialDesc, 34, Int.serializer(), self.profileId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 35) || self.publisherId != null) {
				output.encodeNullableSerializableElement(serialDesc, 35, String.serializer(), self.publisherId)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 36) || self.reviewExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 36, Boolean.serializer(), self.reviewExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 37) || self.sellerRatingsExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 37, Boolean.serializer(), self.sellerRatingsExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 38) || self.siteLinksExtensionEnabled != null) {
				output.encodeNullableSerializableElement(serialDesc, 38, Boolean.serializer(), self.siteLinksExtensionEnabled)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 39) || self.size != null) {
				// Slot 39 supplies the serializer for size. A non-null empty list still counts as
				// non-null here, so it is written as an empty array rather than left out.
				output.encodeNullableSerializableElement(serialDesc, 39, cachedLazySerializers.get(39)?.value as KSerializer<List<String>>, self.size)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 40) || self.subType != null) {
				output.encodeNullableSerializableElement(serialDesc, 40, String.serializer(), self.subType)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 41) || self.tabletSize != null) {
				// Slot 41 supplies the serializer for tabletSize, following the same rule as size
				// above.
				output.encodeNullableSerializableElement(serialDesc, 41, cachedLazySerializers.get(41)?.value as KSerializer<List<String>>, self.tabletSize)
			}
			if (output.shouldEncodeElementDefault(serialDesc, 42) || self.templateId != null) {
				output.encodeNullableSerializableElement(serialDesc, 42, String.serializer(), self.templateId)
			}
			// Index 43 is the last element. Adding a property means giving it the same new index
			// here, in the descriptor, in childSerializers, in both branches of deserialize and in
			// the constructor call.
			if (output.shouldEncodeElementDefault(serialDesc, 43) || self.titleBold != null) {
				output.encodeNullableSerializableElement(serialDesc, 43, Boolean.serializer(), self.titleBold)
			}
		}
		
		/**
		 * Returns the Serializer object directly. Its descriptor, and the list serializers that
		 * descriptor forces, are built when the object is first initialized.
		 */
		fun serializer(): KSerializer<Settings2> {
			return Settings2.Serializer
		}
	}
	
	// Compares all 44 properties one by one in constructor order and returns false at the first
	// mismatch. Values are compared with ==, so two nulls match, Int and Boolean compare by value,
	// and the three lists compare element by element through List.equals.
	override fun equals(other: Any?): Boolean {
		// The same reference skips all 44 comparisons.
		if (this === other) return true
		
		// After the !is branch returns, other is smart-cast to Settings2, which lets the checks
		// below read other's private properties.
		when (other) {
			!is Settings2 -> {
				return false
			}
			else -> { }
		}
		
		if (this.adIconRequired != other.adIconRequired) {
			return false
		}
		if (this.adIconURL != other.adIconURL) {
			return false
		}
		if (this.adServer != other.adServer) {
			return false
		}
		if (this.adUnitIdAndroid != other.adUnitIdAndroid) {
			return false
		}
		if (this.cacheEnabled != other.cacheEnabled) {
			return false
		}
		if (this.calloutsEnabled != other.calloutsEnabled) {
			return false
		}
		if (this.clickToCallExtensionEnabled != other.clickToCallExtensionEnabled) {
			return false
		}
		if (this.clientId != other.clientId) {
			return false
		}
		if (this.colorAnnotation != other.colorAnnotation) {
			return false
		}
		if (this.colorBackground != other.colorBackground) {
			return false
		}
		if (this.colorBorder != other.colorBorder) {
			return false
		}
		if (this.colorDomainLink != other.colorDomainLink) {
			return false
		}
		if (this.colorText != other.colorText) {
			return false
		}
		if (this.colorTitleLink != other.colorTitleLink) {
			return false
		}
		if (this.consumerRatingsEnabled != other.consumerRatingsEnabled) {
			return false
		}
		if (this.criteoAdUnitId != other.criteoAdUnitId) {
			return false
		}
		if (this.criteoPublisherId != other.criteoPublisherId) {
			return false
		}
		if (this.detailedAttributionExtensionEnabled != other.detailedAttributionExtensionEnabled) {
			return false
		}
		if (this.domainLinkFontSize != other.domainLinkFontSize) {
			return false
		}
		if (this.fontSizeAnnotation != other.fontSizeAnnotation) {
			return false
		}
		if (this.fontSizeDescription != other.fontSizeDescription) {
			return false
		}
		if (this.fontSizeTitle != other.fontSizeTitle) {
			return false
		}
		// Lists compare by content: listOf("a") and a separate listOf("a") are equal, while a null
		// list and an empty list are not.
		if (this.gamAdSizes != other.gamAdSizes) {
			return false
		}
		if (this.loadBefore != other.loadBefore) {
			return false
		}
		if (this.locationExtensionEnabled != other.locationExtensionEnabled) {
			return false
		}
		if (this.longerHeadlinesExtensionEnabled != other.longerHeadlinesExtensionEnabled) {
			return false
		}
		if (this.noTitleUnderline != other.noTitleUnderline) {
			return false
		}
		if (this.numberOfAds != other.numberOfAds) {
			return false
		}
		if (this.owAdUnitId != other.owAdUnitId) {
			return false
		}
		if (this.page != other.page) {
			return false
		}
		if (this.placeholderSize != other.placeholderSize) {
			return false
		}
		if (this.populateAdOnCreate != other.populateAdOnCreate) {
			return false
		}
		if (this.pos != other.pos) {
			return false
		}
		if (this.prefetch != other.prefetch) {
			return false
		}
		if (this.profileId != other.profileId) {
			return false
		}
		if (this.publisherId != other.publisherId) {
			return false
		}
		if (this.reviewExtensionEnabled != other.reviewExtensionEnabled) {
			return false
		}
		if (this.sellerRatingsExtensionEnabled != other.sellerRatingsExtensionEnabled) {
			return false
		}
		if (this.siteLinksExtensionEnabled != other.siteLinksExtensionEnabled) {
			return false
		}
		// size follows the same content rule, so element order inside the list matters: ["a","b"]
		// differs from ["b","a"].
		if (this.size != other.size) {
			return false
		}
		if (this.subType != other.subType) {
			return false
		}
		// tabletSize is compared the same way as size.
		if (this.tabletSize != other.tabletSize) {
			return false
		}
		if (this.templateId != other.templateId) {
			return false
		}
		if (this.titleBold != other.titleBold) {
			return false
		}
		
		// Reached only when every property matched; in that case hashCode also gives both objects
		// the same number.
		return true
	}
	
	// Folds the 44 property hashes in constructor order, mapping null to 0. All arithmetic is Int
	// and wraps on overflow.
	override fun hashCode(): Int {
		var result = 0
		// Each step adds the next hash and then multiplies by 31, the reverse of the common
		// multiply-then-add order. With every property null, the result stays 0 throughout.
		result = 31 * (result + (adIconRequired?.hashCode() ?: 0))
		result = 31 * (result + (adIconURL?.hashCode() ?: 0))
		result = 31 * (result + (adServer?.hashCode() ?: 0))
		result = 31 * (result + (adUnitIdAndroid?.hashCode() ?: 0))
		result = 31 * (result + (cacheEnabled?.hashCode() ?: 0))
		result = 31 * (result + (calloutsEnabled?.hashCode() ?: 0))
		result = 31 * (result + (clickToCallExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (clientId?.hashCode() ?: 0))
		result = 31 * (result + (colorAnnotation?.hashCode() ?: 0))
		result = 31 * (result + (colorBackground?.hashCode() ?: 0))
		result = 31 * (result + (colorBorder?.hashCode() ?: 0))
		result = 31 * (result + (colorDomainLink?.hashCode() ?: 0))
		result = 31 * (result + (colorText?.hashCode() ?: 0))
		result = 31 * (result + (colorTitleLink?.hashCode() ?: 0))
		result = 31 * (result + (consumerRatingsEnabled?.hashCode() ?: 0))
		result = 31 * (result + (criteoAdUnitId?.hashCode() ?: 0))
		result = 31 * (result + (criteoPublisherId?.hashCode() ?: 0))
		result = 31 * (result + (detailedAttributionExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (domainLinkFontSize?.hashCode() ?: 0))
		result = 31 * (result + (fontSizeAnnotation?.hashCode() ?: 0))
		result = 31 * (result + (fontSizeDescription?.hashCode() ?: 0))
		result = 31 * (result + (fontSizeTitle?.hashCode() ?: 0))
		// gamAdSizes contributes List.hashCode, which depends on the entries and their order, so
		// it matches the content comparison in equals.
		result = 31 * (result + (gamAdSizes?.hashCode() ?: 0))
		result = 31 * (result + (loadBefore?.hashCode() ?: 0))
		result = 31 * (result + (locationExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (longerHeadlinesExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (noTitleUnderline?.hashCode() ?: 0))
		result = 31 * (result + (numberOfAds?.hashCode() ?: 0))
		result = 31 * (result + (owAdUnitId?.hashCode() ?: 0))
		result = 31 * (result + (page?.hashCode() ?: 0))
		result = 31 * (result + (placeholderSize?.hashCode() ?: 0))
		result = 31 * (result + (populateAdOnCreate?.hashCode() ?: 0))
		result = 31 * (result + (pos?.hashCode() ?: 0))
		result = 31 * (result + (prefetch?.hashCode() ?: 0))
		result = 31 * (result + (profileId?.hashCode() ?: 0))
		result = 31 * (result + (publisherId?.hashCode() ?: 0))
		result = 31 * (result + (reviewExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (sellerRatingsExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (siteLinksExtensionEnabled?.hashCode() ?: 0))
		result = 31 * (result + (size?.hashCode() ?: 0))
		result = 31 * (result + (subType?.hashCode() ?: 0))
		result = 31 * (result + (tabletSize?.hashCode() ?: 0))
		result = 31 * (result + (templateId?.hashCode() ?: 0))
		result += (titleBold?.hashCode() ?: 0)
		return result
	}
	
	// Lists every property, private ones included, by name and value. The text starts with
	// "Settings(" rather than the Kotlin class name, so log output shows that prefix.
	override fun toString(): String {
		return "Settings(adIconRequired=${adIconRequired}, adIconURL=${adIconURL}, adServer=${adServer}, adUnitIdAndroid=${adUnitIdAndroid}, cacheEnabled=${cacheEnabled}, calloutsEnabled=${calloutsEnabled}, clickToCallExtensionEnabled=${clickToCallExtensionEnabled}, clientId=${clientId}, colorAnnotation=${colorAnnotation}, colorBackground=${colorBackground}, colorBorder=${colorBorder}, colorDomainLink=${colorDomainLink}, colorText=${colorText}, colorTitleLink=${colorTitleLink}, consumerRatingsEnabled=${consumerRatingsEnabled}, criteoAdUnitId=${criteoAdUnitId}, criteoPublisherId=${criteoPublisherId}, detailedAttributionExtensionEnabled=${detailedAttributionExtensionEnabled}, domainLinkFontSize=${domainLinkFontSize}, fontSizeAnnotation=${fontSizeAnnotation}, fontSizeDescription=${fontSizeDescription}, fontSizeTitle=${fontSizeTitle}, gamAdSizes=${gamAdSizes}, loadBefore=${loadBefore}, locationExtensionEnabled=${locationExtensionEnabled}, longerHeadlinesExtensionEnabled=${longerHeadlinesExtensionEnabled}, noTitleUnderline=${noTitleUnderline}, numberOfAds=${numberOfAds}, owAdUnitId=${owAdUnitId}, page=${page}, placeholderSize=${placeholderSize}, populateAdOnCreate=${populateAdOnCreate}, pos=${pos}, prefetch=${prefetch}, profileId=${profileId}, publisherId=${publisherId}, reviewExtensionEnabled=${reviewExtensionEnabled}, sellerRatingsExtensionEnabled=${sellerRatingsExtensionEnabled}, siteLinksExtensionEnabled=${siteLinksExtensionEnabled}, size=${size}, subType=${subType}, tabletSize=${tabletSize}, templateId=${templateId}, titleBold=${titleBold})"
	}
	
	// Opting in to InternalSerializationApi is required because GeneratedSerializer belongs to the
	// library's internal API. Implementing it adds childSerializers, which the library can query
	// alongside the descriptor.
	@OptIn(InternalSerializationApi::class)
	@Deprecated("")
	object Serializer : GeneratedSerializer<Settings2> {
		/**
		 * A val with no initializer, so the assignment in init is its only write. Formats read it
		 * for element names, kinds and optional flags before encoding or decoding.
		 */
		override val descriptor: SerialDescriptor
		
		init {
			// Formats see the serial name given here, not the Kotlin class name, for this type,
			// for instance in polymorphic type tags and error messages. Every element is marked
			// optional, so input that lacks a key leaves that holder at null instead of raising a
			// missing-field error.
			val serialDesc = buildClassSerialDescriptor("com.velderex.mad.models.Settings") {
				// Element order here fixes the indexes 0 to 43; moving a line shifts the index of
				// every element after it and breaks writeSelf, childSerializers and deserialize.
				element("adIconRequired", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("adIconURL", String.serializer().nullable.descriptor, isOptional = true)
				element("adServer", String.serializer().nullable.descriptor, isOptional = true)
				element("adUnitIdAndroid", String.serializer().nullable.descriptor, isOptional = true)
				element("cacheEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("calloutsEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("clickToCallExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("clientId", String.serializer().nullable.descriptor, isOptional = true)
				element("colorAnnotation", String.serializer().nullable.descriptor, isOptional = true)
				element("colorBackground", String.serializer().nullable.descriptor, isOptional = true)
				element("colorBorder", String.serializer().nullable.descriptor, isOptional = true)
				element("colorDomainLink", String.serializer().nullable.descriptor, isOptional = true)
				element("colorText", String.serializer().nullable.descriptor, isOptional = true)
				element("colorTitleLink", String.serializer().nullable.descriptor, isOptional = true)
				element("consumerRatingsEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("criteoAdUnitId", String.serializer().nullable.descriptor, isOptional = true)
				element("criteoPublisherId", String.serializer().nullable.descriptor, isOptional = true)
				element("detailedAttributionExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("domainLinkFontSize", Int.serializer().nullable.descriptor, isOptional = true)
				element("fontSizeAnnotation", Int.serializer().nullable.descriptor, isOptional = true)
				element("fontSizeDescription", Int.serializer().nullable.descriptor, isOptional = true)
				element("fontSizeTitle", Int.serializer().nullable.descriptor, isOptional = true)
				// Reading .value forces the slot-22 lazy while the Serializer object initializes,
				// so that list serializer exists before any element is read. The nullable wrapper
				// matches gamAdSizes being List<String>?.
				element("gamAdSizes", (lazySerializers.get(22)?.value as KSerializer<List<String>>).nullable.descriptor, isOptional = true)
				element("loadBefore", Int.serializer().nullable.descriptor, isOptional = true)
				element("locationExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("longerHeadlinesExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("noTitleUnderline", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("numberOfAds", Int.serializer().nullable.descriptor, isOptional = true)
				element("owAdUnitId", String.serializer().nullable.descriptor, isOptional = true)
				element("page", String.serializer().nullable.descriptor, isOptional = true)
				element("placeholderSize", String.serializer().nullable.descriptor, isOptional = true)
				element("populateAdOnCreate", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("pos", String.serializer().nullable.descriptor, isOptional = true)
				element("prefetch", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("profileId", Int.serializer().nullable.descriptor, isOptional = true)
				element("publisherId", String.serializer().nullable.descriptor, isOptional = true)
				element("reviewExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("sellerRatingsExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				element("siteLinksExtensionEnabled", Boolean.serializer().nullable.descriptor, isOptional = true)
				// Forces slot 39 for size in the same way.
				element("size", (lazySerializers.get(39)?.value as KSerializer<List<String>>).nullable.descriptor, isOptional = true)
				element("subType", String.serializer().nullable.descriptor, isOptional = true)
				// Forces slot 41 for tabletSize; after this line all three lazy slots are
				// initialized.
				element("tabletSize", (lazySerializers.get(41)?.value as KSerializer<List<String>>).nullable.descriptor, isOptional = true)
				element("templateId", String.serializer().nullable.descriptor, isOptional = true)
				element("titleBold", Boolean.serializer().nullable.descriptor, isOptional = true)
			}
			// The descriptor is complete only after the builder block has added all 44 elements.
			descriptor = serialDesc
		}
		
		/**
		 * Returns one serializer per element in descriptor order, each made nullable because every
		 * property accepts null. The three list entries come from the same lazy slots that
		 * writeSelf and deserialize use.
		 */
		override fun childSerializers(): Array<KSerializer<*>> {
			val cachedLazySerializers = lazySerializers
			return arrayOf(
				Boolean.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				Int.serializer().nullable,
				Int.serializer().nullable,
				Int.serializer().nullable,
				Int.serializer().nullable,
				(cachedLazySerializers.get(22)?.value as KSerializer<List<String>>).nullable,
				Int.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				Int.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				Int.serializer().nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				Boolean.serializer().nullable,
				(cachedLazySerializers.get(39)?.value as KSerializer<List<String>>).nullable,
				String.serializer().nullable,
				(cachedLazySerializers.get(41)?.value as KSerializer<List<String>>).nullable,
				String.serializer().nullable,
				Boolean.serializer().nullable
			)
		}
		
		/**
		 * Reads one structure into 44 local holders, each starting at null, then passes them to
		 * the constructor. One path serves decoders that promise every element in order; the other
		 * is an index loop for decoders, such as Json, that return keys in any order and may skip
		 * some.
		 */
		override fun deserialize(decoder: Decoder): Settings2 {
			val serialDesc = descriptor
			// Every element read below goes through the composite decoder returned here, and the
			// structure must be closed on it at the end.
			val cashedDecoder = decoder.beginStructure(serialDesc)
			val cachedLazySerializers = lazySerializers
			// A holder that is never assigned keeps null, the same as the constructor default. An
			// absent key therefore gives the same value as omitting that argument.
			var adIconRequired: Boolean? = null
			var adIconURL: String? = null
			var adServer: String? = null
			var adUnitIdAndroid: String? = null
			var cacheEnabled: Boolean? = null
			var calloutsEnabled: Boolean? = null
			var clickToCallExtensionEnabled: Boolean? = null
			var clientId: String? = null
			var colorAnnotation: String? = null
			var colorBackground: String? = null
			var colorBorder: String? = null
			var colorDomainLink: String? = null
			var colorText: String? = null
			var colorTitleLink: String? = null
			var consumerRatingsEnabled: Boolean? = null
			var criteoAdUnitId: String? = null
			var criteoPublisherId: String? = null
			var detailedAttributionExtensionEnabled: Boolean? = null
			var domainLinkFontSize: Int? = null
			var fontSizeAnnotation: Int? = null
			var fontSizeDescription: Int? = null
			var fontSizeTitle: Int? = null
			var gamAdSizes: List<String>? = null
			var loadBefore: Int? = null
			var locationExtensionEnabled: Boolean? = null
			var longerHeadlinesExtensionEnabled: Boolean? = null
			var noTitleUnderline: Boolean? = null
			var numberOfAds: Int? = null
			var owAdUnitId: String? = null
			var page: String? = null
			var placeholderSize: String? = null
			var populateAdOnCreate: Boolean? = null
			var pos: String? = null
			var prefetch: Boolean? = null
			var profileId: Int? = null
			var publisherId: String? = null
			var reviewExtensionEnabled: Boolean? = null
			var sellerRatingsExtensionEnabled: Boolean? = null
			var siteLinksExtensionEnabled: Boolean? = null
			var size: List<String>? = null
			var subType: String? = null
			var tabletSize: List<String>? = null
			var templateId: String? = null
			var titleBold: Boolean? = null
			
			// The choice between the two paths is made once per structure, before any element is
			// read.
			if (cashedDecoder.decodeSequentially()) {
				// Formats that decode sequentially deliver every element in declaration order
				adIconRequired = cashedDecoder.decodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), null)
				adIconURL = cashedDecoder.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), null)
				adServer = cashedDecoder.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), null)
				adUnitIdAndroid = cashedDecoder.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), null)
				cacheEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 4, Boolean.serializer(), null)
				calloutsEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), null)
				clickToCallExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), null)
				clientId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), null)
				colorAnnotation = cashedDecoder.decodeNullableSerializableElement(serialDesc, 8, String.serializer(), null)
				colorBackground = cashedDecoder.decodeNullableSerializableElement(serialDesc, 9, String.serializer(), null)
				colorBorder = cashedDecoder.decodeNullableSerializableElement(serialDesc, 10, String.serializer(), null)
				colorDomainLink = cashedDecoder.decodeNullableSerializableElement(serialDesc, 11, String.serializer(), null)
				colorText = cashedDecoder.decodeNullableSerializableElement(serialDesc, 12, String.serializer(), null)
				colorTitleLink = cashedDecoder.decodeNullableSerializableElement(serialDesc, 13, String.serializer(), null)
				consumerRatingsEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 14, Boolean.serializer(), null)
				criteoAdUnitId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 15, String.serializer(), null)
				criteoPublisherId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 16, String.serializer(), null)
				detailedAttributionExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 17, Boolean.serializer(), null)
				domainLinkFontSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 18, Int.serializer(), null)
				fontSizeAnnotation = cashedDecoder.decodeNullableSerializableElement(serialDesc, 19, Int.serializer(), null)
				fontSizeDescription = cashedDecoder.decodeNullableSerializableElement(serialDesc, 20, Int.serializer(), null)
				fontSizeTitle = cashedDecoder.decodeNullableSerializableElement(serialDesc, 21, Int.serializer(), null)
				// The cast matches what slot 22 stores; the same table drives encoding, so both
				// directions use one list serializer.
				gamAdSizes = cashedDecoder.decodeNullableSerializableElement(serialDesc, 22, cachedLazySerializers.get(22)?.value as KSerializer<List<String>>, null)
				loadBefore = cashedDecoder.decodeNullableSerializableElement(serialDesc, 23, Int.serializer(), null)
				locationExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 24, Boolean.serializer(), null)
				longerHeadlinesExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 25, Boolean.serializer(), null)
				noTitleUnderline = cashedDecoder.decodeNullableSerializableElement(serialDesc, 26, Boolean.serializer(), null)
				numberOfAds = cashedDecoder.decodeNullableSerializableElement(serialDesc, 27, Int.serializer(), null)
				owAdUnitId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 28, String.serializer(), null)
				page = cashedDecoder.decodeNullableSerializableElement(serialDesc, 29, String.serializer(), null)
				placeholderSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 30, String.serializer(), null)
				populateAdOnCreate = cashedDecoder.decodeNullableSerializableElement(serialDesc, 31, Boolean.serializer(), null)
				pos = cashedDecoder.decodeNullableSerializableElement(serialDesc, 32, String.serializer(), null)
				prefetch = cashedDecoder.decodeNullableSerializableElement(serialDesc, 33, Boolean.serializer(), null)
				profileId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 34, Int.serializer(), null)
				publisherId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 35, String.serializer(), null)
				reviewExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 36, Boolean.serializer(), null)
				sellerRatingsExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 37, Boolean.serializer(), null)
				siteLinksExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 38, Boolean.serializer(), null)
				// Slot 39 decodes size; an empty array yields an empty list, not null.
				size = cashedDecoder.decodeNullableSerializableElement(serialDesc, 39, cachedLazySerializers.get(39)?.value as KSerializer<List<String>>, null)
				subType = cashedDecoder.decodeNullableSerializableElement(serialDesc, 40, String.serializer(), null)
				// Slot 41 decodes tabletSize in the same way.
				tabletSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 41, cachedLazySerializers.get(41)?.value as KSerializer<List<String>>, null)
				templateId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 42, String.serializer(), null)
				titleBold = cashedDecoder.decodeNullableSerializableElement(serialDesc, 43, Boolean.serializer(), null)
			} else {
				// Each pass asks for the next index and stores that element into its holder, until
				// the decoder signals the end.
				while (true) {
					// decodeElementIndex maps the next key to its descriptor index. Any value
					// other than -1 or 0 to 43 ends in a SerializationException. Whether an input
					// key with no matching element is skipped or rejected is decided inside the
					// decoder before an index is returned.
					when (val decodeElementIndex = cashedDecoder.decodeElementIndex(serialDesc)) {
						-1 -> break
						// The holder's current value goes in as the previous value. If a key
						// appears twice in the input, it is decoded again and the later result
						// replaces the earlier one.
						0 -> adIconRequired = cashedDecoder.decodeNullableSerializableElement(serialDesc, 0, Boolean.serializer(), adIconRequired)
						1 -> adIconURL = cashedDecoder.decodeNullableSerializableElement(serialDesc, 1, String.serializer(), adIconURL)
						2 -> adServer = cashedDecoder.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), adServer)
						3 -> adUnitIdAndroid = cashedDecoder.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), adUnitIdAndroid)
						4 -> cacheEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 4, Boolean.serializer(), cacheEnabled)
						5 -> calloutsEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 5, Boolean.serializer(), calloutsEnabled)
						6 -> clickToCallExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 6, Boolean.serializer(), clickToCallExtensionEnabled)
						7 -> clientId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 7, String.serializer(), clientId)
						8 -> colorAnnotation = cashedDecoder.decodeNullableSerializableElement(serialDesc, 8, String.serializer(), colorAnnotation)
						9 -> colorBackground = cashedDecoder.decodeNullableSerializableElement(serialDesc, 9, String.serializer(), colorBackground)
						10 -> colorBorder = cashedDecoder.decodeNullableSerializableElement(serialDesc, 10, String.serializer(), colorBorder)
						11 -> colorDomainLink = cashedDecoder.decodeNullableSerializableElement(serialDesc, 11, String.serializer(), colorDomainLink)
						12 -> colorText = cashedDecoder.decodeNullableSerializableElement(serialDesc, 12, String.serializer(), colorText)
						13 -> colorTitleLink = cashedDecoder.decodeNullableSerializableElement(serialDesc, 13, String.serializer(), colorTitleLink)
						14 -> consumerRatingsEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 14, Boolean.serializer(), consumerRatingsEnabled)
						15 -> criteoAdUnitId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 15, String.serializer(), criteoAdUnitId)
						16 -> criteoPublisherId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 16, String.serializer(), criteoPublisherId)
						17 -> detailedAttributionExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 17, Boolean.serializer(), detailedAttributionExtensionEnabled)
						18 -> domainLinkFontSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 18, Int.serializer(), domainLinkFontSize)
						19 -> fontSizeAnnotation = cashedDecoder.decodeNullableSerializableElement(serialDesc, 19, Int.serializer(), fontSizeAnnotation)
						20 -> fontSizeDescription = cashedDecoder.decodeNullableSerializableElement(serialDesc, 20, Int.serializer(), fontSizeDescription)
						21 -> fontSizeTitle = cashedDecoder.decodeNullableSerializableElement(serialDesc, 21, Int.serializer(), fontSizeTitle)
						// For gamAdSizes, the previous value passed in is the list read earlier in
						// this structure, or null on the first read.
						22 -> gamAdSizes = cashedDecoder.decodeNullableSerializableElement(serialDesc, 22, cachedLazySerializers.get(22)?.value as KSerializer<List<String>>, gamAdSizes)
						23 -> loadBefore = cashedDecoder.decodeNullableSerializableElement(serialDesc, 23, Int.serializer(), loadBefore)
						24 -> locationExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 24, Boolean.serializer(), locationExtensionEnabled)
						25 -> longerHeadlinesExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 25, Boolean.serializer(), longerHeadlinesExtensionEnabled)
						26 -> noTitleUnderline = cashedDecoder.decodeNullableSerializableElement(serialDesc, 26, Boolean.serializer(), noTitleUnderline)
						27 -> numberOfAds = cashedDecoder.decodeNullableSerializableElement(serialDesc, 27, Int.serializer(), numberOfAds)
						28 -> owAdUnitId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 28, String.serializer(), owAdUnitId)
						29 -> page = cashedDecoder.decodeNullableSerializableElement(serialDesc, 29, String.serializer(), page)
						30 -> placeholderSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 30, String.serializer(), placeholderSize)
						31 -> populateAdOnCreate = cashedDecoder.decodeNullableSerializableElement(serialDesc, 31, Boolean.serializer(), populateAdOnCreate)
						32 -> pos = cashedDecoder.decodeNullableSerializableElement(serialDesc, 32, String.serializer(), pos)
						33 -> prefetch = cashedDecoder.decodeNullableSerializableElement(serialDesc, 33, Boolean.serializer(), prefetch)
						34 -> profileId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 34, Int.serializer(), profileId)
						35 -> publisherId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 35, String.serializer(), publisherId)
						36 -> reviewExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 36, Boolean.serializer(), reviewExtensionEnabled)
						37 -> sellerRatingsExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 37, Boolean.serializer(), sellerRatingsExtensionEnabled)
						38 -> siteLinksExtensionEnabled = cashedDecoder.decodeNullableSerializableElement(serialDesc, 38, Boolean.serializer(), siteLinksExtensionEnabled)
						// size uses slot 39 here as in the sequential branch.
						39 -> size = cashedDecoder.decodeNullableSerializableElement(serialDesc, 39, cachedLazySerializers.get(39)?.value as KSerializer<List<String>>, size)
						40 -> subType = cashedDecoder.decodeNullableSerializableElement(serialDesc, 40, String.serializer(), subType)
						// tabletSize uses slot 41 here as in the sequential branch.
						41 -> tabletSize = cashedDecoder.decodeNullableSerializableElement(serialDesc, 41, cachedLazySerializers.get(41)?.value as KSerializer<List<String>>, tabletSize)
						42 -> templateId = cashedDecoder.decodeNullableSerializableElement(serialDesc, 42, String.serializer(), templateId)
						43 -> titleBold = cashedDecoder.decodeNullableSerializableElement(serialDesc, 43, Boolean.serializer(), titleBold)
						else -> throw SerializationException("An unknown field for index $decodeElementIndex")
					}
				}
			}
			
			// Closes the structure after either path. It runs before the constructor call, so if
			// the decoder fails here, no object is built.
			cashedDecoder.endStructure(serialDesc)
			
			// The arguments are positional: each holder goes to the constructor parameter it is
			// named after. Parameter order must therefore equal element index order.
			return Settings2(adIconRequired, adIconURL, adServer, adUnitIdAndroid, cacheEnabled, calloutsEnabled, clickToCallExtensionEnabled, clientId, colorAnnotation, colorBackground, colorBorder, colorDomainLink, colorText, colorTitleLink, consumerRatingsEnabled, criteoAdUnitId, criteoPublisherId, detailedAttributionExtensionEnabled, domainLinkFontSize, fontSizeAnnotation, fontSizeDescription, fontSizeTitle, gamAdSizes, loadBefore, locationExtensionEnabled, longerHeadlinesExtensionEnabled, noTitleUnderline, numberOfAds, owAdUnitId, page, placeholderSize, populateAdOnCreate, pos, prefetch, profileId, publisherId, reviewExtensionEnabled, sellerRatingsExtensionEnabled, siteLinksExtensionEnabled, size, subType, tabletSize, templateId, titleBold)
		}
		
		/**
		 * Encodes value as one structure: it opens the structure with the shared descriptor, lets
		 * writeSelf emit the elements, then closes it. writeSelf receives the composite encoder
		 * returned by beginStructure, not the outer encoder.
		 */
		override fun serialize(encoder: Encoder, value: Settings2) {
			val serialDesc = descriptor
			val cashedEncoder = encoder.beginStructure(serialDesc)
			// writeSelf decides per element whether to write it, so an object with every property
			// null can produce an empty structure.
			writeSelf(value, cashedEncoder, serialDesc)
			cashedEncoder.endStructure(serialDesc)
		}
	}
}
