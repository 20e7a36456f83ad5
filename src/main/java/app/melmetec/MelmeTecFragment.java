/*
 * Presents a form for replying to an ad by name, email, message and phone, validates it and passes
 * the values to ReplyToAdSender, then handles the outcome through listener callbacks. onCreateView
 * reads the ad and an optional template key from the arguments. With a non-empty key the form
 * stays hidden until onResume asks ReplyToAdManager for the template and onTemplateReceived binds
 * it; without one the fields show at once, pre-filled with the saved name and email. Manager,
 * sender and profile listeners live from onResume to onPause, and the EventBus subscription that
 * fills the message from SenderInfo lives from onStart to onStop. onSendCompleted rebinds the form
 * to a built-in template whose name, email and message are required.
 */
package app.melmetec;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.login.LoginManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.repositories.Repository;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.SimpleTextWatcher;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper;
import com.ebay.app.contactPoster.models.raw.MelmeTecData;
import com.ebay.app.contactPoster.views.ContactPosterQuickRepliesView;
import com.ebay.app.contactPoster.widgets.FeedbackLoopView;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.userAccount.models.MelmeTecResponse;
import com.ebay.app.userAccount.models.UserProfile;

import app.ads.api.ApiError;

import app.config2.LegalTextProvider;

import app.analytics.AnalyticsHelper;

import app.config4.AppConfig;

import app.search5.ConfigLimits;

import util.Logger;
import util.StringUtils;

import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import replyservice.ReplyToAdManager;
import replyservice.ReplyToAdSender;

import replyevents.ReplyRequestEvent;
import replyevents.SenderInfo;

/**
 * Displays a form to send a reply to an ad
 */
public class MelmeTecFragment extends BaseFragment
        implements BaseDialogFragment.ClickCallback,
        BaseDialogFragment.ViewResultCallback,
        ReplyToAdSender.EventBusListener,
        ReplyToAdManager.MelmeTecListener {

    private static final String TAG = MelmeTecFragment.class.getSimpleName();

    /**
     * Read from the "ad" argument in onCreateView and expected non-null afterwards, since
     * onCreateView, onResume, sendReply and applyTemplate call its methods directly.
     */
    private Ad ad;

    /**
     * Value of the "ReplyTemplate" argument; a non-empty key puts the fragment into template mode.
     */
    private String replyTemplateKey;
    private boolean useTemplate;

    /**
     * Set only in onReplySent, so trackCancelIfNotSent reports a cancel only when no reply
     * succeeded.
     */
    private boolean emailSent;

    protected MaterialEditText emailInput;
    protected MaterialEditText nameInput;
    private MaterialEditText messageInput;
    protected MaterialEditText phoneInput;

    /**
     * Null until applyTemplate runs; in template mode validateForm returns false while it is null,
     * so nothing is sent before the template arrives. After binding it holds the mapper's copy,
     * not the instance passed in.
     */
    private ReplyTemplate replyTemplate;

    /**
     * Computed once in onCreateView. It controls phone visibility outside template mode and the
     * non-template phone check, and is sent as namePhoneRequired.
     */
    private boolean phoneRequired;

    /**
     * Last SenderInfo received over EventBus; used only for the analytics labels on a successful
     * send.
     */
    private SenderInfo senderInfo;

    private TextView disclaimerView;

    private View rootView;

    private ContactPosterQuickRepliesView quickRepliesView;

    /**
     * Registered in onResume and removed in onPause; loading and error notifications are ignored.
     */
    private Repository.RepositoryListenerAdapter<UserProfile> userProfileListener = new Repository.RepositoryListenerAdapter<UserProfile>() {
        @Override
        public void onLoadError(String s, ApiError apiError) {
        }

        @Override
        public void onLoading(String s) {
        }

        @Override
        public void onLoaded(String profileUserId, UserProfile userProfile) {
            // The repository reports profiles for any user, so only the ad poster's profile
            // refreshes the title that getActionBarTitle builds from it.
            if ((ad != null) && StringUtils.safeEquals(profileUserId, ad.getUserId())) {
                updateActionBarTitle();
            }
        }
    };

    /**
     * re-validates the form while the user edits it after a failed send attempt
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Reruns the whole validateForm on each edit, so every field's error is recomputed;
            // the boolean result is discarded here.
            MelmeTecFragment.this.validateForm();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.reply_ad, container, false);

        Bundle args = getArguments();
        ad = args.getParcelable("ad");
        // Must follow reading the ad, because the category check calls ad.getCategoryId() and
        // ad.isDealerAd().
        phoneRequired = isPhoneRequiredForCategory();
        replyTemplateKey = args.getString("ReplyTemplate");

        emailInput = (MaterialEditText)rootView.findViewById(R.id.email);
        nameInput = (MaterialEditText)rootView.findViewById(R.id.name);
        messageInput = (MaterialEditText)rootView.findViewById(R.id.your_message);
        phoneInput = (MaterialEditText)rootView.findViewById(R.id.phone);

        quickRepliesView = (ContactPosterQuickRepliesView) rootView.findViewById(R.id.quick_replies_view);
        // Depends on ad, so it must come after the arguments are read.
        quickRepliesView.setShowQuickReplies(shouldShowQuickReplies());
        quickRepliesView.setupQuickReplyMessages(ad.getId());

        disclaimerView = (TextView)rootView.findViewById(R.id.dynamicContactPosterDisclaimer);
        setupDisclaimer();

        // Hides quick replies once the message has text and shows them again when it is cleared.
        messageInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                MelmeTecFragment.this.updateQuickReplies();
            }
        });

        // Caps the name at the configured maximum length.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(ConfigLimits.getInstance().getMaxNameLength());
        InputFilter[] maxLengthFilter = new InputFilter[]{lengthFilter};
        nameInput.setFilters(maxLengthFilter);

        // The begin-contact event is sent only when the caller supplied a category under this key.
        if (getArguments().containsKey("ContactUserBeginCategory")) {
            trackBeginContact(getArguments().getString("ContactUserBeginCategory"));
        }

        createTracker()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .trackPageView("R2SEmail");

        emailSent = false;

        useTemplate = replyTemplateKey != null && replyTemplateKey.length() != 0;

        if (useTemplate) {
            // Hidden until applyTemplate binds the template and makes it visible, so unconfigured
            // fields are never shown.
            rootView.setVisibility(View.GONE);
        }
        else {
            // The phone field appears only when the category requires it; template mode decides
            // visibility per option instead.
            phoneInput.setVisibility(phoneRequired ? View.VISIBLE : View.GONE);
            restoreSavedFields();
        }

        // Posted before onStart registers this fragment, so this fragment does not receive its own
        // event.
        EventBus.getDefault().post(new ReplyRequestEvent(ad));

        return rootView;
    }

    /**
     * Protected so a subclass can supply another builder; each tracking call starts from a fresh
     * builder.
     */
    protected AnalyticsBuilder createTracker() {
        return new AnalyticsBuilder();
    }

    /**
     * False only when the ad is a dealer ad and chat contact is enabled.
     */
    private boolean isEmailAvailable(Ad ad) {
        return !(ad.isDealerAd() && this.ad.isContactMethodEnabled(Ad.ContactMethod.CHAT));
    }

    /**
     * Uses the last tracked page view as the page name, so the event is tied to the screen that
     * opened this form.
     */
    private void trackBeginContact(String categoryTrackName) {
        createTracker()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setCategoryName(categoryTrackName)
                .setPageName(AnalyticsTracker.getInstance().getLastPageView())
                .trackEvent("R2SEmailBegin");
    }

    /**
     * Does nothing if the layout lacks the view. Dealer ads get the dealer disclaimer, and
     * LinkMovementMethod makes links in the spannable text clickable.
     */
    private void setupDisclaimer() {
        if (disclaimerView != null) {
            disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
            if (getCurrentAd() != null && getCurrentAd().isDealerAd()) {
                disclaimerView.setText(LegalTextProvider.getInstance().getDealerDisclaimer(), TextView.BufferType.SPANNABLE);
            }
            else {
                disclaimerView.setText(LegalTextProvider.getInstance().getDisclaimer(), TextView.BufferType.SPANNABLE);
            }
            disclaimerView.setVisibility(View.VISIBLE);
            disclaimerView.setLinkTextColor(getColor(R.color.accentSecondary));
        }
    }

    protected String getEmailInput() {
        return emailInput.getText().toString();
    }

    /**
     * Places the caret after the text; message must be non-null because its length is read.
     */
    protected void setMessageText(String message) {
        Logger.debug(TAG, "setMessage: " + message);
        messageInput.setText(message);
        messageInput.requestFocus();
        messageInput.setSelection(message.length());
    }

    /**
     * True only for non-dealer ads for which isEmailAvailable also holds.
     */
    protected boolean shouldShowQuickReplies() {
        return ad != null && !ad.isDealerAd() && isEmailAvailable(ad);
    }

    /**
     * Quick replies stay visible only while the message is empty, which updateVisibility then
     * decides; any text hides them.
     */
    private void updateQuickReplies() {
        if (TextUtils.isEmpty(messageInput.getText()))
            quickRepliesView.updateVisibility();
         else
            quickRepliesView.hide();
    }

    protected void showSuccessMessage() {
        showSuccessDialog(getString(R.string.MessageSent));
    }

    /**
     * When feedback is eligible the dialog uses the feedback layout and carries an action and
     * category bundle that onViewResult reads back. Listeners are given as this class, so button
     * presses return through onClick and the custom view through onViewResult, both keyed by
     * "successDialog".
     */
    protected void showSuccessDialog(String message) {
        ClassifiedsAlertDialog dialog;

        if (FeedbackLoopView.Eligibility.shouldShow(getActivity())) {
            Bundle arguments = new Bundle();
            arguments.putString("action", "ContactPosterSuccessMailSurvey");
            arguments.putString("category", "R2SEmail");
            dialog = new ClassifiedsAlertDialog.DialogBuilder("successDialog")
                    .setTitle(message)
                    .setPositiveButton(getResources().getString(R.string.OK))
                    .setPositiveListener(getClass())
                    .setCustomLayout(R.layout.feedback_loop_dialog)
                    .setCustomLayoutListener(getClass())
                    .setCallbackObject(arguments)
                    .build();
        }
        else
        {
            dialog = new ClassifiedsAlertDialog.DialogBuilder("successDialog")
                    .setTitle(message)
                    .setPositiveButton(getResources().getString(R.string.OK))
                    .setPositiveListener(getClass())
                    .build();

        }
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * In template mode only the fields the template defines are checked, each using the template's
     * own required flag. Otherwise all four are checked, with phone depending on phoneRequired.
     * Every check runs before the results are combined, so all field errors appear together; for
     * example, an empty name and a malformed email both get errors and the result is false.
     */
    private boolean validateForm() {
        boolean isNameValid;
        boolean isPhoneValid;
        boolean isMessageValid;
        boolean isEmailValid;
        boolean isValid = true;
        if (useTemplate) {
            if (replyTemplate == null) {
                return false;
            }
            else {
                // use reply template for available fields
                MetaDataOption nameOption = replyTemplate.getUsername();
                MetaDataOption emailOption = replyTemplate.getReplyFromEmail();
                MetaDataOption messageOption = replyTemplate.getReplyMessage();
                MetaDataOption phoneOption = replyTemplate.getPhone();

                if (nameOption != null) {
                    // Fails only when the template marks the name required and the field is empty.
                    isNameValid = !(nameOption.isRequired() && nameInput.getText().length() <= 0);
                    if (!isNameValid) {
                        showFieldError(nameInput, getResources().getString(R.string.Required));
                    }
                    isValid = isNameValid;
                }
                if (emailOption != null) {
                    // Non-short-circuit & makes each later check run and show its error even after
                    // an earlier failure.
                    isValid = validateEmailField(emailOption.isRequired()) & isValid;
                }
                if (messageOption != null) {
                    isValid = validateMessageField(messageOption.isRequired()) & isValid;
                }
                if (phoneOption != null) {
                    isValid = validatePhoneField(phoneOption.isRequired()) & isValid;
                }
            }
        }
        else {
            // validate all fields
            isNameValid = validateNameField();
            // Each check is stored first, so all of them run and show errors before the &&
            // combines them.
            isPhoneValid = validatePhoneField(phoneRequired);
            isMessageValid = validateMessageField(true);
            isEmailValid = validateEmailField(true);
            isValid = isMessageValid && isNameValid && isPhoneValid && isEmailValid;
        }

        return isValid;
    }

    private boolean validateNameField() {
        boolean isNameValid = nameInput.getText().length() > 0;
        if (!isNameValid) {
            showFieldError(nameInput, getResources().getString(R.string.Required));
        }
        return isNameValid;
    }

    /**
     * An unrequired phone is always valid, even with text in it. A required phone must be
     * non-empty and pass the isValidEmail helper below. Text that fails gets Invalid, an empty
     * field gets Required.
     */
    private boolean validatePhoneField(boolean phoneRequired) {
        boolean isPhoneValid = true;
        if (phoneRequired) {
            if (phoneInput.getText().length() <= 0 || !isValidEmail(phoneInput.getText().toString())) {
                isPhoneValid = false;
            }
        }
        if (!isPhoneValid) {
            if (phoneInput.getText().length() > 0) {
                showFieldError(phoneInput, getResources().getString(R.string.Invalid));
            }
            else {
                showFieldError(phoneInput, getResources().getString(R.string.Required));
            }
        }
        return isPhoneValid;
    }

    /**
     * Trims before measuring, so a required message of only spaces counts as empty.
     */
    private boolean validateMessageField(boolean messageRequired) {
        boolean isMessageValid = true;
        if (messageRequired) {
            if (messageInput.getText().toString().trim().length() <= 0) {
                isMessageValid = false;
            }
        }
        if (!isMessageValid) {
            showFieldError(messageInput, getResources().getString(R.string.Required));
        }
        return isMessageValid;
    }

    /**
     * The email is trimmed first. If it is not required the field passes without a format check.
     * If it is required, an empty value shows Required and non-empty text that AppFormatUtils
     * rejects shows Invalid.
     */
    private boolean validateEmailField(boolean emailRequired) {
        String email = getEmailInput();
        email = email.trim();
        boolean isEmailValid = !emailRequired || AppFormatUtils.isValidEmail(email);
        if (!isEmailValid) {
            if (TextUtils.isEmpty(email)) {
                showFieldError(emailInput,
                        getResources().getString(R.string.Required));
            }
            else {
                showFieldError(emailInput,
                        getResources().getString(R.string.Invalid));
            }
        }
        return isEmailValid;
    }

    /**
     * Hides inputs whose option is absent. A present option shows the input and uses its localized
     * label as the hint when non-empty, otherwise the layout hint stays.
     */
    protected void bindTemplateOption(MetaDataOption option, EditText input) {
        if (option != null) {
            input.setVisibility(View.VISIBLE);
            String name = option.localizedLabel;
            if (name != null && !"".equals(name)) {
                input.setHint(name);
            }
        }
        else {
            input.setVisibility(View.GONE);
        }
    }

    /**
     * Snapshots every input's current text, including hidden ones, together with the template and
     * flags. The outcome comes back through onReplySent, onEmailError and onSendCompleted, so the
     * listeners registered in onResume must be in place.
     */
    public void sendReply() {
        MelmeTecData melmeTecData = new MelmeTecData.MelmeTecDataBuilder()
                .ad(ad)
                .name(nameInput.getText().toString())
                .email(getEmailInput())
                .message(messageInput.getText().toString())
                .phone(phoneInput.getText().toString())
                .useReplyTemplate(useTemplate)
                .templateData(replyTemplate)
                .sendCopy(false)
                .namePhoneRequired(phoneRequired)
                .channelId(ad.getChannelId())
                .build();

        ReplyToAdSender.getInstance().send(melmeTecData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult fragment");
        // Only request code 10 with RESULT_OK shows the blocking progress bar; all results still
        // reach the superclass.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            showBlockingProgressBar();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(String dialogName, int controlId, Bundle arguments) {
        if ("successDialog".equals(dialogName)) {
            // Close the form
            if (controlId == DialogInterface.BUTTON_POSITIVE) {
                // As task root, finishAffinity closes this activity and those below it in the task
                // sharing its affinity; otherwise only this activity finishes and the previous
                // screen is shown.
                if (getActivity().isTaskRoot()) {
                    getActivity().finishAffinity();
                }
                else {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onViewResult(String dialogName, View dialogView, Bundle activityData) {
        // Feeds the feedback view the action and category stored by showSuccessDialog, plus the
        // ad's category, location and tracking ids.
        if (dialogName.equals("successDialog")) {
            FeedbackLoopView feedbackLoopView = (FeedbackLoopView) dialogView.findViewById(R.id.feedback_loop_view);

            feedbackLoopView.setGAData(activityData.getString("action"),
                    activityData.getString("category"),
                    ad.getCategoryId(),
                    ad.getLocationId(),
                    ad.getTrackingId());

            if (!FeedbackLoopView.Eligibility.shouldShow(getActivity())) {
                feedbackLoopView.showThankYou();
            }
        }
    }

    @Override
    public void onReplySent(MelmeTecResponse response) {
        // A logged-out sender's hashed email from the response is stored in the user preferences;
        // logged-in users skip this.
        if (!LoginManager.getInstance().isLoggedIn() && response != null && !TextUtils.isEmpty(response.getHashedUserEmailHex())) {
            LoginManager.getInstance().getUserPreferences().setHashedUserEmailHex(response.getHashedUserEmailHex());
        }

        hideBlockingProgressBar();
        createTracker()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setPageName("R2SEmail")
                .appendLabel(getSenderDisplayName())
                .appendLabel(getSenderEmail())
                .trackEvent("R2SEmailSuccess");

        // Set before the dialog is shown, so a cancel tracked after this point is suppressed.
        emailSent = true;

        showSuccessMessage();
    }

    @Override
    public void onSendCompleted(ApiError error) {
        hideBlockingProgressBar();

        // getResources needs the fragment to be attached, so a detached fragment skips rebinding.
        if (isAdded()) {
            applyDefaultTemplate();
        }
    }

    private void applyDefaultTemplate() {
        Resources resources = getResources();
        // Ad id, name, email and message are all marked required; the two trailing null options
        // bind no field, and inputs whose getter returns null are hidden by applyTemplate.
        ReplyTemplate template = new ReplyTemplate(
                new MetaDataOption("Ad ID", "LONG", "required"),
                new MetaDataOption(resources.getString(R.string.yourNameRequired), "STRING", "required"),
                new MetaDataOption(resources.getString(R.string.emailRequired), "STRING", "required"),
                new MetaDataOption(resources.getString(R.string.YourMessageToAdPoster), "STRING", "required"),
                null, null);

        applyTemplate(template);
    }

    @Override
    public void onEmailError(ApiError error, String source) {
        error.getMessage();

        hideBlockingProgressBar();

        // Only errors tagged "EmailCallback" are tracked as failures, but every error hides the
        // progress bar.
        if ("EmailCallback".equals(source)) {
            createTracker()
                    .setPageName("R2SEmail")
                    .setAdDetails(ad != null ? ad.toAdDetails() : null)
                    .appendLabel(AnalyticsHelper.getErrorLabel(error))
                    .trackEvent("R2SEmailFail");
        }

        if(isAdded()) {
            // Network failures get a snackbar, which requires the host to be an AppBaseActivity;
            // other errors open an error dialog.
            if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                ((AppBaseActivity) getActivity()).showNoNetworkSnackBar();
            }
            else {
                showErrorDialog(error, null, null, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added before the template and profile loads start, so their callbacks have
        // somewhere to land.
        ReplyToAdManager.getInstance().addListener(this);
        ReplyToAdSender.getInstance().addListener(this);
        UserProfileRepository.getInstance().addListener(userProfileListener);

        if (useTemplate) {
            // Stays until onTemplateReceived, onSendCompleted, onEmailError or the network dialog
            // callback hides it.
            showBlockingProgressBar();
            String channelId = ad.getChannelId();
            ReplyToAdManager.getInstance().loadTemplate(replyTemplateKey, channelId);
        }

        // The loaded profile reaches userProfileListener, which refreshes the title.
        UserProfileRepository.getInstance().loadForAd(ad);
    }

    @Override
    public void onPause() {
        super.onPause();
        ReplyToAdManager.getInstance().removeListener(this);
        ReplyToAdSender.getInstance().removeListener(this);
        UserProfileRepository.getInstance().removeListener(userProfileListener);

        // dismiss keyboard when the fragment is no longer visible
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public String getActionBarTitle() {
        UserProfile userProfile = (ad != null)
                ? UserProfileRepository.getInstance().getProfile(ad.getUserId())
                : null;

        // A non-empty display name gives a personalised "email user" title; otherwise the generic
        // title is used.
        if (userProfile != null && !StringUtils.isEmpty(userProfile.getDisplayName(ad))) {
            return getString(R.string.EmailUser, userProfile.getDisplayName(ad));
        }
        else {
            return getString(R.string.Email);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.send_email_reply_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.email_reply_send_button:
                // A failed check attaches the re-validating watchers, so errors update as the user
                // corrects the fields; the item is consumed either way.
                if (validateForm()) {
                    sendReply();
                }
                else {
                    refreshTextWatchers();
                }
                return true;
        }

        return false;
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle args) {
        // Only hides the progress bar; no retry is started here.
        hideBlockingProgressBar();
    }

    public void trackCancelIfNotSent() {
        if (!emailSent) {
            createTracker()
                    .setPageName("R2SEmail")
                    .setAdDetails(ad != null ? ad.toAdDetails() : null)
                    .trackEvent("R2SEmailCancel");
        }
    }

    /**
     * Removing before adding keeps repeated failed sends from stacking watchers, so each edit
     * validates once.
     */
    private void refreshTextWatchers() {
        emailInput.removeTextChangedListener(textWatcher);
        nameInput.removeTextChangedListener(textWatcher);
        messageInput.removeTextChangedListener(textWatcher);
        phoneInput.removeTextChangedListener(textWatcher);
        emailInput.addTextChangedListener(textWatcher);
        nameInput.addTextChangedListener(textWatcher);
        messageInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
    }

    public Ad getCurrentAd() {
        return ad;
    }

    /**
     * This event is sent when template is loaded and the
     * data are ready to populate views
     *
     * @param replyTemplate the loaded reply template
     */
    @Override
    public void onTemplateReceived(ReplyTemplate replyTemplate) {
        applyTemplate(replyTemplate);
        hideBlockingProgressBar();
    }

    private void applyTemplate(ReplyTemplate replyTemplate) {
        // Stored first so the ad id and option lookups below use this template.
        this.replyTemplate = replyTemplate;
        MetaDataOption adNumberIdOption = replyTemplate.getAdId();
        if (adNumberIdOption != null) {
            // Writes this ad's id into the template's ad-id option before the copy below.
            adNumberIdOption.stringValue = ad.getId();
        }
        MetaDataOption nameOption = replyTemplate.getUsername();
        MetaDataOption emailOption = replyTemplate.getReplyFromEmail();
        MetaDataOption messageOption = replyTemplate.getReplyMessage();
        MetaDataOption phoneOption = replyTemplate.getPhone();

        bindTemplateOption(nameOption, nameInput);
        bindTemplateOption(emailOption, emailInput);
        bindTemplateOption(messageOption, messageInput);
        bindTemplateOption(phoneOption, phoneInput);

        // Views are bound from the incoming template, then the field is replaced by the mapper's
        // copy, which sendReply and validateForm use.
        this.replyTemplate = new CapiReplyTemplateMapper().copyTemplateAndRemoveAttachmentTag(this.replyTemplate);

        // Runs after binding so saved name and email fill the visible fields, then the form is
        // shown.
        restoreSavedFields();

        rootView.setVisibility(View.VISIBLE);
    }

    private void restoreSavedFields() {
        // Only non-empty saved values are written, so empty preferences leave the current text;
        // both getters must return non-null.
        String email = LoginManager.getInstance().getUserPreferences().getSavedEmail();
        String name = LoginManager.getInstance().getUserPreferences().getSavedName();
        if (email.length() > 0) {
            emailInput.setText(email);
        }
        if (name.length() > 0) {
            nameInput.setText(name);
        }
    }

    /**
     * Delivered on the main thread only between onStart and onStop; it fills the message and keeps
     * the info for success analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SenderInfo senderInfo) {
        setMessageText(senderInfo.getMessage());
        this.senderInfo = senderInfo;
    }

    private String getSenderEmail() {
        // An empty label is used when no SenderInfo arrived.
        return (senderInfo != null) ? AnalyticsHelper.getEmailLabel(senderInfo.getEmail()) : "";
    }

    private String getSenderDisplayName() {
        return (senderInfo != null) ? AnalyticsHelper.getNameLabel(senderInfo.getName(), senderInfo.getMessage()) : "";
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring registration after super.onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private boolean isValidEmail(String email) {
        return AppConfig.getInstance().isValidPhone(email);
    }

    /**
     * True only for dealer ads whose category id is in AppConfig's getRecentSearches collection;
     * protected so subclasses can override it.
     */
    protected boolean isPhoneRequiredForCategory() {
        return AppConfig.getInstance().getRecentSearches().contains(ad.getCategoryId()) && ad.isDealerAd();
    }

    private void showFieldError(EditText editText, String errorText) {
        editText.setError(errorText);
    }
}
