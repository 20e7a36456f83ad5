/*
 * Collects the reason entries of a flag reasons response; the root element is also named reason.
 */
package com.ebay.app.flagAds.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "reason", strict = false)
@Namespace(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdReasonList {
    /**
     * inline = true reads repeated reason elements directly under the root, with no wrapping list
     * element, and required = false with the initial empty list lets a response with no entries
     * give an empty list.
     */
    @ElementList(entry = "reason", inline = true, required = false)
    List<RawFlagAdReason> mRawFlagAdReasons = new ArrayList<RawFlagAdReason>();

    public List<RawFlagAdReason> getRawFlagAdReasons() {
        return mRawFlagAdReasons;
    }

    public void setRawFlagAdReasons(List<RawFlagAdReason> reasons) {
        mRawFlagAdReasons = reasons;
    }
}
