package com.ebay.app.common.categories.models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Raw dependent attribute data mapped from the incoming XML
 */
@Root(strict = false)
public class RawDependentAttribute {
    // Name of the dependent attribute
    @Attribute(name = "dependent-name",required = false)
    public String dependentName;

    /**
     * Unlike most raw fields, the supported-value list starts empty, so it can be iterated without
     * a null check.
     */
    @Attribute(required = false)
    // Name of attribute referencing to dependent one
    public String name;

    // Supported values of dependent attribute with the key and value
    @ElementList(entry = "dependent-supported-value", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    @NonNull
    public List<RawDependentSupportedValue> mRawDependentSupportedValues = new ArrayList<>();
}
