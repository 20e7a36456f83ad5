/*
 * Maps the delete-ad XML body via Simple XML annotations; every field is an optional element.
 */
package app.ad.delete;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
@Root(name = "delete-ad")
public class DeleteAdRequest {
    @Element(required = false)
    private String reason;

    /**
     * Boxed so an absent element can stay null instead of false.
     */
    @Element(required = false)
    private Boolean notifyBuyers;

    @Element(required = false)
    private String comment;
}
