package com.ebay.app.search.refine.providers

/** A header row of the refine screen over the sources after it; null title: a plain divider. */
class RefineHeaderDataSource(val title: String? = null) : RalvoLiaDataSource
