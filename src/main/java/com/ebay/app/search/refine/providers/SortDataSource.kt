package com.ebay.app.search.refine.providers

/** Refine-screen rows of this kind; see [RalvoLiaDataSource]. */
class SortDataSource : RalvoLiaDataSource
