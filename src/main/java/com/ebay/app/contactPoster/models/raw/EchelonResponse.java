/*
 * Maps an evaluation-response XML document onto three optional string fields. Each field starts as
 * "", so an element missing from the document leaves an empty string rather than null. isAllowed
 * turns the action text into a yes/no decision.
 */
package com.ebay.app.contactPoster.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * the {@link EchelonResponse} wraps response from Echelon server
 */
@Namespace(reference = "http://www.classifieds.example/schema/echelon/v1", prefix = "echelon")
@Root(strict = false, name = "evaluation-response")
public class EchelonResponse {

    /**
     * The permission of Echelon response
     */
    public enum RateLimitPermission {
        ALLOW,
        BLOCK
    }

    @Element(name = "action", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    public String action = "";

    @Element(name = "message", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    public String message = "";

    @Element(name = "value", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    public String value = "";


    //**********************************************************
    //************** Public

    public boolean isAllowed() {
        // The comparison ignores case, so "allow" or "Allow" give true, while "BLOCK", an empty
        // action or any other text give false.
        return RateLimitPermission.ALLOW.toString().equalsIgnoreCase(action);
    }
}
