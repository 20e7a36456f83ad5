/*
 * Turns a loaded AdDetails2 into the plain data classes that each section of the detail view
 * renders: heading, chips, metadata, media carousel, similar listings, safety text, ancillary
 * cards, seller profile and the bottom conversion button. Each builder reads the AdDetails2 and,
 * where a branch depends on category rules or feature switches, asks the VipViewModel. The object
 * holds no fields, so the builders can be called in any order. The media path has the most steps:
 * buildMediaData picks a video through selectVideo and merges it with the images in
 * buildMediaList. insertSponsoredAds then adds gallery ad slots, and findFloorPlanIndex finds the
 * first floor plan in that final list. The string-to-enum mappers and boolean checks at the end
 * are shared by these builders.
 */
package com.ebay.app.domain.vip.ui.views.utilities

import android.content.Context
import ads4.Ad2
import app.ad.details.AdDetails2
import app.ad.details.AncillaryDetails
import app.ad.details.ListingAgentsData
import app.ad.details.VipImage
import app.ad.details.VipMedia
import app.ad.details.Video
import app.ads.share.getDisclaimer
import app.ads.share.getImageUrl
import app.ads.share.PriceFormatter
import app.model.settings.AdPlacement
import com.ebay.app.domain.vip.api.model.AdStatus
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.velderex.ads.AdAddress
import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLink
import com.velderex.ads.AdLocation
import com.velderex.ads.AdPicture
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.meteor.molecule.chips.ChipType
import logging.Logger

@Suppress("ComplexCondition", "LargeClass")
object AdMapping {

    /**
     * Orders two heading chips by their chipType through compareValues, so the ordering comes from
     * ChipType's own comparison.
     */
    class AdSortByPriorityComparator : Comparator<HeadingChipData> {
        override fun compare(a: HeadingChipData, b: HeadingChipData) = compareValues(
            a.chipType,
            b.chipType
        )
    }

    /**
     * Orders metadata items by their numeric id. With the ids that buildMetadata assigns, this
     * gives Listed (1), ID (2), Views (3).
     */
    class AdSortByKeyComparator : Comparator<AdMetadataItem> {
        override fun compare(a: AdMetadataItem, b: AdMetadataItem) = compareValues(
            a.id,
            b.id
        )
    }


    /**
     * Output of buildHeadingSection. subtitle and disclaimerSection are null when their category
     * conditions do not hold, and chips holds at most three entries.
     */
    data class AdHeadingSectionData(
        val title: String,
        val subtitle: HeadingSubtitleData?,
        val rentalBond: String,
        val rentalBondAffiliateInfo: RentalBondAffiliateInfo?,
        val isRentalBondSectionAvailable: Boolean,
        val chips: List<HeadingChipData>,
        val disclaimerSection: AdPriceSubtext?,
        val isAdActive: Boolean
    )

    /**
     * The line under the price takes one of two forms. One is a plain label. The other is a
     * labelled link to a document, which is used only when the heading carries both a document URL
     * and a document label.
     */
    sealed class AdPriceSubtext {
        data class PriceSubtext(val label: String = "") : AdPriceSubtext()

        data class ReaStatementOfInformation(val label: String = "", val documentUrl: String = "") :
            AdPriceSubtext()
    }

    data class RentalBondAffiliateInfo(val label: String, val url: String)

    data class HeadingSubtitleData(val subtitleText: String, val priceDropText: String)

    data class HeadingChipData(val label: VipChipData, val priority: Int, val chipType: ChipType)

    data class SimilarListingItem(val ui: Ad2, val categoryId: Long)

    /**
     * Output of buildSimilarListings. title and buttonLabel switch between seller-listing wording
     * and similar-listing wording depending on whether the poster is a professional seller.
     */
    data class SimilarListingData(
        val title: String,
        val buttonLabel: String,
        val similarListings: List<SimilarListingItem>,
        val isAdActive: Boolean
    )

    /**
     * Carousel content for the media section. floorPlanIndex is the position of the first floor
     * plan in mediaListContent after sponsored slots are inserted, or -1 when there is none.
     * numberOfMediaItems counts images and the video slot but not sponsored slots. videoUrl and
     * videoProvider stay at their defaults unless a video was selected.
     */
    data class MediaData(
        val mediaListContent: List<MediaInfo>,
        val mediaListType: MediaListType = MediaListType.EMPTY,
        val videoUrl: String = "",
        val videoProvider: VideoProvider = VideoProvider.UNKNOWN,
        val floorPlanIndex: Int = -1,
        val numberOfMediaItems: Int = 0
    )

    data class DisclaimerSectionData(val mainText: String)

    /**
     * One carousel entry. mediaSlotNumberInCarousel is 1-based for images and video, and sponsored
     * slots inserted mid-list take the slot number of the entry just before them. The trailing
     * sponsored slot keeps -1. sponsoredAdIndex is the entry's own position in the final list, and
     * is -1 for non-ad entries.
     */
    data class MediaInfo(
        val mediaType: MediaType,
        val url: String,
        val mediaSlotNumberInCarousel: Int = -1,
        val sponsoredAdIndex: Int = -1,
        val sponsoredAdPosition: AdPlacement? = null
    )

    data class SafetyAndSecuritySectionData(val title: String, val message: String)

    data class ServiceAndExpertiseSectionData(val title: String, val items: List<String>)

    /**
     * Headings for the four ancillary card groups. The accessor functions below return the
     * matching fields unchanged; overallName is the finance heading.
     */
    data class AncillarySectionTitle(
        val financeAndInsurance: String,
        val buyWithConfidence: String,
        val applyWithConfidence: String,
        val adoptWithConfidence: String
    ) {
        fun overallName() = financeAndInsurance
        fun buyName() = buyWithConfidence
        fun applyName() = applyWithConfidence
        fun adoptName() = adoptWithConfidence
    }

    data class AncillaryCardData(
        val type: AnciallryCardType,
        val title: String,
        val body: String,
        val value: String,
        val subText: String
    )

    /**
     * The four card groups built by buildAncillaryCards. Each list is empty, never null, when the
     * ad has no cards of that group, and overallCards returns the finance-and-insurance list.
     */
    data class AncillaryCardListData(
        val sectionTitle: AncillarySectionTitle,
        val buyWithConfidenceCards: List<AncillaryCardData>,
        val applyWithConfidenceCards: List<AncillaryCardData>,
        val adoptWithConfidenceCards: List<AncillaryCardData>,
        val financeAndInsuranceCards: List<AncillaryCardData>
    ) {
        fun sectionNames() = sectionTitle
        fun overallCards() = financeAndInsuranceCards
        fun buyCards() = buyWithConfidenceCards
        fun applyCards() = applyWithConfidenceCards
        fun adoptCards() = adoptWithConfidenceCards
    }

    data class AdMetadata(val items: List<AdMetadataItem>)

    /**
     * Defaults give id 0, an empty value and VIEW_COUNT. Only the ids 1, 2 and 3 set by
     * buildMetadata decide the display order.
     */
    data class AdMetadataItem(
        val id: Int = 0,
        val value: String = "",
        val type: AdMetadataType = AdMetadataType.VIEW_COUNT
    )

    // *************************************************************
    // ******************** VIP class starting *********************
    // *************************************************************

    fun AdDetails2.toAdSummary(): AdSummary {
        /**
         * Compact summary: the thumbnail is the first image's thumbnailUrl or an empty string, and
         * the amount is turned into text as it stands.
         */
        return AdSummary(
            id.toString(),
            title,
            media?.images?.firstOrNull()?.thumbnailUrl ?: "",
            AdPrice(
                amount = adPriceData.amount.toString(),
                priceType = adPriceData.priceType
            )
        )
    }

    /**
     * Maps into the shared ad model. The suburb fills city, idName and localizedName alike, and
     * the coordinates go to AdAddress as strings and to the single AdLocation as doubles. status
     * becomes the lower-cased enum name. viewAdCount stays null when summaryInfo has no "Views"
     * entry, while creationDateTime falls back to an empty string when listingInfo has no "Date
     * Listed" entry.
     */
    fun AdDetails2.toAdDetails(): AdDetails {
        return AdDetails(
            id = id.toString(),
            title = adHeadingData.title,
            description = description,
            userId = adPosterData.sellerUserId.toString(),
            category = AdCategory(
                id = categoryId.toString(),
                localizedName = categoryName,
            ),
            address = AdAddress(
                city = adLocationData.suburb,
                longitude = adLocationData.longitude.toString(),
                latitude = adLocationData.latitude.toString()
            ),
            locations = listOf(
                AdLocation(
                    id = adLocationData.locationId.toString(),
                    idName = adLocationData.suburb,
                    localizedName = adLocationData.suburb,
                    longitude = adLocationData.longitude.toDouble(),
                    latitude = adLocationData.latitude.toDouble()
                )
            ),
            price = AdPrice(
                amount = adPriceData.amount.toString(),
                priceType = adPriceData.priceType
            ),
            status = status.name.lowercase(),
            pictures = media?.images?.map {
                // Each image becomes a picture with one link whose rel is empty; an ad without
                // media gets an empty picture list.
                AdPicture(
                    links = listOf(AdLink(href = it.href, rel = ""))
                )
            } ?: emptyList(),
            phone = "****00000",
            viewAdCount = summaryInfo.find { it.name == "Views" }?.value,
            externalReferenceId = externalProviderData?.externalSourceAdId ?: "",
            listingSource = externalProviderData?.reaAgencyData?.source?.lowercase() ?: "",
            creationDateTime = listingInfo.find { it.name == "Date Listed" }?.value ?: ""
        )
    }

    /**
     * Builds the heading from category rules. The subtitle gets rule G as its first flag, and rule
     * E, rule A or shouldShowPriceSubtext as its second. The disclaimer gets rule G first and
     * shows the plain price subtext only under rule E or A, and only when priceSubText is
     * non-empty. Example: rule G is false, rule E is true and priceSubText is "ono", so the
     * subtitle uses priceText and the disclaimer is PriceSubtext("ono").
     */
    fun AdDetails2.buildHeadingSection(viewModel: VipViewModel): AdHeadingSectionData {
        return AdHeadingSectionData(
            title = adHeadingData.title,
            chips = buildChips(this),
            subtitle = buildSubtitle(
                this,
                viewModel.checkCategoryRuleG(),
                viewModel.checkCategoryRuleE() ||
                    viewModel.checkCategoryRuleA() ||
                    shouldShowPriceSubtext(this, viewModel.checkCategoryRuleG())
            ),
            disclaimerSection = buildPriceSubtext(
                this,
                viewModel.checkCategoryRuleG(),
                (viewModel.checkCategoryRuleE() || viewModel.checkCategoryRuleA()) &&
                    adPriceData.priceSubText.isNullOrEmpty().not(),
                adPriceData.priceSubText.orEmpty()
            ),
            rentalBond = adHeadingData.rentalBondInfo?.rentalBond.orEmpty(),
            rentalBondAffiliateInfo = adHeadingData.rentalBondInfo?.rentalBondUrl?.let {
                // This is created whenever rentalBondUrl is non-null, even when it is empty, and
                // the label falls back to an empty string.
                RentalBondAffiliateInfo(
                    adHeadingData.rentalBondInfo?.rentalBondUrlTitle.orEmpty(),
                    it
                )
            },
            isRentalBondSectionAvailable = adHeadingData.rentalBondInfo?.rentalBondUrl
                .isNullOrEmpty().not() ||
                adHeadingData.rentalBondInfo?.rentalBond.isNullOrEmpty().not(),
            isAdActive = isAdActive()
        )
    }

    /**
     * The ID item is always added. Date and view items are added only for ACTIVE ads with
     * non-empty listingInfo, and duplicate names in listingInfo give duplicate items.
     */
    fun AdDetails2.buildMetadata(): AdMetadata {
        val items = mutableListOf<AdMetadataItem>()
        items.add(AdMetadataItem(2, "ID: $id", AdMetadataType.AD_ID))
        if (listingInfo.isNotEmpty() && status == AdStatus.ACTIVE) {
            listingInfo.forEach {
                when (it.name) {
                    "Date Listed" -> items.add(
                        AdMetadataItem(
                            1,
                            "Listed: ${it.value}",
                            AdMetadataType.DATE_POSTED
                        )
                    )

                    "Views" -> {
                        items.add(
                            AdMetadataItem(
                                3,
                                "Views: ${it.value}",
                                AdMetadataType.VIEW_COUNT
                            )
                        )
                    }
                }
            }
            // A stable sort by id places "Listed" before "ID" before "Views", whatever order
            // listingInfo used. Example: entries Views=40 and Date Listed=Mon give Listed: Mon,
            // ID: 7, Views: 40.
            return AdMetadata(items.sortedBy { it.id })
        } else {
            // Inactive ads, or ads without listing info, get only the unsorted single ID item.
            return AdMetadata(items = items)
        }
    }

    /**
     * Professional sellers get their own other listings; everyone else gets similar listings. A
     * null source list gives an empty result, and shortlist taps are blocked when the user is not
     * logged in.
     */
    fun AdDetails2.buildSimilarListings(
        vipViewModel: VipViewModel
    ): SimilarListingData {
        val isPro = adPosterData.isProfessionalSeller

        val similarListings = if (isPro) {
            (sellerListing ?: emptyList()).map {
                // Seller listings pass priceInformation through as is, format only the old price
                // into priceDropFrom, and fall back to id 0 when adId is null.
                SimilarListingItem(
                    Ad2(
                        title = it.title,
                        priceInfo = it.subTitle,
                        price = it.priceInformation,
                        priceDropFrom = it.priceDropPrice?.let { price ->
                            PriceFormatter.format2(price.toString()).toString()
                        },
                        imageUrl = it.image,
                        id = it.adId ?: 0,
                        categoryId = it.categoryId ?: 0,
                        isShortListedClickBlocked = !vipViewModel.isLoggedIn(),
                        _shortListed = it.watchlisted == true
                    ),
                    categoryId = it.categoryId ?: 0
                )
            }
        } else {
            (similarListings ?: emptyList()).map {
                // Similar listings format priceInfo through PriceFormatter and never carry a
                // price-drop value.
                SimilarListingItem(
                    Ad2(
                        title = it.title,
                        priceInfo = it.subTitle,
                        price = it.priceInfo?.let { price ->
                            PriceFormatter.format2(price.toString()).toString()
                        },
                        priceDropFrom = null,
                        imageUrl = it.image,
                        id = it.adId,
                        categoryId = it.categoryId ?: 0,
                        isShortListedClickBlocked = !vipViewModel.isLoggedIn(),
                        _shortListed = it.shortListed
                    ),
                    categoryId = it.categoryId ?: 0
                )
            }
        }

        val title = if (isPro) "More from this seller" else "You may also like"
        val cta = if (isPro) "See all seller listings" else "More similar listings"

        return SimilarListingData(title, cta, similarListings, isAdActive())
    }

    /**
     * Rule F switches the heading to the animal-safety wording; the message is the ad's
     * safetySecurityMessage or an empty string.
     */
    fun AdDetails2.buildSafetySection(
        viewModel: VipViewModel
    ): SafetyAndSecuritySectionData {
        return SafetyAndSecuritySectionData(
            title = if (viewModel.checkCategoryRuleF()) {
                "Animal Safety Commitment"
            } else {
                "Safety & security"
            },
            message = safetySecurityMessage.orEmpty()
        )
    }

    /**
     * One shared lambda turns each AncillaryDetails into a card, replacing every null text with an
     * empty string and mapping the type through toAncillaryCardType. That mapping logs each
     * unknown type.
     */
    fun AdDetails2.buildAncillaryCards(): AncillaryCardListData {
        val toCardData: (AncillaryDetails) -> AncillaryCardData = {
            AncillaryCardData(
                type = toAncillaryCardType(it.type.orEmpty()),
                title = it.title.orEmpty(),
                body = it.description.orEmpty(),
                value = it.value.orEmpty(),
                subText = it.subText.orEmpty()
            )
        }
        // The finance heading falls back to "Finance" when the ad gives none. The other three
        // headings are fixed, and each card group with a null list becomes empty.
        return AncillaryCardListData(
            sectionTitle = AncillarySectionTitle(
                ancillaryInfo?.ancillarySectionTitle?.title ?: "Finance",
                "Buy with confidence",
                "Apply with confidence",
                "Adopt with confidence"
            ),
            buyWithConfidenceCards = ancillaryInfo?.buyWithConfidence?.map(toCardData)
                ?.toList().orEmpty(),
            applyWithConfidenceCards = (
                ancillaryInfo?.applyWithConfidence
                    ?: emptyList()
                ).map(toCardData).toList(),
            adoptWithConfidenceCards = (
                ancillaryInfo?.adoptWithConfidence
                    ?: emptyList()
                ).map(toCardData).toList(),
            financeAndInsuranceCards = (
                ancillaryInfo?.financeAndInsurance
                    ?: emptyList()
                ).map(toCardData).toList(),
        )
    }

    /**
     * Each category flag is nullable, and null counts as false before the three flags choose the
     * disclaimer text through getDisclaimer.
     */
    fun AdDetails2.buildDisclaimer(): DisclaimerSectionData {
        return DisclaimerSectionData(
            getDisclaimer(
                flags.isCarsVansUtesCategory == true,
                flags.isPetsCategory == true,
                flags.showCaravansDisclaimer == true
            )
        )
    }

    /**
     * Returns null when the service block is missing or has a null or empty item list. Otherwise a
     * null title becomes "" and each null item value becomes "".
     */
    fun AdDetails2.buildServiceSection(): ServiceAndExpertiseSectionData? {
        return servicesOrExpertises
            ?.takeIf { !it.serviceItems.isNullOrEmpty() }
            ?.let { services ->
                ServiceAndExpertiseSectionData(
                    title = services.title ?: "",
                    items = services.serviceItems?.map { it.value ?: "" } ?: emptyList()
                )
            }
    }

    /**
     * The document branch wins only when isReaCategory is true and both the document URL and label
     * are non-empty. Otherwise the plain label is returned when shouldShowPriceSubtext is true,
     * and null when it is not.
     */
    private fun buildPriceSubtext(
        adDetails: AdDetails2,
        isReaCategory: Boolean,
        shouldShowPriceSubtext: Boolean,
        priceSubtextLabel: String
    ) = if (isReaCategory &&
        adDetails.adHeadingData.document?.url.isNullOrEmpty().not() &&
        adDetails.adHeadingData.document?.label.isNullOrEmpty().not()
    ) {
        AdPriceSubtext.ReaStatementOfInformation(
            label = adDetails.adHeadingData.document?.label.orEmpty(),
            documentUrl = adDetails.adHeadingData.document?.url.orEmpty()
        )
    } else {
        if (shouldShowPriceSubtext) {
            AdPriceSubtext.PriceSubtext(
                label = priceSubtextLabel
            )
        } else {
            null
        }
    }

    /**
     * The first matching case wins. The isReaCategory case uses the heading subtitle, the
     * price-text case uses priceText, and both pair it with the formatted listed price from
     * priceDrop, or "" when absent.
     */
    private fun buildSubtitle(
        adDetails: AdDetails2,
        isReaCategory: Boolean,
        shouldShowPriceText: Boolean
    ): HeadingSubtitleData? {
        return when {
            isReaCategory -> HeadingSubtitleData(
                adDetails.adHeadingData.subTitle ?: "",
                adDetails.priceDrop?.formattedListedPrice ?: ""
            )

            shouldShowPriceText -> HeadingSubtitleData(
                adDetails.adPriceData.priceText ?: "",
                adDetails.priceDrop?.formattedListedPrice ?: ""
            )

            else -> null
        }
    }

    /**
     * Collects up to five status chips, each with a priority where 1 is highest, then keeps the
     * three with the lowest priority numbers. sortedBy is stable, so chips with equal priority
     * stay in insertion order. Example: all five flags set gives Urgent(1), Under offer(2),
     * Deposit taken(2), Auction(3), Negotiable(3), so Urgent, Under offer and Deposit taken are
     * kept.
     */
    private fun buildChips(adDetails: AdDetails2): List<HeadingChipData> {
        return buildList {
            if (adDetails.adHeadingData.underOffer == true) {
                add(
                    HeadingChipData(
                        label = VipChipData.UNDER_OFFER,
                        priority = 2,
                        chipType = ChipType.SecondaryWarningMedium
                    )
                )
            }
            if (adDetails.adHeadingData.auction == true) {
                add(
                    HeadingChipData(
                        label = VipChipData.AUCTION,
                        priority = 3,
                        chipType = ChipType.SecondaryNeutralMedium
                    )
                )
            }
            if (adDetails.adHeadingData.urgent == true) {
                add(
                    HeadingChipData(
                        label = VipChipData.URGENT,
                        priority = 1,
                        chipType = ChipType.SecondaryNegativeMedium
                    )
                )
            }
            // The Negotiable chip is skipped when the heading subtitle already reads "Negotiable",
            // so the word does not appear twice.
            if (adDetails.adHeadingData.negotiable == true &&
                adDetails.adHeadingData.subTitle != "Negotiable"
            ) {
                add(
                    HeadingChipData(
                        label = VipChipData.NEGOTIABLE,
                        priority = 3,
                        chipType = ChipType.SecondaryNeutralMedium
                    )
                )
            }
            if (adDetails.adHeadingData.depositTaken == true) {
                add(
                    HeadingChipData(
                        label = VipChipData.DEPOSIT_TAKEN,
                        priority = 2,
                        chipType = ChipType.SecondaryWarningMedium
                    )
                )
            }
        }.takeIf { it.isNotEmpty() }
            ?.sortedBy { it.priority }
            ?.take(3)
            ?: emptyList()
    }

    /**
     * The first matching case wins. No images with a selected video gives a video-only layout. No
     * images and no video gives EMPTY. Images with a video go through buildMediaList. Images alone
     * are numbered from slot 1 and then get sponsored slots.
     */
    fun AdDetails2.buildMediaData(
        context: Context,
        viewModel: VipViewModel,
        isGalleryImage: Boolean
    ): MediaData {
        val videoInfo = selectVideo(context = context, media = media, viewModel)
        val images = media?.images ?: emptyList()
        return when {
            // With no images, a JW Player video becomes a single carousel entry that shows its
            // poster. Any other provider gets an empty list marked ONLY_VIDEO and is played from
            // videoUrl.
            images.isEmpty() && videoInfo != null -> {
                val videoProvider = toVideoProvider(videoInfo.provider.orEmpty())
                when (videoProvider) {
                    VideoProvider.YOUTUBE -> {
                        MediaData(
                            mediaListContent = emptyList(),
                            mediaListType = MediaListType.ONLY_VIDEO,
                            videoUrl = videoInfo.url.orEmpty(),
                            videoProvider = videoProvider
                        )
                    }

                    VideoProvider.JW_PLAYER -> {
                        MediaData(
                            mediaListContent = listOf(
                                MediaInfo(
                                    mediaType = MediaType.VIDEO,
                                    url = videoInfo.posterUrl.orEmpty()
                                )
                            ),
                            mediaListType = MediaListType.NON_EMPTY,
                            videoUrl = videoInfo.url.orEmpty(),
                            videoProvider = videoProvider
                        )
                    }

                    else -> {
                        MediaData(
                            mediaListContent = emptyList(),
                            mediaListType = MediaListType.ONLY_VIDEO,
                            videoUrl = videoInfo.url.orEmpty(),
                            videoProvider = videoProvider
                        )
                    }
                }
            }

            images.isEmpty() -> MediaData(
                mediaListContent = emptyList(),
                mediaListType = MediaListType.EMPTY
            )

            videoInfo != null -> buildMediaList(
                images = images,
                video = videoInfo,
                shouldShowHighResImage = viewModel.isHighResolutionImageVip(context) &&
                    isGalleryImage,
                shouldShowInterstitialAds = viewModel.isInterstitialGalleryAdsEnabled(context)
            )

            else -> {
                // Both counters are updated inside buildList below and read afterwards.
                // numberOfMediaItems ends equal to the image count, and isFloorPlanAvailable is
                // true if any image maps to FLOOR_PLAN.
                var isFloorPlanAvailable = false
                var numberOfMediaItems = 0
                buildList {
                    images.forEachIndexed { index, image ->

                        numberOfMediaItems += 1

                        // The guard only ever moves the flag from false to true, so the flag
                        // records whether at least one floor plan exists.
                        val isItFloor = toMediaType(image.mediaType) == MediaType.FLOOR_PLAN
                        val isFlorPlainAlreadyExists = isFloorPlanAvailable

                        if (isItFloor && isFlorPlainAlreadyExists.not()) {
                            isFloorPlanAvailable = true
                        }

                        add(
                            MediaInfo(
                                mediaType = toMediaType(image.mediaType),
                                url = getImageUrl(
                                    image.url.orEmpty(),
                                    viewModel.isHighResolutionImageVip(context) &&
                                        isGalleryImage
                                ),
                                mediaSlotNumberInCarousel = index + 1
                            )
                        )
                    }
                }.run {
                    // Sponsored slots are inserted before the floor plan is located, so
                    // floorPlanIndex counts those slots. Example: with seven images, ads enabled
                    // and a floor plan as the seventh image, the inserted ad shifts the floor plan
                    // to index 7.
                    val listWithSponsoredAds = insertSponsoredAds(
                        this,
                        viewModel.isInterstitialGalleryAdsEnabled(context)
                    )
                    MediaData(
                        mediaListContent = listWithSponsoredAds,
                        mediaListType = MediaListType.NON_EMPTY,
                        floorPlanIndex = if (isFloorPlanAvailable) {
                            // findFloorPlanIndex is called only when a floor plan was seen,
                            // because its first() call throws when the list has none.
                            findFloorPlanIndex(listWithSponsoredAds)
                        } else {
                            -1
                        },
                        numberOfMediaItems = numberOfMediaItems
                    )
                }
            }
        }
    }

    /**
     * The first matching case wins. The profile is hidden when external provider data is present,
     * rule G holds and enquiry is enabled. A spotlight poster under rule D gets the employer card,
     * and every other ad gets the empty profile.
     */
    fun AdDetails2.buildSellerProfile(viewModel: VipViewModel): SellerProfile {
        return when {
            externalProviderData != null &&
                viewModel.checkCategoryRuleG() &&
                flags.isEnquiryEnabled ->
                SellerProfile.SellerProfileHidden

            viewModel.checkCategoryRuleD() && adPosterData.isSpotlight == true -> {
                SellerProfile.EmployerSellerProfile(
                    logo = adPosterData.companyLogo ?: "",
                    title = adPosterData.name,
                    subtitle = adPosterData.suburb ?: "",
                    cta = "View more",
                    randomUserId = adPosterData.sellerUserId.toString()
                )
            }

            else -> SellerProfile.SellerProfileEmpty
        }
    }

    /**
     * Picks one dock button in fixed priority order. Enquiry, which is on for every professional
     * seller, beats apply-now. Apply-now needs a non-empty link under rule D. CONTACT covers rule
     * C, or rule D without a link, and anything else falls to CONTACT_SELLER. Example: a
     * professional seller under rule D with an apply link gets ENQUIRE_NOW.
     */
    fun AdDetails2.getConversionDockButtons(viewModel: VipViewModel): ConversionDockButtons {
        val isEnquiryEnabled = flags.isEnquiryEnabled ||
            adPosterData.isProfessionalSeller
        val hasApplyNow = adPosterData.applyNowLink.isNullOrEmpty().not() &&
            viewModel.checkCategoryRuleD()
        val isShowingContact3Point1 = viewModel.checkCategoryRuleC() ||
            (viewModel.checkCategoryRuleD() && adPosterData.applyNowLink.isNullOrEmpty())

        return when {
            isEnquiryEnabled -> ConversionDockButtons.ENQUIRE_NOW
            hasApplyNow -> ConversionDockButtons.APPLY_NOW
            isShowingContact3Point1 -> ConversionDockButtons.CONTACT
            else -> ConversionDockButtons.CONTACT_SELLER
        }
    }

    val AdDetails2.applyNowLink: String?
        get() = adPosterData.applyNowLink

    /**
     * Copies the external listing agents into a new list; the result is empty when there is no
     * external data or no agent list.
     */
    fun AdDetails2.getAgents(): List<ListingAgentsData> {
        val agents = mutableListOf<ListingAgentsData>()
        externalProviderData?.listingAgentsData?.let(agents::addAll)
        return agents
    }

    /**
     * Matching is exact and case-sensitive. Any other string, including the empty string that a
     * null type becomes in callers, is logged as an error and maps to UNKNOWN.
     */
    fun toAncillaryCardType(type: String) = when (type) {
        "CAR_INSPECT" -> AnciallryCardType.CAR_INSPECT
        "FINANCE_CALCULATOR" -> AnciallryCardType.FINANCE_CALCULATOR
        "PET_INSURANCE" -> AnciallryCardType.PET_INSURANCE
        "AUTO_RECORD" -> AnciallryCardType.AUTO_RECORD
        "APPLY_WITH_CONFIDENCE" -> AnciallryCardType.APPLY_WITH_CONFIDENCE
        "LOAN_OPTIONS_AI" -> AnciallryCardType.LOAN_OPTIONS_AI
        "AAMI_INSURANCE" -> AnciallryCardType.AAMI_INSURANCE
        "PPSR" -> AnciallryCardType.PPSR
        "RSPCA_BUYER_GUIDE" -> AnciallryCardType.RSPCA_BUYER_GUIDE
        else -> {
            Logger.error("AdMapping", "Ancillary type not mapped: $type")
            AnciallryCardType.UNKNOWN
        }
    }

    /**
     * Takes the first finance card whose type is FINANCE_CALCULATOR and reads its loanOptionsAi
     * data. find stops at that first match, so null is returned if that card lacks the data, even
     * when a later card has it. Null is also returned when there is no such card.
     */
    fun AdDetails2.buildFinanceCalculatorPartnership(): FinancePartnershipData? {
        return ancillaryInfo?.financeAndInsurance
            ?.find { toAncillaryCardType(it.type.orEmpty()) == AnciallryCardType.FINANCE_CALCULATOR }
            ?.let { ancillaryDetails ->
                ancillaryDetails.additionalData?.loanOptionsAi
                    ?.let {
                        FinancePartnershipData(
                            title = it.title.orEmpty(), description = it.description.orEmpty(), url = it.url.orEmpty()
                        )
                    }
            }
    }

    /**
     * Built from the top-placement loanOptionsAi block instead of the ancillary cards; null when
     * either level is missing, with null texts turned into empty strings.
     */
    fun AdDetails2.buildInsurancePartnership(): FinancePartnershipData? {
        return vipTopPlacement?.loanOptionsAi?.let {
            FinancePartnershipData(
                title = it.title.orEmpty(), description = it.description.orEmpty(), url = it.url.orEmpty()
            )
        }
    }

    data class FinancePartnershipData(val title: String, val description: String, val url: String)
    enum class AnciallryCardType {
        AUTO_RECORD,
        PPSR,
        CAR_INSPECT,
        FINANCE_CALCULATOR,
        APPLY_WITH_CONFIDENCE,
        PET_INSURANCE,
        RSPCA_BUYER_GUIDE,
        LOAN_OPTIONS_AI,
        AAMI_INSURANCE,
        UNKNOWN
    }

    /**
     * EMPTY means no images and no video. NON_EMPTY means the carousel list has entries.
     * ONLY_VIDEO means the list is empty and the content is the videoUrl.
     */
    enum class MediaListType {
        EMPTY, NON_EMPTY, ONLY_VIDEO
    }

    /**
     * SPONSORED_AD is set only by insertSponsoredAds; toMediaType never returns it.
     */
    enum class MediaType {
        IMAGE, VIDEO, FLOOR_PLAN, SPONSORED_AD, UNKNOWN
    }

    enum class VideoProvider {
        YOUTUBE, JW_PLAYER, UNKNOWN
    }

    enum class VipChipData(val text: String) {
        UNDER_OFFER("Under offer"),
        AUCTION("Auction"),
        URGENT("Urgent"),
        NEGOTIABLE("Negotiable"),
        DEPOSIT_TAKEN("Deposit taken")
    }

    enum class AdMetadataType {
        VIEW_COUNT, AD_ID, DATE_POSTED
    }

    /**
     * Each button carries its display label; CONTACT_SELLER shows "Message".
     */
    enum class ConversionDockButtons(val label: String) {
        ENQUIRE_NOW("Enquire now"),
        CONTACT("Contact"),
        CONTACT_SELLER("Message"),
        APPLY_NOW("Apply now")
    }

    /**
     * Three outcomes of buildSellerProfile. Only the employer card carries data, and its
     * randomUserId is the seller's user id as text.
     */
    sealed class SellerProfile() {
        data class EmployerSellerProfile(
            val logo: String,
            val title: String,
            val subtitle: String,
            val cta: String,
            val randomUserId: String
        ) : SellerProfile()

        object SellerProfileHidden : SellerProfile()
        object SellerProfileEmpty : SellerProfile()
    }

    /**
     * Only the first video in the media is considered. It is returned only when its provider's
     * feature is enabled for this context, its URL is non-empty, and its position is non-null and
     * at least 0. Any other case, including an unknown provider, gives null.
     */
    fun selectVideo(
        context: Context,
        media: VipMedia?,
        viewModel: VipViewModel
    ): Video? {
        val videoInfo = media?.videos?.getOrNull(0)
        return when (toVideoProvider(videoInfo?.provider.orEmpty())) {
            VideoProvider.YOUTUBE -> if (
                videoInfo != null &&
                viewModel.isWebViewVideoEnabled(context) &&
                videoInfo.url.isNullOrEmpty().not() &&
                (videoInfo.position ?: -1) >= 0
            ) {
                videoInfo
            } else {
                null
            }

            VideoProvider.JW_PLAYER -> {
                if (
                    videoInfo != null &&
                    viewModel.isJwPlayerEnabled(context) &&
                    videoInfo.url.isNullOrEmpty().not() &&
                    (videoInfo.position ?: -1) >= 0
                ) {
                    videoInfo
                } else {
                    null
                }
            }

            VideoProvider.UNKNOWN -> null
        }
    }
    // *************************************************************
    // ********************* VIP class ends ***********************
    // *************************************************************

    // *************************************************************
    // ******************** buildMediaList Helpers *********************
    // *************************************************************

    private fun insertSponsoredAds(
        mediaList: List<MediaInfo>,
        shouldShowInterstitialAds: Boolean
    ): MutableList<MediaInfo> {
        // With more than five entries and interstitial ads enabled, an ad slot goes before
        // original index 5 and then before every tenth entry after it (15, 25, ...). In every
        // other case the list is copied unchanged. Either way, a closing ad slot is appended at
        // the end.
        val modifiedMediaList = mutableListOf<MediaInfo>()
        if (mediaList.size > 5 && shouldShowInterstitialAds) {
            var index = 0
            mediaList.forEachIndexed { i, mediaInfo ->
                if (i == 5 || (i > 5 && (i - 5) % 10 == 0)) {
                    modifiedMediaList.add(
                        MediaInfo(
                            mediaType = MediaType.SPONSORED_AD,
                            url = "",
                            mediaSlotNumberInCarousel = i,
                            sponsoredAdPosition = if (i == mediaList.size - 1) {
                                AdPlacement.GalleryPlacement
                            } else {
                                AdPlacement.Gallery2Placement
                            },
                            sponsoredAdIndex = index++
                        )
                    )
                }
                modifiedMediaList.add(mediaInfo)
                // index is advanced once for every ad and once for every entry, so it always
                // equals the next position in modifiedMediaList. Each ad's sponsoredAdIndex is
                // therefore its own position in the result.
                index++
            }
            // The closing ad slot is added unless the list already ends with an ad slot. It takes
            // the current list size, its own position, as sponsoredAdIndex.
            if (modifiedMediaList[modifiedMediaList.size - 1].mediaType != MediaType.SPONSORED_AD) {
                modifiedMediaList.add(
                    MediaInfo(
                        mediaType = MediaType.SPONSORED_AD,
                        url = "",
                        sponsoredAdIndex = modifiedMediaList.size,
                        sponsoredAdPosition = AdPlacement.GalleryPlacement
                    )
                )
            }
        } else {
            modifiedMediaList.addAll(mediaList)
            modifiedMediaList.add(
                MediaInfo(
                    mediaType = MediaType.SPONSORED_AD,
                    url = "",
                    sponsoredAdIndex = modifiedMediaList.size,
                    sponsoredAdPosition = AdPlacement.GalleryPlacement
                )
            )
        }
        return modifiedMediaList
    }

    /**
     * Merges the selected video into the image list. The caller passes a non-empty images list,
     * since images[0] is read for the thumbnail. Slot numbers run from 1 with no gaps across
     * images and the video. Example: three images with video.position 1 give image(1), video(2),
     * image(3), image(4), and numberOfMediaItems is 4.
     */
    private fun buildMediaList(
        images: List<VipImage>,
        video: Video,
        shouldShowHighResImage: Boolean,
        shouldShowInterstitialAds: Boolean
    ): MediaData {
        val mediaList = mutableListOf<MediaInfo>()
        // The video slot shows either the first image or the player's poster, depending on the provider
        val videoThumbnailUrl = pickVideoThumbnail(
            provider = video.provider.orEmpty(),
            imageUrl = getImageUrl(
                images[0].url.orEmpty(),
                shouldShowHighResImage
            ),
            thumbnailUlr = video.posterUrl.orEmpty()
        )
        var selectedVideoPosition = 1
        var isFloorPlanAvailable = false
        var numberOfMediaItems = 0
        images.forEachIndexed { index, image ->
            if (index == video.position) {
                numberOfMediaItems += 1
                mediaList.add(
                    MediaInfo(
                        mediaType = MediaType.VIDEO,
                        url = videoThumbnailUrl,
                        mediaSlotNumberInCarousel = selectedVideoPosition
                    )
                )
                selectedVideoPosition += 1
            }

            val isItFloor = toMediaType(image.mediaType) == MediaType.FLOOR_PLAN
            val isFlorPlainAlreadyExists = isFloorPlanAvailable

            if (isItFloor && isFlorPlainAlreadyExists.not()) {
                isFloorPlanAvailable = true
            }

            numberOfMediaItems += 1
            mediaList.add(
                MediaInfo(
                    mediaType = toMediaType(image.mediaType),
                    url = getImageUrl(image.url.orEmpty(), shouldShowHighResImage),
                    mediaSlotNumberInCarousel = selectedVideoPosition++
                )
            )
        }
        // A position past the last image puts the video at the end. Example: three images with
        // position 3 or 5 both give images in slots 1 to 3 and the video in slot 4.
        if (video.position != null && video.position > images.size - 1) {
            numberOfMediaItems += 1
            mediaList.add(
                MediaInfo(
                    mediaType = MediaType.VIDEO,
                    url = videoThumbnailUrl,
                    mediaSlotNumberInCarousel = selectedVideoPosition
                )
            )
        }
        // Ad slots are added after the video is placed, so the floor-plan index and the ad
        // positions both count the video slot.
        val listWithSponsoredAds = insertSponsoredAds(mediaList, shouldShowInterstitialAds)
        return MediaData(
            mediaListContent = listWithSponsoredAds,
            mediaListType = MediaListType.NON_EMPTY,
            videoUrl = video.url.orEmpty(),
            videoProvider = toVideoProvider(video.provider.orEmpty()),
            floorPlanIndex = if (isFloorPlanAvailable) {
                findFloorPlanIndex(listWithSponsoredAds)
            } else {
                -1
            },
            numberOfMediaItems = numberOfMediaItems
        )
    }

    /**
     * Precondition: the list holds at least one FLOOR_PLAN entry, because first() throws
     * NoSuchElementException otherwise. Callers check this through their isFloorPlanAvailable
     * flag.
     */
    private fun findFloorPlanIndex(mediaList: List<MediaInfo>): Int {
        return mediaList.indexOf(
            mediaList.first { mediaInfo ->
                mediaInfo.mediaType == MediaType.FLOOR_PLAN
            }
        )
    }

    /**
     * YouTube and unknown providers reuse the image URL passed in, which buildMediaList sets to
     * the first image. JW Player uses its own poster URL.
     */
    fun pickVideoThumbnail(provider: String, imageUrl: String, thumbnailUlr: String): String {
        return when (toVideoProvider(provider)) {
            VideoProvider.YOUTUBE, VideoProvider.UNKNOWN -> imageUrl
            VideoProvider.JW_PLAYER -> thumbnailUlr
        }
    }
    // *************************************************************
    // ****************** buildMediaList Helpers ends ************
    // *************************************************************

    // *************************************************************
    // *********************** Simple Mappers Start ****************
    // *************************************************************

    fun toVideoProvider(provider: String): VideoProvider {
        // Exact, case-sensitive match; any other value, including an empty string from a null
        // provider, gives UNKNOWN.
        return when (provider) {
            "YOUTUBE" -> VideoProvider.YOUTUBE
            "JW_PLAYER" -> VideoProvider.JW_PLAYER
            else -> VideoProvider.UNKNOWN
        }
    }

    fun toMediaType(type: String?): MediaType {
        // Null or empty types give UNKNOWN, and so does any string other than the three exact
        // names.
        return if (type.isNullOrEmpty().not()) {
            when (type) {
                "VIDEO" -> MediaType.VIDEO
                "FLOOR_PLAN" -> MediaType.FLOOR_PLAN
                "IMAGE" -> MediaType.IMAGE
                else -> MediaType.UNKNOWN
            }
        } else {
            MediaType.UNKNOWN
        }
    }

    // *************************************************************
    // *********************** Simple Mappers End ****************
    // *************************************************************

    // *************************************************************
    // *********************** Boolean Utilities Start ********************
    // *************************************************************
    private fun shouldShowPriceSubtext(
        adDetails: AdDetails2,
        isReaCategory: Boolean
    ): Boolean {
        // True only when rule G, passed in as isReaCategory, is false and at least one of three
        // conditions holds. These are a non-empty priceText, a negotiable flag whose priceText is
        // not already "Negotiable", or the urgent flag. Null flags count as false. Example:
        // priceText is null and urgent is true, so the result is true.
        val isNegotiable = (adDetails.adHeadingData.negotiable ?: false) &&
            adDetails.adPriceData.priceText != "Negotiable"
        return (
            adDetails.adPriceData.priceText.orEmpty().isNotEmpty() || (
                isNegotiable ||
                    adDetails.adHeadingData.urgent ?: false
                )
            ) &&
            isReaCategory
            .not()
    }
    // *************************************************************
    // *********************** Boolean Utilities End ********************
    // *************************************************************

    // *************************************************************
    // ********************* Validation Utilities Starts *******************
    // *************************************************************
    fun AdDetails2.isSpotlight(): Boolean {
        return adPosterData.isSpotlight == true
    }

    fun AdDetails2.hasPetInsuranceCard(): Boolean {
        // Requires an ACTIVE ad plus any one of these: featured, a PET_INSURANCE card in the adopt
        // group, highlighted, or a professional seller. A null featured flag or a null card list
        // counts as absent.
        return status == AdStatus.ACTIVE && (
            flags.isFeatured == true || ancillaryInfo?.adoptWithConfidence.orEmpty()
                .any { toAncillaryCardType(it.type.orEmpty()) == AnciallryCardType.PET_INSURANCE } ||
                flags.isHighlighted ||
                adPosterData.isProfessionalSeller
            )
    }

    fun AdDetails2.hasFinanceCalculator(): Boolean {
        // True when any finance-and-insurance card maps to FINANCE_CALCULATOR; false when the
        // ancillary info or that list is null.
        return ancillaryInfo?.financeAndInsurance.orEmpty()
            .any { toAncillaryCardType(it.type.orEmpty()) == AnciallryCardType.FINANCE_CALCULATOR }
    }

    /**
     * True when the poster has a phone number, or when the first listing agent has a non-null phone number.
     */
    fun AdDetails2.hasValidImages(): Boolean {
        return adPosterData.phoneNumberExists ||
            externalProviderData?.listingAgentsData?.firstOrNull()
                ?.phoneNumber != null
    }
    // *************************************************************
    // ********************* Validation Utilities Ends *******************
    // *************************************************************

    // *************************************************************
    // ********************* Status checks from backend *******************
    // *************************************************************
    fun AdDetails2.isActiveAndVisible(): Boolean {
        // Shows only when the status is ACTIVE and the hidden flag is off; shouldShowBottomBar
        // relies on this check.
        return (status == AdStatus.ACTIVE && !flags.isHidden)
    }

    /** The contact dock is shown for ads that are active and not hidden. */
    fun shouldShowBottomBar(adDetails: AdDetails2): Boolean = adDetails.isActiveAndVisible()

    /**
     * Checks status alone, so a hidden ACTIVE ad still counts as active here, unlike
     * isActiveAndVisible.
     */
    fun AdDetails2.isAdActive(): Boolean {
        return (status == AdStatus.ACTIVE)
    }
}
