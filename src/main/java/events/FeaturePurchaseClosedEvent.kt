package events

/** Posted when the promote (paid features) screen is closed. */
class FeaturePurchaseClosedEvent
