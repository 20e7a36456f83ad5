package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@Root(name = "flag")
public class RawCategoryFlag {
    /**
     * Holds the text of one flag.
     */
    @Text
    public String flag;
}
