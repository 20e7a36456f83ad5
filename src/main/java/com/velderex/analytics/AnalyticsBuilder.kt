/*
 * Collects analytics data about a page, an ad, a search or a purchase into a string map and a few
 * fields, and hands the whole builder to the injected Analytics. The setters return the builder so
 * calls can be chained. Higher-level setters such as setAd, setSearchParams, setLocation and
 * setCategoryHierarchy break their input into many keys through setParam or putParam. Category and
 * location ids are looked up in the injected AnalyticsTracker to fill level ids and names.
 * trackEvent, send and trackPage are the exits that pass this builder on, so every value must be
 * set before they are called.
 */
package com.velderex.analytics

import android.app.Application
import android.net.Uri
import analytics3.ProductData
import sellers.isDealer
import app.date.DateUtils
import com.velderex.ads.AdAttribute
import com.velderex.ads.AdDetails
import com.velderex.categorylocation.models.HierarchicalItem
import events.EventParamsBuilder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.HashMap

@Suppress("unused")
class AnalyticsBuilder : KoinComponent {

    /**
     * Never null: setPageName stores "" for a null name, and getPageName treats "" as unset.
     */
    private var pageName: String = ""
    private var label: String? = null
    private var locationId: String? = null
    /**
     * Filled from the page name only while it is still null or empty, and it takes priority over
     * pageName in getPageName.
     */
    private var category: String? = null
    private var action: String? = null
    private var duration: Long = 0L
    private var ad: AdDetails? = null
    private var ads: List<AdDetails>? = null
    private var testGroup: String? = null
    private val ids: MutableList<String> = mutableListOf()
    /**
     * Each addTest call prefixes a ";", so the text starts with a separator, for example ";a;b"
     * after adding "a" and then "b".
     */
    private val tests: StringBuilder = StringBuilder("")
    private val experiments: StringBuilder = StringBuilder("")
    private var adId: String? = null
    /**
     * Callers can read this, but only setEventAction and setTransaction can change it.
     */
    var eventAction: String? = null
        private set
    private var searchCorrelationId: String? = null
    private var eventName: String? = null
    val eventBuilder = EventParamsBuilder()

    private val hierarchy: AnalyticsTracker by inject()

    private val analytics: Analytics by inject()

    private val params = hashMapOf<String, String>()
    private val floatParams = hashMapOf<String, Float>()


    companion object

    fun initialize(application: Application, isDebugBuild: Boolean, isTestMode: Boolean) = apply {
        analytics.initialize(application, isDebugBuild, isTestMode)
    }

    fun setDefaultPageName() = apply { setPageName(hierarchy.getPageViewBack()) }
    /**
     * The event name has to be stored before send, because logEvent receives this builder and not
     * the name.
     */
    fun trackEvent(eventNameParam: String) {
        this.eventName = eventNameParam
        send()
    }
    fun trackPage(pageNameParam: String) {
        this.pageName = pageNameParam
        analytics.logCompletedEvent(this)
    }

    fun clearLabel() = apply { label = null }

    @Synchronized
    fun clearParams() = apply { params.clear() }

    /**
     * Returns the live map, not a copy, so callers see and can change later writes.
     */
    fun getParams() : HashMap<String, String> = params
    /**
     * A null value is dropped and any earlier value stays. The session-level test group key
     * collects values through appendParam, while every other key is overwritten.
     */
    fun setParam(key: String, value: String?) = apply {
        if (value == null) {
            return@apply
        }
        if (key == "session_level_test_group") {
            appendParam(key, value)
        } else {
            putParam(key, value)
        }
    }

    fun getParam(param: String?) = if (param != null) params[param] else null

    fun setPageName(pageName: String?) = apply {
        this.pageName = pageName ?: ""
        // Tests the field before assigning the parameter, so a category set earlier is kept; a
        // null page name leaves a null category null.
        if (category.isNullOrEmpty()) this.category = pageName
    }

    fun setLabel(label: String?) = apply { this.label = label }

    fun setAction(action: String?) = apply { this.action = action }
    fun setEventAction(action: String?) = apply { this.eventAction = action }
    fun getAction(): String? = action

    /**
     * Falls back to action when no explicit event name is set.
     */
    fun getEventName(): String? = eventName ?: action
    fun setEventName(name: String?) = apply { this.eventName = name }

    fun getTestGroup(): String? = testGroup


    fun setAds(ads: List<AdDetails>?) = apply { this.ads = ads }
    fun setAdDetails(ad: AdDetails?) = setAd(ad)
    /**
     * The steps write many parameter keys, and the ad itself is stored only at the end. A null ad
     * changes nothing.
     */
    fun setAd(ad: AdDetails?) = apply {
        ad?.let { details ->
            details.id?.let { setAdId(it) }
            details.category?.let { it.id?.let { id -> setCategoryHierarchy(id) } }
            // Only the first location is used, and an empty list counts as no location.
            details.locations?.ifEmpty { null }?.get(0)?.let { it.id?.let { id -> setLocation(id) } }
            details.price?.let { price ->
                price.priceType?.let { type ->
                    setParam("ad_price_type", type)
                }
                price.amount?.let { amount ->
                    setParam("ad_price", amount)
                }
            }
            details.pictures?.size?.let { setParam("ad_image_count", it.toString()) }
            details.type?.let { setParam("ad_type", it) }
            // Always written, "0" when there is no description.
            setParam("ad_description_length", details.description?.length?.toString() ?: "0")
            details.startDateTime?.let { setAdLastPublishedDate(it) }
            details.creationDateTime?.let { setAdCreationDate(it) }
            // setSellerProfessional returns the non-null builder, so the attribute-based seller
            // type is used only when isProseller is null.
            details.isProseller?.let {
               setSellerProfessional(it)
            } ?: setSellerType(details.attributes)
            if (details.externalSourceAdId != null || details.listingSource != null)
                setExternalSource(details.externalSourceAdId, details.listingSource)
            this.ad = details
        }
    }

    fun setSearchParams(
        categoryId: String?,
        locationId: String?,
        keywords: String?,
        pageNumber: Int?,
        adsPerPage: String?,
        totalAds: String?,
        distance: String?,
        sortType: String?,
    ) = apply {
            setCategoryHierarchy(categoryId)
            setLocation(locationId)
            setKeyword(keywords)
            // Shifts the page number up by one before storing it, so page 0 is stored as "1".
            setPageNumber(pageNumber?.plus(1)?.toString())
            // putParam skips nulls, so absent search values leave earlier ones untouched.
            putParam("search_page_size", adsPerPage)
            putParam("search_total_results", totalAds)
            putParam("search_distance", distance)
            putParam("search_sort_type", sortType)
        }

    fun setCategoryId(categoryId: String?) = apply {
        categoryId?.ifBlank { null }?.run { setParam("category_id", this) }
    }

    fun setCategoryName(category: String?) = apply {
        this.category = category
    }

    fun setLocationId(locationId: String?) = apply {
        locationId?.ifEmpty { null }?.run {
            setParam("location_id", this)
            // A location with no name in the tracker adds no location_name, because setParam
            // ignores null.
            setParam("location_name", hierarchy.getLocationName(this))
        }

    }

    fun setLocation(locationId: String?) = apply {
        // A blank id clears the field and writes nothing. Level ids that the tracker cannot
        // resolve are skipped.
        this.locationId = locationId?.ifBlank { null }?.also {
            setLocationId(it)
            setParam("l1_location_id", getLocationL1Id(it))
            setParam("l2_location_id", getLocationL2Id(it))
            setParam("l3_location_id", getLocationL3Id(it))
            setParam("l4_location_id", getLocationL4Id(it))
        }
    }

    fun setFromUrl(source: String?) = apply {
        source?.let { url ->
            Uri.parse(url).run {
                // A query parameter that is missing falls back to the tracker's categoryVersion or
                // locationVersion value.
                setCategoryHierarchy(getQueryParameter("categoryId") ?: hierarchy.categoryVersion)
                setLocation(getQueryParameter("locationId") ?: hierarchy.locationVersion)
            }
        }
    }

    fun setAdId(adId: String?) = apply {
        // A blank id clears the field and leaves any earlier ad_id parameter in place.
        this.adId = adId?.ifBlank { null }?.also {
            setParam("ad_id", it)
        }
    }

    fun setPageNumber(pageNumber: String?) = apply { pageNumber?.run { setParam("search_page_number", this) } }
    fun setKeyword(keyword: String?) = apply { keyword?.run { setParam("search_keyword", this) } }
    fun setSearchCorrelationId(searchCorrelationId: String?) = apply {
        this.searchCorrelationId = searchCorrelationId?.ifBlank { null }?.also {
            setParam("search_correlation_id", it)
        }
    }
    fun setDominantCategory(category: String?) = apply { putParam("search_dominant_category", category) }
    fun setDominantCategoryRestriction(isRestricted: Boolean) = apply { putParam("search_dominant_category_restriction", if (isRestricted) "1" else "0") }
    fun setNotificationType(notificationType: String) = apply { setParam("notification_type", notificationType) }

    /**
     * Turns ["A", "B"] into "tabName=A;tabName=B;". An empty list stores an empty string.
     */
    fun setPageConfiguration(adSlotLabels: List<String>) = apply {
        val conf = StringBuilder()
        for (name in adSlotLabels) {
            conf.append("tabName=${name};")
        }
        setParam("page_configuration", conf.toString())
    }
    fun appendAction(action: String?) = apply {
        // Concatenates with no separator: "view" then "_more" gives "view_more". With no current
        // action the new text becomes the action.
        action?.let { this.action = this.action?.plus(it) ?: it }
    }

    fun appendLabel(label: String?) = apply {
        // an empty label or a missing current label replaces the label, a blank current label is dropped
        this.label = this.label?.takeUnless { label.isNullOrEmpty() }
            ?.let { current -> if (current.isBlank()) label else current + label } ?: label
    }

    @Synchronized
    fun appendParam(key: String, value: String?) {
        val currentValue = params[key]
        // A null value is ignored even when the key is new.
        if (value == null) return
        if (currentValue == null) {
            params[key] = value
            return
        }
        if (!currentValue.contains(value)) {
            if (currentValue.lastIndexOf(";") + 1 != currentValue.length) {
                params[key] = String.format("%s;%s", currentValue, value)
            } else {
                params[key] = String.format("%s%s", currentValue, value)
            }
        }
    }

    fun addTest(tests: String) = apply {
        this.tests.append(";").append(tests)
    }

    fun addExperiment(tests: String) = apply {
        this.experiments.append(";").append(tests)
    }

    /**
     * Null or empty lists are ignored, and duplicates are kept.
     */
    fun addIds(ids: List<String>?) {
        ids?.ifEmpty { null }?.let {
            this.ids.addAll(it)
        }
    }

    fun setTransaction(
            products: List<ProductData>?,
            sourcePage: String,
            paymentType: String,
            action: String,
            transactionId: String?,
            orderTotal: Double,
            adCategoryId: String
    ) = apply {
        // Only "checkout" is renamed, to "begin_checkout"; any other action is stored unchanged.
        eventAction = when (action) {
            "purchase" -> "purchase"
            "checkout" -> "begin_checkout"
            "begin_checkout" -> "begin_checkout"
            else -> action
        }

        eventBuilder.also {
            // A null transaction id is sent as "", and null products become an empty items array.
            it.putString("transaction_id", transactionId.orEmpty())
            it.putDouble("value", orderTotal)
            it.putString("affiliation", sourcePage)
            it.putString("payment_type", paymentType)
            it.putString("currency", "AUD")

            val formattedProducts = products
                    ?.map(ProductData::toBundle)
                    ?.toTypedArray()
                    ?: emptyArray()
            it.putBundles("items", formattedProducts)

            it.putString("item_category", adCategoryId)
        }
    }

    fun setExternalSource(externalId: String?, source: String?) = apply {
        // Null values become "", which setParam still stores, so both keys are always written.
        setParam("external_source_ad_id", externalId ?: "")
        setParam("listing_source", source ?: "")
    }


    fun setTestGroup(testGroup: String?) = apply { this.testGroup = testGroup }
    fun setAdCreationDate(date: String) =
        apply {
            // Unparseable dates and times at or before zero write nothing. A future time gives a
            // negative difference, which is stored as 0. Example: 1.5 days ago gives 129600000 ms,
            // which divides down to 1.
            DateUtils.parseToMillis(date)?.takeIf { it > 0  }?.let {
                // whole days since the given time, 86400000 ms per day
                val days = (Calendar.getInstance().timeInMillis - it) / 86400000
                setParam("ad_creation_date", (days.takeIf { diff -> diff >= 0 } ?: 0L).toString())
            }
        }

    fun setAdLastPublishedDate(date: String?) =
        apply {
            // Follows the same rules as setAdCreationDate, but also accepts a null date and passes
            // it to the parser.
            DateUtils.parseToMillis(date)?.takeIf { it > 0  }?.let {
                // whole days since the given time, 86400000 ms per day
                val days = (Calendar.getInstance().timeInMillis - it) / 86400000
                setParam("ad_last_published_date", (days.takeIf { diff -> diff >= 0 } ?: 0L).toString())
            }
        }

    /**
     * Writes the same value under both seller keys, as setSellerProfessional does.
     */
    fun setSellerType(attributes: List<AdAttribute?>?) = apply {
        val sellerType = if (attributes.isDealer()) "Professional" else "Private"
        setParam("seller_account_type", sellerType)
        setParam("seller_type", sellerType)
    }

    fun setSellerProfessional(isProseller: Boolean) = apply {
        val sellerType = if (isProseller) "Professional" else "Private"
        setParam("seller_account_type", sellerType)
        setParam("seller_type", sellerType)
    }

    private fun getItemId(item: HierarchicalItem<*>?) = item?.id
    private fun getItemIdName(item: HierarchicalItem<*>?) = item?.idName

    /**
     * Each call looks the location up again, and a missing location or level gives null, which
     * makes setParam skip the key.
     */
    private fun getLocationL1Id(locationId: String) = getItemId(hierarchy.getLocation(locationId)?.l1OrNull)
    private fun getLocationL2Id(locationId: String) = getItemId(hierarchy.getLocation(locationId)?.getL2OrNull())
    private fun getLocationL3Id(locationId: String) = getItemId(hierarchy.getLocation(locationId)?.getL3OrNull())
    private fun getLocationL4Id(locationId: String) = getItemId(hierarchy.getLocation(locationId)?.getL4OrNull())

    private fun getCategoryL1Id(categoryId: String) = getItemId(hierarchy.getCategory(categoryId)?.l1OrNull)
    private fun getCategoryL2Id(categoryId: String) = getItemId(hierarchy.getCategory(categoryId)?.getL2OrNull())
    private fun getCategoryL3Id(categoryId: String) = getItemId(hierarchy.getCategory(categoryId)?.getL3OrNull())
    private fun getCategoryL4Id(categoryId: String) = getItemId(hierarchy.getCategory(categoryId)?.getL4OrNull())

    private fun getCategoryL1Name(categoryId: String) = getItemIdName(hierarchy.getCategory(categoryId)?.l1OrNull)
    private fun getCategoryL2Name(categoryId: String) = getItemIdName(hierarchy.getCategory(categoryId)?.getL2OrNull())
    private fun getCategoryL3Name(categoryId: String) = getItemIdName(hierarchy.getCategory(categoryId)?.getL3OrNull())
    private fun getCategoryL4Name(categoryId: String) = getItemIdName(hierarchy.getCategory(categoryId)?.getL4OrNull())

    fun setCategoryHierarchy(
        categoryId: String?,
    ) = apply {
        // Blank ids write nothing. category_name receives the level-2 name, not the name of the id
        // passed in.
        categoryId?.ifBlank { null }?.let {
            setCategoryId(it)
            setParam("l1_category_id", getCategoryL1Id(it))
            setParam("l1_category_name", getCategoryL1Name(it))
            setParam("l2_category_id", getCategoryL2Id(it))
            setParam("l2_category_name", getCategoryL2Name(it))
            setParam("category_name", getCategoryL2Name(it))

            setParam("l3_category_id", getCategoryL3Id(it))
            setParam("l3_category_name", getCategoryL3Name(it))
            setParam("l4_category_id", getCategoryL4Id(it))
            setParam("l4_category_name", getCategoryL4Name(it))
        }
    }

    @Synchronized
    private fun putParam(param: String, value: String?) {
        // Null values are skipped, so an existing entry is never removed here.
        value?.apply {
            params[param] = this
        }
    }

    fun send() {
        analytics.logEvent(this)
    }

    fun getPageNameValue() = pageName

    /**
     * Tries the category, then the page name, then the tracker's page view value, and uses "ECG"
     * when all are null or empty.
     */
    fun getPageName(): String = category?.ifEmpty { null } ?: getPageNameValue().ifEmpty { null } ?: hierarchy.getPageViewBack()?.ifEmpty { null } ?: "ECG"

    fun getLabel() = label

    /**
     * Shows only the page name, category, label, action and duration, not the parameter map.
     */
    override fun toString() =
        "AnalyticsBuilder{pageName='${pageName}', category: $category, label: $label, action: $action, duration: $duration}"
}
