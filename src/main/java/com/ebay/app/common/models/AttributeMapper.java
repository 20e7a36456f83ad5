/*
 * Turns raw attribute records from category metadata, search metadata or a raw attribute list into
 * AttributeData objects. Every public entry point ends in the private list overload. That overload
 * maps each raw attribute on its own, then collapses entries that share a name: the first one
 * keeps its place in the output, and it takes a later duplicate's selection only when its own
 * selection is empty. The single-attribute mapper copies the plain fields and derives the post and
 * search flags. It builds the selected value, labels and values from the value elements, sets
 * range bounds for RANGE attributes, and attaches matching dependent-attribute data.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.models.SearchMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config4.AppConfig;

import app.api.proxy.Mapper;

public class AttributeMapper implements Mapper<List<AttributeData>, RawAttributeList> {
    static final String REQUIRED = "required";
    static final String UNSUPPORTED = "unsupported";
    private AppConfig mAppConfig;

    private DependentAttributeMapper mDependentAttributeMapper ;

    /**
     * Uses the global AppConfig instance and a new DependentAttributeMapper; the two-argument
     * constructor lets callers inject both.
     */
    public AttributeMapper() {
        this(AppConfig.getInstance(), new DependentAttributeMapper());
    }

    /**
     * Checks every entry against the attribute name, ignoring case, and each match overwrites the
     * previous one, so the last matching entry wins. A null list attaches nothing.
     */
    private void AddDSVIfNeeded(AttributeData attributeData, List<RawDependentAttribute> dependentAttributesList) {
        if (dependentAttributesList != null) {
            for (RawDependentAttribute currentRawDependentAttribute : dependentAttributesList) {
                if (currentRawDependentAttribute.dependentName.equalsIgnoreCase(attributeData.getName())) {
                    attributeData.setDependentAttributeData(mDependentAttributeMapper.map(currentRawDependentAttribute));
                }
            }
        }
    }

    /**
     * For a RANGE attribute with two or more elements, joins the first two raw values with a comma
     * and turns null into empty, so "100" and null give "100,". Otherwise returns the first
     * element's value, or null when there are no elements.
     */
    private String getValue(RawCapiAttribute a) {
        if (a.mValueElements == null || a.mValueElements.size() == 0) return null;
        if (a.mValueElements.size() > 1 && "RANGE".equals(a.subType)) {
            String first = a.mValueElements.get(0).mValue, second = a.mValueElements.get(1).mValue;
            return (first != null ? first : "") + "," + (second != null ? second : "");
        }

        return a.mValueElements.get(0).mValue;
    }

    /**
     * A non-empty existing selection is never replaced. Labels and values are copied together with
     * the selection so the three stay consistent.
     */
    private void mergeAttributes(AttributeData existingAttribute, AttributeData newAttribute) {
        // if the existing attribute is empty take the new one

        if (TextUtils.isEmpty(existingAttribute.getSelectedOption()) && !TextUtils.isEmpty(newAttribute.getSelectedOption())){
            existingAttribute.setSelectedOption(newAttribute.getSelectedOption());
            existingAttribute.setAttributeValueLabels(newAttribute.getAttributeValueLabels());
            existingAttribute.setAttributeValues(newAttribute.getAttributeValues());
        }
    }

    @NonNull
    public List<AttributeData> map(RawMetaData rawMetaData){
        return map(rawMetaData.attributesList, rawMetaData.dependentAttributes);
    }


    public AttributeMapper(AppConfig appConfig, DependentAttributeMapper dependentAttributeMapper) {
        mAppConfig = appConfig;
        mDependentAttributeMapper = dependentAttributeMapper;
    }

    @NonNull
    public List<AttributeData> map(SearchMetaData meta){
        return map(meta.attributesList, meta.dependentAttributes);
    }

    @Override
    public List<AttributeData> mapFromRaw(RawAttributeList raw) {
        if ((raw != null) && (raw.mAttributes != null)) {
            return map(raw.mAttributes);
        }
        return new ArrayList<>();
    }

    @NonNull
    public List<AttributeData> map(List<RawCapiAttribute> attributes){
        return map(attributes, null);
    }

    @NonNull
    private List<AttributeData> map(List<RawCapiAttribute> attributes, List<RawDependentAttribute> dependents){
        List<AttributeData> attributeList = new ArrayList<>();

        if(attributes != null){
            Map<String, AttributeData> attributeDataMap = new HashMap<>();
            for (RawCapiAttribute a: attributes){
                AttributeData currentAttribute = map(a, dependents);
                if (attributeDataMap.containsKey(currentAttribute.getName())){
                    mergeAttributes(attributeDataMap.get(currentAttribute.getName()), currentAttribute);
                } else {
                    attributeDataMap.put(currentAttribute.getName(), currentAttribute);
                    attributeList.add(currentAttribute);
                }
            }
        }
        return attributeList;
    }

    AttributeData map(RawCapiAttribute a, List<RawDependentAttribute> dependents){
        AttributeData attributeData = new AttributeData();

        // Simple mapping from Raw to Data for string fields
        attributeData.setName(a.name);
        attributeData.setType(a.type);
        attributeData.setSubType(a.subType);
        attributeData.setDisplayString(a.localizedLabel);
        attributeData.setSearchStyle(a.searchStyle);

        // "required" in write makes the attribute mandatory for posting, "unsupported" hides it from the post form.
        attributeData.setRequiredToPost(REQUIRED.equalsIgnoreCase(a.write));
        attributeData.setSupportedInPost(!UNSUPPORTED.equalsIgnoreCase(a.write));

        // In search only "unsupported" is checked.
        attributeData.setSupportedInSearch(!UNSUPPORTED.equalsIgnoreCase(a.search));

        attributeData.setSelectedOption(getValue(a));
        if(a.parentName != null){
            attributeData.setDependentParent(a.parentName);
        }
        attributeData.setOptionsList(a.supportedValues);

        // A label falls back to the raw value when the localized label is empty, and elements with
        // both empty are skipped. Values collect only non-empty raw values, so the two lists can
        // differ in length, e.g. label "Red" with an empty value adds a label but no value.
        List<String> attributeValueLabels = new ArrayList<>();
        List<String> attributeValues = new ArrayList<>();
        if (a.mValueElements!=null) {
            for (RawCapiAttribute.ValueElement ve : a.mValueElements) {
                if (!TextUtils.isEmpty(ve.localizedLabel)) {
                    attributeValueLabels.add(ve.localizedLabel);
                } else if (!TextUtils.isEmpty(ve.mValue)) {
                    attributeValueLabels.add(ve.mValue);
                }
                if (!TextUtils.isEmpty(ve.mValue)) {
                    attributeValues.add(ve.mValue);
                }
            }
        }
        attributeData.setAttributeValueLabels(attributeValueLabels);
        attributeData.setAttributeValues(attributeValues);
        // Bounds come from the filtered values, so raw values ["", "200"] give rangeStart "200"
        // and no rangeEnd. getValue gave ",200" for the same input.
        if ("RANGE".equals(a.subType) && attributeValues.size() > 0) {
            attributeData.setRangeStart(attributeValues.get(0));
            if (attributeValues.size() > 1) {
                attributeData.setRangeEnd(attributeValues.get(1));
            }
        }

        // Attach dependent attribute data, if any.
        AddDSVIfNeeded(attributeData, dependents);

        return attributeData;
    }
}
