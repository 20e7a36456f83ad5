/*
 * Message box drawer entry with a numeric badge. It opens whatever class AppConfig reports as the
 * home page class. The unread count is read once at construction when new messaging is on, and is
 * 0 when no chat client exists. Whether the entry is enabled comes from LegalTextProvider on each
 * call.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.drarotor.au.app.messages.ChatClientWrapper;

import app.config2.LegalTextProvider;

import app.config4.AppConfig;

public class MessageBoxDrawerMenuItem extends DrawerMenuItem {

    public MessageBoxDrawerMenuItem() {
        super(AppConfig.getInstance().getHomePageJavaClass(), R.string.MessageBox, R.drawable.ic_menu_message, BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mAnalyticsCategory = "AdConversation";

        if (AppConfig.getInstance().isNewMessagingEnabled()) {
            ChatClientWrapper chat = ChatClientWrapper.Companion.getInstance();
            mCount = (chat == null) ? 0 : chat.getUnreadCount().getValue();
        }
    }

    @Override
    public boolean isEnabled() {
        return LegalTextProvider.current().isEnabled();
    }
}
