/*
 * Wraps a list of MBNotification as one XML root element; the collection constructor copies the
 * elements into a new list, so later changes to the source collection don't reach it.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MBNotificationList {

    @ElementList
    public List<MBNotification> notifications;

    public MBNotificationList() {
        notifications = new ArrayList<>();
    }

    public MBNotificationList(Collection<MBNotification> notificationCollection) {
        notifications = new ArrayList<>(notificationCollection);
    }

}
