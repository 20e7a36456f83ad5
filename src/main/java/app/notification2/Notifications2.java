package app.notification2;

import java.util.ArrayList;
import java.util.List;

import rh0.c_2;
import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

@n_2(name = "notifications", strict = false)
@j_2(reference = "http://www.vendor.example/schema/notifications/v1")
public class Notifications2 {

    @c_2(name = "deviceid")
    public String deviceId;

    @c_2(name = "push-service", required = false)
    public String pushService;

    @c_2(name = "uuid")
    public String uuid;

    @e_2(inline = true, entry = "notification", required = false)
    public List<Notification2> notificationData = new ArrayList<Notification2>();
}
