/*
 * Simple XML mapping of the root notifications element in the declared namespace. It holds
 * required deviceid and uuid strings, an optional push-service string and a list of Notification2
 * entries.
 */
package app.notification2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "notifications", strict = false)
@Namespace(reference = "http://www.vendor.example/schema/notifications/v1")
public class Notifications2 {

    @Element(name = "deviceid")
    public String deviceId;

    @Element(name = "push-service", required = false)
    public String pushService;

    @Element(name = "uuid")
    public String uuid;

    /**
     * With inline = true each entry is written as a repeated notification element directly under
     * the root, with no wrapping list element. The field starts as an empty list.
     */
    @ElementList(inline = true, entry = "notification", required = false)
    public List<Notification2> notificationData = new ArrayList<Notification2>();
}
