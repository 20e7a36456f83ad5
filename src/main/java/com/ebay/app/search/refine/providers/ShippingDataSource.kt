package com.ebay.app.search.refine.providers

/** The shipping rows of the refine screen, under their own header title; see [RalvoLiaDataSource]. */
class ShippingDataSource(val title: String) : RalvoLiaDataSource
