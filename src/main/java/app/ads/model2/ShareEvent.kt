package app.ads.model2

/** Posted on the event bus to ask the ad details screen to open the share sheet for its ad. */
class ShareEvent
