package adtips

import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider

/**
 * This site's ad performance tips: the default tips.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out).
 */
class AuAdPerformanceTipProvider : DefaultAdPerformanceTipProvider()
