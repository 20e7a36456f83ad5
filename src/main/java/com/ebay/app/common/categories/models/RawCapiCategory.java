/*
 * Simple XML maps one category element into this raw tree form. The id comes from an attribute,
 * and the localized name, id name and maximum location level come from namespaced child elements;
 * flags come from a nested flags element. Child category elements sit inline and map back into
 * this same class, so a whole category tree parses recursively. Every part is optional, and
 * unknown elements are skipped.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 *
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@Root(strict = false)
public class RawCapiCategory {
    @Attribute(name = "id", required = false)
    public String mId;

    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String mIdName;

    @Element(name = "max-location-level", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public String maxLocationLevel;

    @Element(name = "flags", required = false)
    public RawCategoryFlags mFlags;

    @ElementList(entry = "category", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> mChildCategories;

    public RawCapiCategory(){}

    public RawCapiCategory(String id){
        mId = id;
    }
}
