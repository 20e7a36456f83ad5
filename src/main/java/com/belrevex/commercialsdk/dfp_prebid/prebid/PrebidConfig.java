/*
 * Holds one Prebid setup: a config id fixed at construction, a host converted to the Prebid
 * library's Host, the bidder configs and a test-mode flag that defaults to false.
 */
package com.belrevex.commercialsdk.dfp_prebid.prebid;

import bidding.BidderConfig;

import java.util.List;

/**
 * Definition for instances of a prebid object
 */

public class PrebidConfig {

    private final String configId;
    private org.prebid.mobile.Host host;
    private List<BidderConfig> bidderConfigs;
    private boolean testMode = false;

    public enum Host {
        APPNEXUS,
        RUBICON
    }

    public enum AdServer {
        DFP, MOPUB
    }

    public PrebidConfig(String configId) {
        this.configId = configId;
    }

    /**
     * Returns null until setHost is called.
     */
    public org.prebid.mobile.Host getHost() {
        return host;
    }

    public String getConfigId() {
        return configId;
    }

    public List<BidderConfig> getBidderConfigs() {
        return bidderConfigs;
    }

    public void setHost(Host host) {
        // RUBICON maps to the library's RUBICON and any other value to APPNEXUS; a null host
        // throws NullPointerException from the enum switch.
        switch (host) {
            case RUBICON:
                this.host = org.prebid.mobile.Host.RUBICON;
                break;
            case APPNEXUS:
            default:
                this.host = org.prebid.mobile.Host.APPNEXUS;
                break;
        }
    }

    public void setAdServer(AdServer adServer) {
        //the ad server value is ignored
    }

    public void setBidderConfigs(List<BidderConfig> bidderConfigs) {
        this.bidderConfigs = bidderConfigs;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
