/*
 * Represents a chat message that carries an image, adding an image URL, a local file path and an
 * upload status to the MBChatMessage fields. The copy constructor turns a plain chat message into
 * one, taking the URL from ChatImageHelper and marking the upload as done.
 */
package com.ebay.app.messageBox.models;

import com.ebay.app.common.utils.ImageUrlNormalizer;

import chatimage.ChatImageHelper;

public class MBChatImage extends MBChatMessage {

    public enum MBImageUploadStatus {
        UPLOADING,
        UPLOADED,
        FAILED
    }

    private MBImageUploadStatus mUploadStatus;

    private String mImageUrl;
    private String mLocalFilePath;

    public MBChatImage() {}

    /**
     * Copies the base fields; the local file path is kept only when the source is already an
     * MBChatImage. The extracted URL is stored as is, without the normalizing that setImageUrl
     * applies.
     */
    public MBChatImage(MBChatMessage message) {
        mId = message.mId;
        mSenderId = message.mSenderId;
        mMessage = message.mMessage;
        mSentDate = message.mSentDate;
        mStatus = message.mStatus;
        mMyMessage = message.mMyMessage;
        mIsRobot = message.mIsRobot;

        if (message instanceof MBChatImage) {
            mLocalFilePath = ((MBChatImage) message).getLocalFilePath();
        }

        mImageUrl = ChatImageHelper.INSTANCE.extractImageUrl(message);
        mUploadStatus = MBImageUploadStatus.UPLOADED;
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.CHAT_IMAGE;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(final String mExtractedImageUrl) {
        if (mExtractedImageUrl != null) {
            ImageUrlNormalizer imageUrlNormalizer = new ImageUrlNormalizer(mExtractedImageUrl);
            mImageUrl = imageUrlNormalizer.normalize();
        } else {
            mImageUrl = null;
        }
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    public MBImageUploadStatus getUploadStatus() {
        return mUploadStatus;
    }

    public void setImageUploadStatus(MBImageUploadStatus uploadStatus) {
        mUploadStatus = uploadStatus;
    }
}
