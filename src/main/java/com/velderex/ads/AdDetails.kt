/*
 * Carries a full ad record as an immutable data class and flattens it into an Android Parcel so it
 * can be passed between components. writeToParcel writes the fields in one fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. The two sides must therefore change
 * together: adding, removing or reordering a field on only one side shifts every later read.
 * Nullable objects, lists and Booleans each get a leading int marker (0 for absent, 1 for
 * present), and lists follow that marker with their size. Plain Strings rely on Parcel's own null
 * handling.
 */
package com.velderex.ads

import android.os.Parcel
import android.os.Parcelable

data class AdDetails @JvmOverloads constructor(
    val id: String = "",
    val price: AdPrice? = null,
    val highestPrice: String? = null,
    val title: String? = null,
    val description: String? = null,
    val pictures: List<AdPicture>? = null,
    val category: AdCategory? = null,
    val keyword: String? = null,
    val type: String? = null,
    val status: String? = null,
    val address: AdAddress? = null,
    val locations: List<AdLocation>? = null,
    val visibleOnMap: String? = null,
    val neighborhood: String? = null,
    val userId: String? = null,
    val phone: String? = null,
    val contactMethods: List<AdContactMethod>? = null,
    val creationDateTime: String? = null,
    val startDateTime: String? = null,
    val endDateTime: String? = null,
    val viewAdCount: String? = null,
    val attributes: List<AdAttribute?>? = null,
    val activeFeatures: List<String>? = null,
    val extendInfoItems: List<AdExtendedIntroductionItem>? = null,
    val links: List<AdLink>? = null,
    val activeListType: String? = null,
    val externalReferenceId: String = "",
    val externalSourceAdId: String? = null,
    val listingSource: String? = null,
    val isProseller: Boolean? = null,
    val soldInGumtree: Boolean? = null,
    val underServicedListing: Boolean? = null,
    val similarAdId: String? = null,
    val locationId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A present price writes marker 1 followed by the nested object's own bytes, and an absent
        // price writes a single 0. The reader checks this marker before calling AdPrice.CREATOR,
        // so the marker must always come first.
        if (price != null) {
            parcel.writeInt(1)
            price.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(highestPrice)
        parcel.writeString(title)
        parcel.writeString(description)
        // Each list writes a marker, then its size, then each element in turn; for example, two
        // pictures produce 1, 2, then the two picture bodies. An empty list writes 1, 0 and reads
        // back as an empty list, not null.
        if (pictures != null) {
            parcel.writeInt(1)
            parcel.writeInt(pictures.size)
            for (picture in pictures) {
                picture.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (category != null) {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(keyword)
        parcel.writeString(type)
        parcel.writeString(status)
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (locations != null) {
            parcel.writeInt(1)
            parcel.writeInt(locations.size)
            for (location in locations) {
                location.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(visibleOnMap)
        parcel.writeString(neighborhood)
        parcel.writeString(userId)
        parcel.writeString(phone)
        if (contactMethods != null) {
            parcel.writeInt(1)
            parcel.writeInt(contactMethods.size)
            for (method in contactMethods) {
                method.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(creationDateTime)
        parcel.writeString(startDateTime)
        parcel.writeString(endDateTime)
        parcel.writeString(viewAdCount)
        // attributes may hold null entries, so each element gets its own 0/1 marker after the list
        // size. For example, [a, null] writes 1, 2, 1, the bytes of a, then 0.
        if (attributes != null) {
            parcel.writeInt(1)
            parcel.writeInt(attributes.size)
            for (attribute in attributes) {
                if (attribute == null) {
                    parcel.writeInt(0)
                    continue
                }
                parcel.writeInt(1)
                attribute.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        // writeStringList records null and the list length itself, so no marker is written here.
        // It pairs with createStringArrayList on the read side.
        parcel.writeStringList(activeFeatures)
        if (extendInfoItems != null) {
            parcel.writeInt(1)
            parcel.writeInt(extendInfoItems.size)
            for (item in extendInfoItems) {
                item.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (links != null) {
            parcel.writeInt(1)
            parcel.writeInt(links.size)
            for (link in links) {
                link.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(activeListType)
        parcel.writeString(externalReferenceId)
        parcel.writeString(externalSourceAdId)
        parcel.writeString(listingSource)
        // A nullable Boolean takes two ints when set and one int when null. true writes 1, 1;
        // false writes 1, 0; and null writes 0.
        if (isProseller != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isProseller) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (soldInGumtree != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (soldInGumtree) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (underServicedListing != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (underServicedListing) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(similarAdId)
        parcel.writeString(locationId)
    }

    /**
     * Reports 0, so no special contents are flagged for this parcel.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdDetails> {
            override fun createFromParcel(parcel: Parcel): AdDetails {
                // The !! holds for parcels written by writeToParcel, which always writes the
                // non-null id into this slot; a null here would throw NullPointerException.
                val id = parcel.readString()!!
                val price = if (parcel.readInt() == 0) null else AdPrice.CREATOR.createFromParcel(parcel)
                val highestPrice = parcel.readString()
                val title = parcel.readString()
                val description = parcel.readString()
                val pictures = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size read here both presizes the ArrayList and drives repeat, so exactly
                    // size elements are consumed in the order they were written.
                    val size = parcel.readInt()
                    ArrayList<AdPicture>(size).apply {
                        repeat(size) { add(AdPicture.CREATOR.createFromParcel(parcel)) }
                    }
                }
                val category = if (parcel.readInt() == 0) null else AdCategory.CREATOR.createFromParcel(parcel)
                val keyword = parcel.readString()
                val type = parcel.readString()
                val status = parcel.readString()
                val address = if (parcel.readInt() == 0) null else AdAddress.CREATOR.createFromParcel(parcel)
                val locations = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AdLocation>(size).apply {
                        repeat(size) { add(AdLocation.CREATOR.createFromParcel(parcel)) }
                    }
                }
                val visibleOnMap = parcel.readString()
                val neighborhood = parcel.readString()
                val userId = parcel.readString()
                val phone = parcel.readString()
                val contactMethods = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AdContactMethod>(size).apply {
                        repeat(size) { add(AdContactMethod.CREATOR.createFromParcel(parcel)) }
                    }
                }
                val creationDateTime = parcel.readString()
                val startDateTime = parcel.readString()
                val endDateTime = parcel.readString()
                val viewAdCount = parcel.readString()
                val attributes = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AdAttribute?>(size).apply {
                        repeat(size) {
                            // Each attribute is preceded by its own marker, matching the
                            // per-element 0/1 written above. A null entry therefore comes back as
                            // null at the same index, and the rest of the list still lines up.
                            add(if (parcel.readInt() == 0) null else AdAttribute.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                // createStringArrayList returns null when writeStringList was given null, so
                // activeFeatures keeps its null-versus-empty distinction.
                val activeFeatures = parcel.createStringArrayList()
                val extendInfoItems = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AdExtendedIntroductionItem>(size).apply {
                        repeat(size) { add(AdExtendedIntroductionItem.CREATOR.createFromParcel(parcel)) }
                    }
                }
                val links = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AdLink>(size).apply {
                        repeat(size) { add(AdLink.CREATOR.createFromParcel(parcel)) }
                    }
                }
                val activeListType = parcel.readString()
                // Like id, this relies on writeToParcel always writing a non-null
                // externalReferenceId.
                val externalReferenceId = parcel.readString()!!
                val externalSourceAdId = parcel.readString()
                val listingSource = parcel.readString()
                // The first readInt is the presence marker, and only when it is non-zero is the
                // value int read. Any non-zero value maps to true; with the markers written above,
                // 1, 0 yields false and a lone 0 yields null.
                val isProseller = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val soldInGumtree = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val underServicedListing = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val similarAdId = parcel.readString()
                val locationId = parcel.readString()
                // Arguments are passed by position, so they must follow the constructor's
                // parameter order, not the order of the reads above; here the two orders happen to
                // match.
                return AdDetails(
                    id, price, highestPrice, title, description, pictures, category, keyword, type, status,
                    address, locations, visibleOnMap, neighborhood, userId, phone, contactMethods,
                    creationDateTime, startDateTime, endDateTime, viewAdCount, attributes, activeFeatures,
                    extendInfoItems, links, activeListType, externalReferenceId, externalSourceAdId,
                    listingSource, isProseller, soldInGumtree, underServicedListing, similarAdId, locationId
                )
            }

            // Supplies a typed array of the requested size with every slot null, ready to be
            // filled by callers that read arrays of AdDetails.
            override fun newArray(size: Int): Array<AdDetails?> = arrayOfNulls(size)
        }
    }
}
