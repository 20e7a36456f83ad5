/*
 * Holds everything needed to send one reply to an ad: the ad, the sender's name, email, phone and
 * message, a file name, a reply template with a flag for whether to use it, flags for sending a
 * copy and requiring name and phone, and a channel id. The nested builder collects these through
 * chained setters that each return the builder itself. build then passes the builder to the
 * private constructor, which copies every field into a final field. Any value the caller never
 * sets reaches the built object as null, or false for the flags.
 */
package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.ReplyTemplate;

/**
 * An immutable reply-to-ad payload. The constructor is private, so instances come only from
 * MelmeTecDataBuilder. Ad and ReplyTemplate are held by reference, so changes made to those
 * objects elsewhere show through here.
 */
public class MelmeTecData {

    private final Ad mAd;

    private final String mFileName;
    private final String mName;
    private final String mEmail;
    private final String mMessage;
    private final String mPhone;

    private final ReplyTemplate mTemplateData;

    /**
     * Set independently of mTemplateData, and nothing in this class checks that a template is
     * present when this flag is true.
     */
    private final boolean mUseReplyTemplate;
    private final boolean mSendCopy;
    private final boolean mNamePhoneRequired;

    private final String mChannelId;

    public Ad getAd() {
        return mAd;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public ReplyTemplate getTemplateData() {
        return mTemplateData;
    }

    public boolean isNamePhoneRequired() {
        return mNamePhoneRequired;
    }

    public boolean shouldSendCopy() {
        return mSendCopy;
    }

    public boolean shouldUseReplyTemplate() {
        return mUseReplyTemplate;
    }

    /**
     * Copies the builder's current values field by field, so setter calls made on the builder
     * afterwards do not change this instance.
     */
    private MelmeTecData(MelmeTecDataBuilder b) {
        mAd = b.mAd;
        mFileName = b.mFileName;
        mName = b.mName;
        mEmail = b.mEmail;
        mMessage = b.mMessage;
        mPhone = b.mPhone;
        mTemplateData = b.mTemplateData;
        mUseReplyTemplate = b.mUseReplyTemplate;
        mSendCopy = b.mSendCopy;
        mNamePhoneRequired = b.mNamePhoneRequired;
        mChannelId = b.mChannelId;
    }

    /**
     * Holds mutable copies of every payload field; the flags default to false and the other fields
     * to null until their setter is called.
     */
    public static class MelmeTecDataBuilder {
        private Ad mAd;
        private String mFileName;
        private String mName;
        private String mEmail;
        private String mMessage;
        private String mPhone;
        private ReplyTemplate mTemplateData;
        private boolean mUseReplyTemplate;
        private boolean mSendCopy;
        private boolean mNamePhoneRequired;
        private String mChannelId;

        public MelmeTecDataBuilder ad(Ad ad) {
            this.mAd = ad;
            return this;
        }

        public MelmeTecDataBuilder channelId(String channelId) {
            this.mChannelId = channelId;
            return this;
        }

        public MelmeTecDataBuilder email(String email) {
            this.mEmail = email;
            return this;
        }

        public MelmeTecDataBuilder fileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        public MelmeTecDataBuilder message(String message) {
            this.mMessage = message;
            return this;
        }

        public MelmeTecDataBuilder name(String name) {
            this.mName = name;
            return this;
        }

        /**
         * The parameter is named nameRequired, but it sets the single flag that covers both name
         * and phone.
         */
        public MelmeTecDataBuilder namePhoneRequired(boolean nameRequired) {
            this.mNamePhoneRequired = nameRequired;
            return this;
        }

        public MelmeTecDataBuilder phone(String phone) {
            this.mPhone = phone;
            return this;
        }

        public MelmeTecDataBuilder sendCopy(boolean sendCopy) {
            this.mSendCopy = sendCopy;
            return this;
        }

        public MelmeTecDataBuilder templateData(ReplyTemplate templateData) {
            this.mTemplateData = templateData;
            return this;
        }

        public MelmeTecDataBuilder useReplyTemplate(boolean useTemplate) {
            this.mUseReplyTemplate = useTemplate;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's state at that moment, so one builder
         * can produce several payloads, with values changed between calls.
         */
        public MelmeTecData build() {
            return new MelmeTecData(this);
        }
    }
}
