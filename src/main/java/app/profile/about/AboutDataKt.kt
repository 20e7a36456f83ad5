/*
 * Maps a BusinessInfo's fields in order onto AboutData, leaving both visibility flags false.
 */
package app.profile.about

import app.profile.BusinessInfo

fun BusinessInfo.toAboutData(): AboutData = AboutData(
    about,
    websiteUrl,
    dealerLicenseNo,
    phoneNumber,
    tradingHours,
    hoursOfOperationAdditionalText,
    businessAddress,
)
