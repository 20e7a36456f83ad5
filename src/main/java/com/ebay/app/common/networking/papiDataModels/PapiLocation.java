/*
 * Holds one location, with optional boxed coordinates that may be null and nested child locations
 * forming a tree.
 */
package com.ebay.app.common.networking.papiDataModels;

import java.util.ArrayList;

public class PapiLocation {
    public String id;
    public String externalId;
    public String localizedName;
    public Double latitude;
    public Double longitude;
    public int postCode;
    public ArrayList<PapiLocation> children;
}
