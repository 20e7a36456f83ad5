/*
 * Maps report reason codes to their user-facing labels; a code missing here has no label.
 */
package com.velderex.profile.ui

val reasonLabels: Map<String, String> = mapOf(
    "FAKE_OR_SPAM" to "Fake or spam",
    "CONFLICT_OF_INTEREST" to "Conflict of interest",
    "ABUSIVE_OR_OFFENSIVE" to "Abusive or offensive",
    "CONTAINS_PRIVATE_INFO" to "Contains private info",
    "DANGEROUS_OR_ILLEGAL" to "Dangerous or illegal",
    "OTHER" to "Other"
)
