package app.events

import com.ebay.app.search.models.SearchParameters

/** Posted (sticky) on the event bus with the search parameters now in effect. */
class SearchParametersChangedEvent(val parameters: SearchParameters?)
