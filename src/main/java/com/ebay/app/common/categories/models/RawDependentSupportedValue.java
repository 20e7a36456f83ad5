/*
 * Maps one dependent supported value, which the XML can carry as a wrapped "dependent-attribute"
 * list of supported values, as a single "supported-value" element, or as both.
 */
package com.ebay.app.common.categories.models;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Raw dependent supported value data mapped from the incoming XML
 */
@Root(strict = false)
public class RawDependentSupportedValue {
    /**
     * Starts as an empty list rather than null.
     */
    @ElementList(entry = "supported-value", name = "dependent-attribute", required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    @NonNull
    public List<SupportedValue> supportedValues = new ArrayList<>();

    @Element(name = "supported-value", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public SupportedValue supportedValue;
}
