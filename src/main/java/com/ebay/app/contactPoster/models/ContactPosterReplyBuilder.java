/*
 * Collects the details of a reply to an ad and turns them into one of two XML request objects: a
 * conversation message, or a reply email. In the email, a reply template, when set, takes the
 * place of the individual setters. The setters return the builder so calls can be chained before a
 * build method.
 */
package com.ebay.app.contactPoster.models;

import app.config4.AppConfig;

public class ContactPosterReplyBuilder {

    private String mEmailAddress;
    private String mMessageBody;
    private String mName;
    private String mPhone;
    private String mConversationId;
    private String mAdId;
    private ReplyTemplate mTemplate;
    /**
     * When false the email carries no reply-form element at all.
     */
    private boolean mSendCopy = false;

    public ContactPosterReplyBuilder(String mAdId) {
        this.mAdId = mAdId;
    }

    /**
     * build CAPI Object for RawMelmeTecConversation Schema
     */
    public RawMelmeTecConversation buildMelmeTecConversation() {
        RawMelmeTecConversation melmeTecConversation = new RawMelmeTecConversation();
        melmeTecConversation.adId = mAdId;
        melmeTecConversation.email = mEmailAddress;
        melmeTecConversation.phone = mPhone;
        melmeTecConversation.username = mName;
        melmeTecConversation.message = mMessageBody;
        melmeTecConversation.conversationId = mConversationId;
        // Every conversation built here is addressed to the ad owner. The Direction object comes
        // from the field's initializer, so assigning its value is safe.
        melmeTecConversation.direction.value = "TO_OWNER";

        return melmeTecConversation;
    }

    /**
     * build CAPI Object for RawMelmeTecEmail Schema
     */
    public RawMelmeTecEmail buildReplyToEmail() {
        RawMelmeTecEmail melmeTecEmailBean = new RawMelmeTecEmail();
        // The locale attribute is set only when the config has one.
        if (AppConfig.getInstance().getLocaleTag() != null) {
            melmeTecEmailBean.locale = AppConfig.getInstance().getLocaleTag();
        }
        // The ad id fills the id attribute in both paths.
        melmeTecEmailBean.id = mAdId;

        // With a template, the builder's own name, phone, email, message and copy flag are
        // ignored; ad-id then comes only from the template and stays null if the template has
        // none.
        if (mTemplate != null) {
            return getKeysFromTemplate(melmeTecEmailBean);
        }

        melmeTecEmailBean.adId = mAdId;

        if (mName != null) {
            melmeTecEmailBean.name = mName;
        }
        if (mPhone != null) {
            melmeTecEmailBean.phone = mPhone;
        }
        melmeTecEmailBean.emailAddress = mEmailAddress;
        melmeTecEmailBean.message = mMessageBody;
        // The form is created only for a copy request, e.g. setSendCopy(true) writes reply-form
        // with copy-me true.
        if (mSendCopy) {
            melmeTecEmailBean.form = new RawMelmeTecEmail.Form();
            melmeTecEmailBean.form.copyMe = mSendCopy;
        }

        return melmeTecEmailBean;
    }


    /**
     * fill the RawMelmeTecEmail fields from the reply template
     */
    private RawMelmeTecEmail getKeysFromTemplate(RawMelmeTecEmail melmeTecEmailBean) {

        // Each element is copied only when the template has it, through the option's stringValue;
        // fields the template lacks stay null and are left out.
        if (mTemplate.getAdId() != null) {
            melmeTecEmailBean.adId = mTemplate.getAdId().stringValue;
        }

        if (mTemplate.getReplyFromEmail() != null) {
            melmeTecEmailBean.emailAddress = mTemplate.getReplyFromEmail().stringValue;
        }
        if (mTemplate.getPhone() != null) {
            melmeTecEmailBean.phone = mTemplate.getPhone().stringValue;
        }
        if (mTemplate.getUsername() != null) {
            melmeTecEmailBean.name = mTemplate.getUsername().stringValue;
        }
        if (mTemplate.getReplyMessage() != null) {
            melmeTecEmailBean.message = mTemplate.getReplyMessage().stringValue;
        }

        return melmeTecEmailBean;
    }


    public ContactPosterReplyBuilder setEmailAddress(String mEmailAddress) {
        this.mEmailAddress = mEmailAddress;
        return this;
    }


    public ContactPosterReplyBuilder setMessageBody(String mMessageBody) {
        this.mMessageBody = mMessageBody;
        return this;
    }


    public ContactPosterReplyBuilder setName(String mName) {
        this.mName = mName;
        return this;
    }

    public ContactPosterReplyBuilder setPhone(String mPhone) {
        this.mPhone = mPhone;
        return this;
    }

    public ContactPosterReplyBuilder setSendCopy(boolean mSendCopy) {
        this.mSendCopy = mSendCopy;
        return this;
    }


    public ContactPosterReplyBuilder setConversationId(String mConversationId) {
        this.mConversationId = mConversationId;
        return this;
    }

    public ContactPosterReplyBuilder setTemplate(ReplyTemplate mTemplate) {
        this.mTemplate = mTemplate;
        return this;
    }

}
