/*
 * Extension properties on AdDetails that derive display values and simple flags. The status flags
 * map the raw status through Status2.fromValue and compare it with one fixed Status2 constant. The
 * category flags compare categoryName with fixed uppercase strings, so they rely on its
 * uppercasing. isServiceCategory combines four of those category checks.
 */
package app.ads2

import app.listing3.Status2
import com.velderex.ads.AdAttribute
import com.velderex.ads.AdDetails
import java.util.Locale

/**
 * @return URL of the first image or null if no image is available.
 */
val AdDetails.firstImageUrl: String?
    get() = pictures?.firstOrNull()?.links?.firstOrNull()?.href

/**
 * Returns pairs consisting of the attribute name and the first attribute value.
 * List will contain only "well-formed" attributes: non-null name and value.
 */
val AdDetails.attributePairs: List<Pair<String, String>>
    get() = mutableListOf<Pair<String, String>>().apply {
        // A null attributes list gives an empty result, and null entries are skipped, so the list
        // is never null.
        attributes?.filterNotNull()?.forEach { attribute ->
            val name = attribute.name
            // The label of the first value element is used, not its raw value; an absent or empty
            // list of value elements gives null, and the attribute is dropped.
            val value = attribute.valueElements.takeIf {
                it?.isNotEmpty() == true
            }?.firstOrNull()?.localizedLabel

            if (name != null && value != null) {
                add(Pair(name, value))
            }
        }
    }

/**
 * This is null when category or l1Name is null, and it is uppercased with the device's default
 * locale.
 */
val AdDetails.categoryName: String?
    get() = category?.l1Name?.uppercase(Locale.getDefault())

val AdDetails.isPrivateSeller get() = Status2.fromValue(status) == Status2.Active

val AdDetails.isCommunity get() = categoryName == "COMMUNITY"
val AdDetails.isCreated get() = Status2.fromValue(status) == Status2.Created
/**
 * This is false for a null or empty list. Example: name "forsalebyxyz" with a value element
 * labelled "Used Dealer" is true, because the label matches "dealer" ignoring case.
 */
val List<AdAttribute>?.isDealer
    get() = !isNullOrEmpty()
            && any {
        it?.name?.startsWith("forsaleby") == true
                && it.valueElements?.any { e ->
            e.value in listOf("delr", "delrnew", "dealer_demo")
                    || e.localizedLabel?.contains("dealer", true) == true
        } == true
    }
val AdDetails.isDelayed get() = Status2.fromValue(status) == Status2.Delayed
val AdDetails.isDeleted: Boolean
    get() = Status2.fromValue(status) == Status2.Deleted
val AdDetails.isJobs get() = categoryName == "JOBS"
/**
 * This is true when categoryName is JOBS, SERVICES_FOR_HIRE, REAL_ESTATE or COMMUNITY.
 */
val AdDetails.isServiceCategory
    get() = isJobs || isServicesForHire || isRealEstate ||
            isCommunity

val AdDetails.isPaused
    get() = Status2.fromValue(status) == Status2.Paused

val AdDetails.isPayable
    get() = Status2.fromValue(status) == Status2.Payable

val AdDetails.isPending
    get() = Status2.fromValue(status) == Status2.Pending

val AdDetails.isRealEstate: Boolean
    get() = categoryName == "REAL_ESTATE"

val AdDetails.isServicesForHire get() = categoryName == "SERVICES_FOR_HIRE"
