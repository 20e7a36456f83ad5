/*
 * Acts as the Simple XML root for an alerts response. The alert elements sit inline directly under
 * the root, next to an optional paging element from a separate types namespace.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawCapiPaging;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@Root(name = "alerts", strict = false)
public class RawCapiSavedSearchList {

	/**
	 * With inline = true there is no wrapper element, and each alert child becomes one entry.
	 */
	@ElementList(entry = "alert", inline = true, required = false)
	@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
	public List<RawCapiSavedSearch> rawCapiSavedSearches = new ArrayList<>();

	/**
	 * Paging may be absent from the response, which leaves this null.
	 */
	@Element(name = "paging", required = false)
	@Namespace(reference = "http://www.belrevex.com/schema/types/v1")
	public RawCapiPaging mRawCapiPaging;

	public RawCapiPaging getRawPaging() {
		return mRawCapiPaging;
	}

	public void setRawPaging(RawCapiPaging paging) {
		mRawCapiPaging = paging;
	}
}
