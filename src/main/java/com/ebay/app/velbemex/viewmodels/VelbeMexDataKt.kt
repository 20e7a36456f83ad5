/*
 * Turns a nullable response object into VelbeMexData and derives a short expiry label and an
 * expired flag from the result. toVelbeMexData replaces each absent scalar with a default and
 * rebuilds each nested section only when the response has it, so a missing section stays null
 * rather than becoming an empty object. endDate is copied through as unparsed text.
 * formatExpiryLabel parses it only on demand and reads just status, daysToExpireAd and endDate
 * from the mapped value, so it gives its intended result only on data that already went through
 * this mapping.
 */
package com.ebay.app.velbemex.viewmodels

import ads.dto.VelbeMexResponse
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

// Short end date label, only for active ads expiring within three days
fun VelbeMexData.formatExpiryLabel(): String? {
    // Status is checked before any date work, so an ad in any other status, EXPIRED included,
    // never gets a label, however close its end date.
    if (status != AdListingStatus.ACTIVE) return null
    // Both daysToExpireAd and endDate must be present, because the day count decides whether a
    // label is shown and the end date supplies its text.
    val days = daysToExpireAd ?: return null
    // The range is inclusive at both ends: 0 and 3 pass, while 4 or -1 return null, so an ad that
    // is still ACTIVE with a negative count gets no label.
    if (days !in 0..3) return null
    val endDateStr = endDate ?: return null
    // Any failure while parsing or formatting ends as null instead of reaching the caller, so a
    // malformed endDate looks the same as an ad with no label.
    return try {
        // ISO_OFFSET_DATE_TIME requires an explicit offset, so a string without one throws here
        // and falls into the catch below. The parsed value keeps that offset, so the label shows
        // the day in the source's offset rather than in the device's time zone.
        val parsed = OffsetDateTime.parse(endDateStr, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // The pattern prints the day without a leading zero and the month as a short name. The
        // fixed English locale keeps the month name the same whatever the device language is.
        parsed.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH))
    } catch (_: Exception) {
        // Null here means the same as every early return above: the caller shows no label.
        null
    }
}

/**
 * Only the status decides this. daysToExpireAd and endDate are not consulted, so an ACTIVE ad
 * whose day count is already negative still returns false.
 */
fun VelbeMexData.isExpired(): Boolean = status == AdListingStatus.EXPIRED

/**
 * Every field of VelbeMexData except features is set here, so features always keeps its default
 * null. The absent status text is passed to fromName as an empty string rather than as null.
 * Inside each rebuilt section, flags default to false, text defaults to an empty string, ids and
 * counts default to 0, and optional fields such as subTitle, longitude, latitude, rentalBond,
 * confirmUrl and posterUrl stay nullable. Missing image, video, summary and buy-with-confidence
 * lists become empty lists. The views, replies and adOnPage metrics each become a Dimensions
 * object only when present, with a missing count or level read as 0.
 */
fun VelbeMexResponse.toVelbeMexData(): VelbeMexData {
    // There are exceptions to those defaults. flags.velbeMex falls back to true, currency falls
    // back to "AUD", and media types fall back to "IMAGE" or "VIDEO". priceDrop is read from the
    // top-level priceDropDto, but only when adPriceData is present. reviews is always null.
    // shareLink and website become null when blank, so callers only need a null check.
    return VelbeMexData(
        id = id ?: 0,
        title = title ?: "",
        description = description ?: "",
        status = AdListingStatus.fromName(status.orEmpty()),
        categoryId = categoryId ?: 0,
        categoryName = categoryName ?: "",
        adHeadingData = adHeadingData?.let { h ->
            VelbeMexHeadingData(
                title = h.title ?: "",
                subTitle = h.subTitle,
                negotiable = h.negotiable ?: false,
                urgent = h.urgent ?: false,
                underOffer = h.underOffer ?: false,
                auction = h.auction ?: false,
                depositTaken = h.depositTaken ?: false,
                rentalBond = h.rentalBond,
                rentalBondInfo = h.rentalBondInfo,
                document = h.document
            )
        },
        adLocationData = adLocationData?.let { l ->
            VelbeMexLocationData(
                locationId = l.locationId ?: 0,
                locationPath = l.locationPath ?: "",
                longitude = l.longitude,
                latitude = l.latitude,
                suburb = l.suburb,
                state = l.state,
                postcode = l.postcode,
                mapAddress = l.mapAddress ?: ""
            )
        },
        adPriceData = adPriceData?.let { p ->
            VelbeMexPriceData(
                amount = p.amount,
                currency = p.currency ?: "AUD",
                type = p.type ?: "",
                priceText = p.priceText ?: "",
                priceSubText = p.priceSubText ?: "",
                isFree = p.isFree ?: false,
                priceDrop = priceDrop?.let { pd ->
                    VelbeMexPriceDrop(
                        previousAmount = pd.previousAmount,
                        formattedPrevious = pd.formattedPrevious ?: ""
                    )
                },
                salary = p.salary?.let { s -> AdTitleInfo(detail = s.detail ?: "") },
                finance = p.finance?.let { f ->
                    VelbeMexFinance(f.weeklyPayment ?: "", f.interestRate ?: "", f.comparisonRate ?: "")
                }
            )
        },
        adPosterData = adPosterData?.let { pd ->
            VelbeMexPosterData(
                posterType = pd.posterType ?: "",
                memberSince = pd.memberSince ?: "",
                name = pd.name ?: "",
                profileImageUrl = pd.profileImageUrl ?: "",
                randomUserId = pd.randomUserId ?: 0,
                phoneVerified = pd.phoneVerified ?: false,
                carDealer = pd.isCarDealer ?: false,
                proseller = pd.isProseller ?: false,
                dealerLogoUrl = pd.companyLogo,
                dealerLicenceNumber = pd.dealerLicenceNumber,
                publicPhoneNumber = pd.publicPhoneNumber,
                address = pd.address
            )
        },
        media = media?.let { m ->
            VelbeMexMediaData(
                images = m.images?.map { img ->
                    VelbeMexImage(
                        small = img.small ?: "",
                        baseurl = img.baseurl ?: "",
                        large = img.large ?: "",
                        xlarge = img.xlarge ?: "",
                        zoombaseurl = img.zoombaseurl ?: "",
                        type = img.type ?: "IMAGE"
                    )
                } ?: emptyList(),
                videos = m.videos?.map { v ->
                    VelbeMexVideo(url = v.url ?: "", type = v.type ?: "VIDEO")
                } ?: emptyList()
            )
        },
        summaryInfo = summaryInfo?.map { s ->
            VelbeMexSummaryInfo(s.name ?: "", s.value ?: "", s.icon ?: "", s.srpUrl)
        } ?: emptyList(),
        flags = flags?.let { f ->
            VelbeMexFlags(
                velbeMex = f.velbeMex ?: true,
                showPostSuccessMessage = f.showPostSuccessMessage ?: false,
                showEditSuccessMessage = f.showEditSuccessMessage ?: false,
                isProSellerAdmin = f.isProSellerAdmin ?: false,
                quaveRiaAllowed = f.quaveRiaAllowed ?: false,
                carsVansUtesCategory = f.carsVansUtesCategory ?: false,
                jobsCategory = f.jobsCategory ?: false,
                realEstateCategory = f.isRealEstateCategory ?: false,
                servicesForHireCategory = f.servicesForHireCategory ?: false,
                isExternalRealEstateListing = f.isExternalRealEstateListing ?: false
            )
        },
        performance = performance?.let { p ->
            VelbeMexPerformanceData(
                score = p.score ?: 0,
                recommendationMessage = p.recommendationMessage ?: "",
                views = p.views?.let { Dimensions(it.count ?: 0, it.level ?: 0) },
                replies = p.replies?.let { Dimensions(it.count ?: 0, it.level ?: 0) },
                adOnPage = p.adOnPage?.let { Dimensions(it.count ?: 0, it.level ?: 0) }
            )
        },
        packages = packages?.let { p ->
            VelbeMexPackagesData(
                currentType = p.currentType ?: "",
                currentLabel = p.currentLabel ?: "",
                isUpgradable = p.isUpgradable ?: false,
                upgradeUrl = p.upgradeUrl ?: ""
            )
        },
        actions = actions?.let { a ->
            VelbeMexActionsData(
                canEdit = a.canEdit ?: false,
                editUrl = a.editUrl ?: "",
                canConfirm = a.canConfirm ?: false,
                confirmUrl = a.confirmUrl,
                canPause = a.canPause ?: false,
                isPaused = a.isPaused ?: false,
                pauseUrl = a.pauseUrl ?: "",
                unpauseUrl = a.unpauseUrl ?: "",
                canMarkAsSold = a.canMarkAsSold ?: false,
                markAsSoldUrl = a.markAsSoldUrl ?: "",
                canMarkAsClosed = a.canMarkAsClosed ?: false,
                markAsClosedUrl = a.markAsClosedUrl,
                canDelete = a.canDelete ?: false,
                deleteUrl = a.deleteUrl ?: "",
                canActivate = a.canActivate ?: false,
                canRepost = a.canRepost ?: false,
                repostUrl = a.repostUrl ?: "",
                canPrintPoster = a.canPrintPoster ?: false,
                posterUrl = a.posterUrl,
                canPostSimilar = a.canPostSimilar ?: false,
                postSimilarUrl = a.postSimilarUrl ?: "",
                myAdsUrl = a.myAdsUrl ?: ""
            )
        },
        reviews = null,
        endDate = endDate,
        daysToExpireAd = daysToExpireAd,
        motorsInfo = motorsInfo?.let { m ->
            VelbeMexMotorsInfo(
                ppsrUuid = m.ppsrUuid,
                ppsr = m.ppsr ?: false,
                // Items without a type are dropped
                buyWithConfidence = m.buyWithConfidence?.mapNotNull { g ->
                    g.type?.let { type ->
                        VelbeMexBuyWithConfidenceItem(
                            type = type,
                            value = g.value ?: "",
                            title = g.title ?: "",
                            description = g.description ?: ""
                        )
                    }
                } ?: emptyList()
            )
        },
        shareLink = shareLink?.takeIf { it.isNotBlank() },
        website = website?.takeIf { it.isNotBlank() }
    )
}
