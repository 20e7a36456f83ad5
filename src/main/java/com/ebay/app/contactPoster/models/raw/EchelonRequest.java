/*
 * Builds the XML body of an evaluation request with Simple XML annotations: one item-entity
 * element typed "ad", two inline user-entity elements typed "ip" and "mid", and the event element.
 * The event is fixed by the constructor, while the setters write text into elements already
 * created with their type attribute. The setters for the user entities find their element by list
 * position, so that order must stay in step with the list built below.
 */
package com.ebay.app.contactPoster.models.raw;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * the {@link EchelonRequest} wraps request for Echelon server
 */
@Namespace(reference = "http://www.classifieds.example/schema/echelon/v1", prefix = "echelon")
@Root(strict = false, name = "evaluation-request")
public class EchelonRequest {

    @Element(name = "item-entity", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    private final RequestElement adId = new RequestElement("ad");

    /**
     * Arrays.asList gives a fixed-size list, and its order matters because index 0 is read as the
     * ip entry and index 1 as the mid entry.
     */
    @ElementList(inline = true, entry = "user-entity", required = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    private final List<RequestElement> userElements = Arrays.asList(
            new RequestElement("ip"),
            new RequestElement("mid")
    );

    @Element(name = "event")
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    private String event;

    //**********************************************************
    //************** Constructors

    public EchelonRequest(String event) {
        this.event = event;
    }

    //**********************************************************
    //************** Setters

    public void setAdId(String adId) {
        this.adId.value = adId;
    }

    public void setIp(String ip) {
        // Index 0 is the entry created with type "ip".
        this.userElements.get(0).value = ip;
    }

    public void setMachineId(String machineId) {
        // Index 1 is the entry created with type "mid".
        this.userElements.get(1).value = machineId;
    }

    //**********************************************************
    //************** Supporting classes

    @Root(strict = false)
    @Namespace(reference = "http://www.classifieds.example/schema/echelon/v1")
    public static class RequestElement {
        @Attribute(name = "type", required = false)
        private String type;

        /**
         * Stays null until one of the outer setters assigns it, and required=false lets it be
         * serialized while still null.
         */
        @Text(required = false)
        public String value;

        public RequestElement(String type) {
            this.type = type;
        }
    }
}
