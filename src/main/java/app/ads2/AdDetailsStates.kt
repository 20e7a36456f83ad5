package app.ads2

import app.listing3.Status2
import com.velderex.ads.AdDetails
import java.util.Locale

// Listing states that decide which actions the owner gets for an ad (see bottompanel.AdStateManager).

val AdDetails.isArchived: Boolean
    get() = Status2.fromValue(status) == Status2.Archived

/** Blocked by moderation: the service reports the status "blocked". */
val AdDetails.isBlocked: Boolean
    get() = status?.lowercase(Locale.ROOT) == "blocked"

/** Expired or inactive: the ad can no longer be changed, only deleted. */
val AdDetails.isLocked: Boolean
    get() = Status2.fromValue(status).let { it == Status2.Expired || it == Status2.Inactive }

/** Created, pending or delayed: not live yet, so it can be edited or deleted only. */
val AdDetails.isEditOnly: Boolean
    get() = Status2.fromValue(status).let { it == Status2.Created || it == Status2.Pending || it == Status2.Delayed }

/** Payable: the ad goes live once paid for. */
val AdDetails.needsActivation: Boolean
    get() = isPayable
