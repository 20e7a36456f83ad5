/*
 * Holds one metadata option read by Simple XML from attributes: a field's type, label, write mode,
 * search support and its size or digit limits. The three predicates turn the string attributes
 * into yes/no answers for callers.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MetaDataOption {

	@Attribute(required = false)
	public String type;

	@Attribute(name = "localized-label", required = false)
	public String localizedLabel;

	@Attribute(name = "write", required = false)
	public String write;

	@Attribute(name = "search-param", required = false)
	public String searchParam;

	/**
	 * Has no annotation, so parsing never maps it. It stays null until code sets it.
	 */
	public String stringValue;

	/**
	 * -1 marks a limit the XML did not supply, and the same holds for the three limits below.
	 */
	@Attribute(name = "size-min", required = false)
	public int minSize = -1;

	@Attribute(name = "size-max", required = false)
	public int maxSize = -1;

	@Attribute(name = "digits-integer", required = false)
	public int digitsInteger = -1;

	@Attribute(name = "digits-fraction", required = false)
	public int digitsFraction = -1;

	/**
	 * Simple XML matches each parameter to an attribute by its annotation name. Type and write
	 * lack required = false here, so this path treats them as required.
	 */
	public MetaDataOption(@Attribute(name = "localized-label", required = false) String localizedLabel, @Attribute(name = "type") String type, @Attribute(name = "write") String write) {
		this.localizedLabel = localizedLabel;
		this.type = type;
		this.write = write;
	}

	public MetaDataOption() {

	}

	public boolean disabledForSearch() {
		// A null searchParam counts as searchable, since equals on the literal is false for null.
		return "unsupported".equals(searchParam);
	}

	public boolean isRequired() {
		return "required".equals(write);
	}

	/**
	 * Only "optional" and "required" count, so null or any other write value reports unsupported.
	 */
	public boolean isSupported() {
		return "optional".equals(write) || "required".equals(write);
	}
}
