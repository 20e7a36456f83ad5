package app.profile.about

import app.profile.BusinessInfo2

/**
 * Arguments are matched by position, and both show flags keep their default of false.
 */
fun BusinessInfo2.toAboutData(): AboutData = AboutData(
    about,
    websiteUrl,
    dealerLicenseNo,
    phoneNumber,
    tradingHours,
    hoursOfOperationAdditionalText,
    businessAddress,
)
