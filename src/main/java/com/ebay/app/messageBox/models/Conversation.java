/*
 * Holds one chat conversation about an ad: the other party, the buyer, ad details, moderation
 * flags and a date-ordered list of messages. Messages arrive in bulk through setConversationList,
 * which merges them by equality, wraps image messages as MBChatImage and then sorts by date. They
 * also arrive singly through setLastMessage, which appends without sorting. The last-message
 * getters read the end of that list, and compareTo uses them to order conversations newest first.
 * Identity rests on the conversation ID alone, and ownsMessageData lets a locally created
 * conversation adopt the ID carried by incoming message data when the ad ID matches.
 */
package com.ebay.app.messageBox.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import chatimage.ChatImageHelper;

public class Conversation implements Comparable {

    protected String mConversationId;

    protected String mCounterPartyId;
    protected String mCounterPartyEmail;
    protected String mCounterPartyName;

    protected String mBuyerId;
    protected String mBuyerEmail;

    protected String mAdId = "";
    protected String mAdTitle = "";
    private String mAdLocationId;
    protected String mAdCategoryId = "";
    protected String mAdImageUrl = "";

    /**
     * A copy-on-write list, so iterating it works on a snapshot and never throws
     * ConcurrentModificationException when another thread adds messages; each add copies the whole
     * array.
     */
    protected List<MBMessageInterface> mMessages = new CopyOnWriteArrayList<>();

    protected boolean mMessagesPopulated;
    protected int mNumberOfUnreadMessages;
    protected boolean mLocallyCreated;

    protected boolean mReportedByCounterParty;
    protected boolean mReportedByMe;
    private boolean mIsBlocked;
    private boolean mIsClosed;
    private String mErrorMessage = null;

    public Conversation() {
    }

    /**
     * Merges the messages in list order, then sorts the whole list by date once; an existing
     * message keeps its slot until that sort moves it.
     */
    public void setConversationList(List<MBChatMessage> conversationList) {
        for (MBChatMessage message : conversationList) {
            addOrUpdateMessage(message);
        }

        sort(mMessages);
    }

    private void addOrUpdateMessage(MBMessageInterface message) {
        // indexOf relies on the messages' equals, so whatever equals treats as the same message is
        // replaced instead of duplicated.
        final int idx = mMessages.indexOf(message);
        if (idx > -1) {
            // replace the existing message, as an image if it carries one
            mMessages.remove(idx);
            if (message instanceof MBChatMessage && ChatImageHelper.INSTANCE.isImageMessage((MBChatMessage)message)) {
                mMessages.add(idx, new MBChatImage((MBChatMessage)message));
            } else {
                mMessages.add(idx, message);
            }
        } else {
            // new message
            if (message instanceof MBChatMessage && ChatImageHelper.INSTANCE.isImageMessage((MBChatMessage)message)) {
                mMessages.add(new MBChatImage((MBChatMessage)message));
            } else {
                mMessages.add(message);
            }
        }
    }

    public void setCounterPartyId(String counterPartyId) {
        mCounterPartyId = counterPartyId;
    }

    public void setBuyerId(String buyerId) {
        mBuyerId = buyerId;
    }

    /**
     * Appends at the end without sorting, so getLastMessageOrNull returns this message only if
     * nothing newer sorts after it later.
     */
    public void setLastMessage(MBChatMessage lastMessage, boolean isUnread) {
        synchronized (this) {
            if (!mMessages.contains(lastMessage)) {
                if (ChatImageHelper.INSTANCE.isImageMessage(lastMessage)) {
                    mMessages.add(new MBChatImage(lastMessage));
                } else {
                    mMessages.add(lastMessage);
                }
            }

            // The unread count rises whenever isUnread is true, whether or not the message was
            // already in the list.
            if (isUnread) {
                mNumberOfUnreadMessages++;
            }
        }
    }

    public String getCounterPartyId() {
        return mCounterPartyId;
    }

    public String getBuyerId() {
        return mBuyerId;
    }

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public void setAdImageUrl(String mAdImageUrl) {
        this.mAdImageUrl = mAdImageUrl;
    }

    /**
     * A missing ID reads as "", also in equals and hashCode, but toString and ownsMessageData use
     * the raw field.
     */
    public String getConversationId() {
        return mConversationId == null ? "" : mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public String getCounterPartyName() {
        return mCounterPartyName;
    }

    public void setCounterPartyName(String counterPartyName) {
        mCounterPartyName = counterPartyName;
    }

    public int getNumberOfUnreadMessages() {
        return mNumberOfUnreadMessages;
    }


    public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
        mNumberOfUnreadMessages = numberOfUnreadMessages;
    }

    public boolean thereAreUnreadMessages() {
        return mNumberOfUnreadMessages > 0;
    }

    public boolean isReportedByCounterParty() {
        return mReportedByCounterParty;
    }

    public void setReportedByCounterParty(boolean reportedByCounterParty) {
        mReportedByCounterParty = reportedByCounterParty;
    }

    public boolean isReportedByMe() {
        return mReportedByMe;
    }

    public void setReportedByMe(boolean reportedByMe) {
        mReportedByMe = reportedByMe;
    }

    public boolean isLocallyCreated() {
        return mLocallyCreated;
    }

    /**
     * Also marks messages as populated, so haveMessagesPopulated returns true without any call to
     * setConversationList.
     */
    public void setAsLocallyCreated() {
        mLocallyCreated = true;
        mMessagesPopulated = true;
    }

    public String getCounterPartyEmail() {
        return mCounterPartyEmail;
    }

    public void setCounterPartyEmail(String counterPartyEmail) {
        mCounterPartyEmail = counterPartyEmail;
    }

    public String getBuyerEmail() {
        return mBuyerEmail;
    }

    public void setBuyerEmail(String mBuyerEmail) {
        this.mBuyerEmail = mBuyerEmail;
    }

    public boolean haveMessagesPopulated() {
        return mMessagesPopulated;
    }

    public void setHaveMessagesPopulated(boolean messagesPopulated) {
        mMessagesPopulated = messagesPopulated;
    }

    public boolean isReported() {
        return mReportedByCounterParty || mReportedByMe;
    }

    public boolean isBlocked() { return mIsBlocked; }

    public void setIsBlocked(boolean blocked) { mIsBlocked = blocked; }

    public boolean isClosed() { return mIsClosed; }

    public void setIsClosed(boolean closed) { mIsClosed = closed; }

    public String getErrorMessage() { return mErrorMessage; }

    public void setErrorMessage(String errorMessage) { mErrorMessage = errorMessage; }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(mErrorMessage);
    }

    /**
     * Resets the error message and the closed and blocked flags; the two reported flags stay, so
     * isReported and shouldAssumePendingPaymentsCancelled can still be true afterwards.
     */
    public void clearFlag() {
        setErrorMessage(null);
        setIsClosed(false);
        setIsBlocked(false);
    }

    public String getAdCategoryId() {
        return mAdCategoryId;
    }

    public void setAdCategoryId(String mAdCategoryId) {
        this.mAdCategoryId = mAdCategoryId;
    }

    public List<MBMessageInterface> getConversationMessages() {
        return mMessages;
    }

    /**
     * The end of the list is the newest message only after a sort; an empty list gives null.
     */
    public MBMessageInterface getLastMessageOrNull() {
        if (!mMessages.isEmpty()) {
            return mMessages.get(mMessages.size()-1);
        } else {
            return null;
        }
    }

    public String getAdLocationId() {
        return mAdLocationId;
    }

    public void setAdLocationId(String mAdLocationId) {
        this.mAdLocationId = mAdLocationId;
    }

    /**
     * Walks backwards and returns the first chat, robot or image message, skipping other kinds;
     * for [chat x, image y, invite z] it returns y, since MBChatImage extends MBChatMessage.
     */
    public MBChatMessage getLastChatMessageOrNull() {
        for (int i = mMessages.size() - 1; i > -1; i--) {
            final MBMessageInterface message = mMessages.get(i);
            if (message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_MESSAGE
                    || message.getMessageType() == MBMessageInterface.MBMessageType.ROBOT_MESSAGE) {
                return (MBChatMessage) message;
            } else if (message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_IMAGE) {
                return (MBChatImage) message;
            }
        }
        return null;
    }

    /**
     * MBInviteMessage uses this to show a still-pending payment invite as cancelled once the
     * conversation is reported by either side, blocked or closed.
     */
    public boolean shouldAssumePendingPaymentsCancelled() {
        return isReported() || isBlocked() || isClosed();
    }

    public boolean wasLastMessageFromRobot() {
        final MBChatMessage lastChatMessage = getLastChatMessageOrNull();
        return lastChatMessage != null && lastChatMessage.isRobot();
    }

    /**
     * Updates the conversation ID while ensuring we are not mistaking one Ad conversation for another.
     * @return true if the message data belongs to this conversation, false otherwise.
     */
    public boolean ownsMessageData(MessageData messageData) {
        // A locally created conversation matches by ad ID: with ad "A1", message data for ad "A1"
        // and conversation "C9" sets the ID to "C9" and returns true, while data for another ad
        // returns false.
        if (isLocallyCreated()) {
            if (messageData.getAdId().equals(mAdId)) {
                if (!messageData.getConversationId().equals(mConversationId)) {
                    // Passing null as the conversation leaves mLocallyCreated true, so later
                    // message data is still matched by ad ID.
                    updateConversationId(messageData.getConversationId(), null);
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Other conversations match on the raw field, so one whose ID was never set matches no
            // message data here.
            return messageData.getConversationId().equals(mConversationId);
        }
    }

    public void updateConversationId(String conversationId, Conversation conversation) {
        mConversationId = conversationId;
        if (conversation != null) {
            mLocallyCreated = false;
        }
    }

    /**
     * Sorts a copy by getSortByDate, oldest first, and writes it back into the given list;
     * Collections.sort is stable, so messages with equal dates keep their relative order.
     */
    public void sort(List<MBMessageInterface> passMessages) {
        if (passMessages == null || passMessages.size() == 0) {
            return;
        }

        List<MBMessageInterface> sortedList = new ArrayList<>(passMessages.size());
        sortedList.addAll(passMessages);


        Collections.sort(sortedList, (e1, e2) -> e1.getSortByDate().compareTo(e2.getSortByDate()));

        passMessages.clear();
        passMessages.addAll(sortedList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Conversation))
            return false;
        Conversation that = (Conversation) o;
        return getConversationId().equals(that.getConversationId());
    }

    @Override
    public int hashCode() {
        return getConversationId().hashCode();
    }

    @Override
    public String toString() {
        return "ConversationId: " + mConversationId;
    }

    @Override
    public int compareTo(Object object) {
        // Newest first, because the other conversation's date is compared to this one's: if this
        // ends at 10:00 and the other at 11:00, the result is positive and this one sorts after.
        if (object instanceof Conversation) {
            Conversation otherConversation = (Conversation) object;

            // order by date of last message, newest first
            if (getLastMessageOrNull() != null && otherConversation.getLastMessageOrNull() != null) {
                return otherConversation.getLastMessageOrNull().getSortByDate().compareTo(getLastMessageOrNull().getSortByDate());
            }
        }

        // Returns 0 when either side has no messages or the argument is not a Conversation.
        return 0;
    }
}
