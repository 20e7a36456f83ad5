// Stand-in for the unserved TMX device-profiling SDK: the configuration the app builds before init.
package com.lexisnexisrisk.dalsalio;

import android.content.Context;

public class TMXConfig {
    Context context;
    String orgId;
    String fpServer;

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }
}
