package com.ebay.app.search.refine.providers

/**
 * A source of rows of the refine screen (sort, category, location, price, attributes ...).
 * Only DefaultAppConfig refers to the sources (it lists them in screen order); no code calls a
 * member of them, so they declare none.
 */
interface RalvoLiaDataSource
