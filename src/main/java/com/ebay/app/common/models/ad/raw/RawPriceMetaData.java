package com.ebay.app.common.models.ad.raw;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Root;

/**
 * Raw price metadata of a category, mapped from the incoming XML. No code reads more than the
 * option itself, so the price's own parts are not mapped (the root is not strict).
 */
@Root(strict = false)
public class RawPriceMetaData extends MetaDataOption {
}
