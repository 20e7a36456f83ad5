package app.notification2;

import rh0.a_2;
import rh0.c_2;
import rh0.n_2;

/**
 * Notification2 has no explicit constructor, so only TypeValue below requires a value argument.
 */
@n_2(strict = false)
public class Notification2 {

    @a_2(name = "id", required = false)
    public String id;

    @c_2(name = "notificationFeatureType")
    public TypeValue notificationFeatureType;

    @c_2(name = "user-id")
    public String userId;

    @c_2(name = "notificationType")
    public TypeValue notificationType = new TypeValue("PUSH");

    @n_2(strict = false)
    public static class TypeValue {

        @c_2(name = "value")
        public String value;

        public TypeValue(String value) {
            this.value = value;
        }
    }
}
