/*
 * Maps one saved-search alert with Simple XML: an optional id attribute, a search link, an alert
 * type, a description and a list of alert destinations. The no-argument constructor serves
 * parsing. The two-argument one builds an alert holding only an id and a link href. Equality
 * compares content across all five fields, down to the nested link, type and destination classes.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@Root(name = "alert", strict = false)
public class RawCapiSavedSearch {

	/**
	 * Optional, so an alert without an id attribute parses with id left null.
	 */
	@Attribute(name = "id", required = false)
	public String id;

	@Element(name = "search-link")
	@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
	public RawCapiSearchLink searchLink;

	@Element(name = "alert-type")
	@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
	public RawCapiAlertType alertType;

	@Element(name = "search-description")
	@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
	public String searchDescription;

	/**
	 * Wrapped in an alert-destinations element, with one alert-destination entry per item. It
	 * starts as an empty list, so code can add to it directly.
	 */
	@ElementList(entry = "alert-destination", name = "alert-destinations", required = false)
	@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
	public List<RawCapiAlertDestination> alertDestinations = new ArrayList<>();

	/**
	 * Link equality looks only at href, so two links that differ only in rel count as equal.
	 */
	public static class RawCapiSearchLink {
		@Attribute
		public String rel;

		@Attribute
		public String href;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			RawCapiSearchLink that = (RawCapiSearchLink) o;

			return href != null ? href.equals(that.href) : that.href == null;

		}

		/**
		 * Uses href alone, in step with equals.
		 */
		@Override
		public int hashCode() {
			return href != null ? href.hashCode() : 0;
		}
	}

	/**
	 * Wraps the alert-type element, whose text sits in a nested value element.
	 */
	public static class RawCapiAlertType {
		@Element
		@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
		public String value;

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			RawCapiAlertType that = (RawCapiAlertType) o;

			return value != null ? value.equals(that.value) : that.value == null;

		}

		@Override
		public int hashCode() {
			return value != null ? value.hashCode() : 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RawCapiSavedSearch that = (RawCapiSavedSearch) o;

		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		// Destination lists are equal only when they hold equal elements in the same order.
		if (alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null)
			return false;
		if (alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
		if (searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
		return searchDescription != null ? searchDescription.equals(that.searchDescription) : that.searchDescription == null;

	}

	public RawCapiSavedSearch() {
	}

	/**
	 * Fills only id and the link's href, leaving alertType, searchDescription and rel null and
	 * alertDestinations empty.
	 */
	public RawCapiSavedSearch(String id, String scopedEndpoint) {
		this.id = id;
		RawCapiSearchLink searchLink = new RawCapiSearchLink();
		searchLink.href = scopedEndpoint;
		this.searchLink = searchLink;
	}
}
