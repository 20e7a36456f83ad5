/*
 * Reads the ads-search-histograms part of an ads response: an ads-category-histogram wrapper whose
 * ads-category entries each carry an id attribute and a text value. The list stays null when the
 * wrapper is absent; getCategoriesHistogram in CapiServiceJava asks for this histogram with
 * size=0.
 */
package com.ebay.app.common.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Text;

@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAdsSearchHistograms {


    @ElementList(name = "ads-category-histogram", required = false, entry="ads-category")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawAdsCategory> mRawAdsCategory;

    public List<RawAdsCategory> getRawAdsCategory() {
        return mRawAdsCategory;
    }

    @Namespace(reference= "http://www.belrevex.com/schema/ad/v1")
    public static class RawAdsCategory {
        @Attribute(name = "id", required = false)
        public String mId;

        @Text(required = false, empty="")
        private String mValue;

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }

}
