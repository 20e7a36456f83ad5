package adutils

import com.velderex.ads.AdDetails

/**
 * An ad waits for payment while its status is PAYABLE (see the ad status wire names); it goes
 * live only once the payment is made.
 */
fun AdDetails.isPaymentRequired(): Boolean = status == "PAYABLE"
