package com.ebay.app.flagAds.models.raw;

import java.util.ArrayList;
import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

@n_2(name = "reason", strict = false)
@j_2(prefix = "flag", reference = "http://www.marketplace.example/schema/flag/v1")
public class RawFlagAdReasonList {
    /**
     * Starts as an empty list, so a fresh instance returns an empty list rather than null.
     */
    @e_2(entry = "reason", inline = true, required = false)
    List<RawFlagAdReason> mRawFlagAdReasons = new ArrayList<RawFlagAdReason>();

    public List<RawFlagAdReason> getRawFlagAdReasons() {
        return mRawFlagAdReasons;
    }

    /**
     * Stores the given list itself without copying, and null is accepted.
     */
    public void setRawFlagAdReasons(List<RawFlagAdReason> reasons) {
        mRawFlagAdReasons = reasons;
    }
}
