/*
 * Simple XML mapping of one notification, with an optional id attribute and three elements that
 * are required by default. strict = false lets unknown content be skipped when reading.
 * notificationType starts as a TypeValue holding "PUSH" unless it is set otherwise.
 */
package app.notification2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Notification2 {

    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "notificationFeatureType")
    public TypeValue notificationFeatureType;

    @Element(name = "user-id")
    public String userId;

    @Element(name = "notificationType")
    public TypeValue notificationType = new TypeValue("PUSH");

    @Root(strict = false)
    public static class TypeValue {

        @Element(name = "value")
        public String value;

        public TypeValue(String value) {
            this.value = value;
        }
    }
}
