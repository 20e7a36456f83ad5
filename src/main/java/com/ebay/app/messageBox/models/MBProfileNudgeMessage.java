/*
 * Builds an always-visible message-box prompt asking the user to complete their profile, sorted by
 * a date the caller supplies. Both buttons store a per-user dismissal in NudgeRepository and
 * refresh the box. The positive button also logs an analytics event and opens
 * EditUserProfileActivity. Each display is recorded against the user and nudge id.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import users.UserManager;

import com.ebay.app.common.repositories.NudgeRepository;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.gumtree.au.R;
import com.belrevex.messageBox.MessageBox;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.Date;

public class MBProfileNudgeMessage extends MBNudgeMessage
{
    private final Date sortByDate;

    private UserManager mUserManager;

    public MBProfileNudgeMessage(Date sortByDate)
    {
        this(sortByDate, UserManager.getInstance());
    }

    private MBProfileNudgeMessage(Date sortByDate, UserManager userManager)
    {
        this.sortByDate = sortByDate;
        mUserManager = userManager;
    }

    @Override
    public MBMessageInterface.MBMessageType getMessageType() {
        return MBMessageInterface.MBMessageType.PROFILE_NUDGE;
    }

    @Override
    public boolean shouldBeDisplayed() {
        return true;
    }

    @Override
    public String getPrimaryText(Context context) {
        return context.getString(R.string.CompleteProfileMessageBoxNudgeText);
    }

    /**
     * Returns an empty string, not null, as secondary text.
     */
    @Override
    public String getSecondaryText(Context context) {
        return "";
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.msg_box_build_profile;
    }

    @Override
    public int getPositiveButtonText() {
        return R.string.CompleteProfileMessageBoxButton;
    }

    /**
     * Order on click: log the event, store the dismissal for the current user, refresh, then start
     * the edit screen from the given context.
     */
    @Override
    public View.OnClickListener getPositiveButtonClickListener(final Context context, final int position)
    {
        return v -> {
            sendEditProfileBeginEvent();
            NudgeRepository.INSTANCE.setProfileNudgeDismissed(mUserManager.getUserId());
            MessageBox.getInstance().refresh();
            context.startActivity(new Intent(context, EditUserProfileActivity.class));
        };
    }

    @Override
    public int getNegativeButtonText() {
        return R.string.NotNow;
    }

    /**
     * Dismisses and refreshes like the positive button, but logs no event and opens nothing.
     */
    @Override
    public View.OnClickListener getNegativeButtonClickListener(final int position)
    {
        return v -> {
            NudgeRepository.INSTANCE.setProfileNudgeDismissed(mUserManager.getUserId());
            MessageBox.getInstance().refresh();
        };
    }

    @Override
    public Date getSortByDate() {
        return sortByDate;
    }

    /**
     * Keeps the parent's handling, then records the display against the current user id and nudge
     * id.
     */
    @Override
    public void onNudgeDisplayed(String nudgeId)
    {
        super.onNudgeDisplayed(nudgeId);
        NudgeRepository.INSTANCE.markNudgeDisplayed(mUserManager.getUserId(), nudgeId);
    }

    private void sendEditProfileBeginEvent()
    {
        final AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setLabel("MessageBox").sendEvent("ProfileEditBegin");
    }

}
