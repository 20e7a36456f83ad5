package app.ad.details

/**
 * What loading an ad's details gives: the ad (AdDetails2) or one of the ApiErrorMessage errors.
 */
sealed interface AdDetailsResult
