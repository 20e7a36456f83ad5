/*
 * Reads one category element of a suggestion and keeps only its required id attribute as a string.
 * Anything else is skipped, since strict is false.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat")
@Root(name = "category", strict = false)
public class RawCapiSearchSuggestionCategory {

    @Attribute(name = "id")
    public String categoryId;
}
