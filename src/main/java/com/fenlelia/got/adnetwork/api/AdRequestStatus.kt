package com.fenlelia.got.adnetwork.api

/**
 * A container starts as UNKNOWN and moves to ADS_REQUESTED on request. One of the three outcome
 * states then replaces it.
 */
enum class AdRequestStatus {
    /**
     * An initial state of containers when request is initiated
     */
    ADS_REQUESTED,

    /**
     * State used when Ad was properly loaded from provider's API
     */
    ADS_LOADED,

    /**
     * State used when Ad API returned no Ad data
     */
    NO_FILL,

    /**
     * State used for situation when request to API returned an error
     */
    ADS_FAILED_TO_LOAD,

    /**
     * Default state after container's initiation
     */
    UNKNOWN
}
