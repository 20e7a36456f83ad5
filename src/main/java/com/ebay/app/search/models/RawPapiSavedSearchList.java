/*
 * Gson model of a saved-search list response. The alert key holds the array of saved searches, and
 * the paging key holds the paging data, which is reached through the getter and setter.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.models.raw.RawPapiPaging;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSavedSearchList {

	/**
	 * Starts empty, so a response without an alert key still yields a list.
	 */
	@Expose
	@SerializedName("alert")
	public List<RawPapiSavedSearch> rawPapiSavedSearches = new ArrayList<>();

	@Expose
	@SerializedName("paging")
	public RawPapiPaging rawPapiPaging;

	public RawPapiPaging getRawPaging() {
		return rawPapiPaging;
	}

	public void setRawPaging(RawPapiPaging paging) {
		rawPapiPaging = paging;
	}
}
