package app.ads.model2

import app.ads.api.ApiError
import com.ebay.app.common.models.ad.Ad

/** Posted when reposting an ad failed, with the error to show. */
class RepostFailureEvent(val ad: Ad, val error: ApiError)
