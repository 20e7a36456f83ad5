/*
 * Holds a channel id string together with an Android NotificationChannel; only the channel is
 * exposed through a getter.
 */
package app.notification;

import android.app.NotificationChannel;

public class ChannelHolder {
    private final String channelId;
    private final NotificationChannel channel;

    public ChannelHolder(String channelId, NotificationChannel channel) {
        this.channelId = channelId;
        this.channel = channel;
    }

    public NotificationChannel getChannel() {
        return channel;
    }
}
