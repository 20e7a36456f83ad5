package com.belrevex.commercialsdk.dfp.utils.parsers;

import java.util.HashMap;
import java.util.Map;

import util.TextUtil;

public class DfpAppEventParser {
    public enum AppEvent{
        Backfill,Success,Other
    }

    /**
     * name must not be null. Only the "status" key counts, compared ignoring case: error or failed
     * gives Backfill, success gives Success, and anything else gives Other.
     */
    public static AppEvent parseAppEvent(String name, String info) {
        //we are checking success / backfill state from app event.
        // app event format: comma-separated "key:value" pairs
        // e.g. "status:success"
        if (name.equalsIgnoreCase("liberty.ad.loaded") && TextUtil.isNotEmpty(info)){
            String[] values = info.split(",");
            Map<String, String> map = new HashMap<String, String>();
            for (String value : values) {
                // A piece without a key and a value is skipped. Keys are matched exactly with no
                // trimming, and a repeated key keeps its last value.
                String[] splits = value.split(":");
                if (splits.length < 2) {
                    continue;
                }
                map.put(splits[0], splits[1]);
            }
            String status = map.get("status");
            if(status != null) {
                if (status.equalsIgnoreCase("error") || status.equalsIgnoreCase("failed")) {
                    return AppEvent.Backfill;
                }
                else if (status.equalsIgnoreCase("success")) {
                    return AppEvent.Success;
                }
            }
        }
        return AppEvent.Other;
    }
}
