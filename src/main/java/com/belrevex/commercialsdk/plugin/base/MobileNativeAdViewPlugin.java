/*
 * Base for native ad plugins that keeps one request status, set to ADS_REQUESTED in the
 * constructor and changed later only through setRequestStatus or by subclasses through the
 * protected field.
 */
package com.belrevex.commercialsdk.plugin.base;

import core.AdConfiguration;
import core.AdPlugin;

public abstract class MobileNativeAdViewPlugin extends AdPlugin {

    /**
     * Possible values for request status
     */
    public enum RequestStatus {
        ADS_REQUESTED,
        ADS_LOADED,
        NO_FILL,
        ADS_FAILED_TO_LOAD
    }

    protected RequestStatus requestStatus;

    public MobileNativeAdViewPlugin(AdConfiguration configuration, boolean online) {
        super(configuration, online);

        requestStatus = RequestStatus.ADS_REQUESTED;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;

    }

    public void setRequestStatus(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }
}
