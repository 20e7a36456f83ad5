/*
 * Runs the post-ad and edit-ad form. The first setup pass picks one flow: editing an existing ad,
 * a category shortcut, resuming a draft, or creating a new ad. Category post metadata then loads
 * on an RxJava io thread and is applied on the main thread, which enables the details spoke, price
 * and photo views. When categoryLoaded is set and every ValidatableView in the hierarchy reports
 * valid, isPostReady passes and a posting-fee check runs; the post button submits only after that
 * check has happened. PostAdEvents streams, EventBus main-thread subscriptions, dialog callbacks
 * and permission callbacks all change the same postingAd and flag fields, so lifecycle order
 * matters.
 */
package com.ebay.app.postAd.fragments

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import appevents.ReturnedEvent
import carcategory.CarCategoryChecker
import carinfo.CarInfo
import carreport.CarReportPreferences
import carvaluation.CarValuationTracker
import categorydata.CategoryPostMetadataRepository
import categorydata.CategoryUtils
import com.ebay.app.R
import com.ebay.app.car.valuation.input.view.CarAdHelper
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.UserRepository
import com.ebay.app.common.utils.AppHelper
import com.ebay.app.common.utils.DialogHelper
import com.ebay.app.common.utils.DraftUtils
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.ImageUploader
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.quaveRia.FeatureConstants.SellingPoint
import com.ebay.app.quaveRia.models.PurchasableFeature
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.navigation.Navigator
import com.ebay.app.permissions.PermissionHelper
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.postAd.activities.PostInProgressActivity
import com.ebay.app.postAd.activities.PostSuperActivity
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.events.CategoryLoadedEvent
import com.ebay.app.postAd.events.DraftSelectedEvent
import com.ebay.app.postAd.events.GenderSelectedEvent
import com.ebay.app.postAd.events.PictureAddedEvent
import com.ebay.app.postAd.events.PostAdEvents
import com.ebay.app.postAd.events.PostAdSetupEvent
import com.ebay.app.postAd.events.PostingFeeEvent
import com.ebay.app.postAd.events.ScheduleSetupEvent
import com.ebay.app.postAd.events.TitleChangedEvent
import com.ebay.app.postAd.events.UploadLimitEvent
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModel
import com.ebay.app.postAd.transmission.PostAdTracker
import com.ebay.app.postAd.views.ContactNameAndLocationView
import com.ebay.app.postAd.views.DetailsSpokeLabelView
import com.ebay.app.postAd.views.PhoneContactHubViewAu
import com.ebay.app.postAd.views.PostAdBottomButtonBar
import com.ebay.app.postAd.views.PostAdCategoryView
import com.ebay.app.postAd.views.PostAdDescriptionView
import com.ebay.app.postAd.views.PostAdPhotoPreview
import com.ebay.app.postAd.views.PostAdTitleView
import com.ebay.app.postAd.views.PricePropertyView
import com.ebay.app.postAd.views.ValidatableView
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.core.rx.RxFactory
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.car.backgroundreport.R as BackgroundReportR
import databinding.DetailsBinding
import databinding.PostAdBinding
import databinding.PriceBinding
import drafts.DraftAdRepository
import draftsession.DraftSession
import fees.PostingFeeChecker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.text.Regex
import listingtype.ActiveListingTypeInflater
import locations.LocationRepository
import observers.BackgroundReportObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import postadhelpers.BackgroundReportUtils
import postadhelpers.DefaultDescriptionBuilder
import postadhelpers.DescriptionValidator
import postadhelpers.ErrorHandler
import postadhelpers.PostAdValidator
import session.AddressPreferences
import session.SessionManager
import strings.StringUtils
import tracking.PostAdTracking

/**
 * Draft-dialog choices, permission results and posting-fee results all come back through the
 * listener interfaces implemented here. The fragment registers itself with PermissionsChecker in
 * onStart and passes itself to PostingFeeChecker.
 */
class PostAdFragment : PostAdBaseFragment(), PostAdHost, PostAdDraftSelectionDialog.DraftSelectionListener,
    PermissionsChecker.PermissionListener, PostingFeeChecker.PostAdFragmentListener {

    /**
     * Assigned in onCreate from the "PostAdPrefs" file, which is the same file
     * savePurchaseItemOrder writes. Because it is lateinit, reading it before onCreate throws.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var categoryProgressBar: ProgressBar? = null
    private var permissionHelper: PermissionHelper? = null
    private var scrollArea: NestedScrollView? = null
    private var photoPreview: PostAdPhotoPreview? = null
    private var rootView: View? = null
    private var isDraftAd = false
    private var categoryLoading = false
    private var categoryLoaded = false
    private var scrollPosition = 0
    private var titleView: PostAdTitleView? = null
    private var descriptionView: PostAdDescriptionView? = null
    private var detailsHubView: View? = null
    private var categoryInvalid = false // set when the first invalid view is the category view
    /**
     * Set when the user asks for an image. onPermissionResult uses it to choose between opening
     * the image screen and handling a share intent, then clears it.
     */
    private var pendingImagePicker = false

    // Tracking events that are sent only once
    @Volatile private var postAdBeginSent = false
    @Volatile private var titleFormSent = false
    @Volatile private var descriptionFormSent = false

    /**
     * Set by onActivityResult when the preview screen (request code 19) returns RESULT_OK.
     * onResume consumes it and submits the ad straight away.
     */
    private var returnedFromPreview = false
    /**
     * Set when a title event brings a category id different from selectedCategory while no post
     * API error is showing. applyCategoryMetadata reads it to auto-open the details spoke and then
     * resets it. It is kept across recreation in saved state.
     */
    private var showMoreDetails = false
    /**
     * Set by addPicture when the ad already holds the configured maximum, and reset at the start
     * of every uploadPictures batch. The UploadLimitEvent handler reads it to decide whether to
     * show the limit toast.
     */
    private var pictureLimitReached = false
    private var contactNameAndLocationView: ContactNameAndLocationView? = null
    private var phoneContactView: PhoneContactHubViewAu? = null

    // Posting Fee
    private var feeTextView: TextView? = null
    /**
     * Gate for the post and preview buttons. checkForPostingFee sets it on entry, even when no
     * request goes out because the identifier is empty. onResume sets it for edits of non-payable
     * ads.
     */
    private var haveCheckedForFees = false
    /**
     * Last fee reported by PostingFeeChecker, or null after onFeeCleared. publishPostingFee
     * replays it when the fee inputs are unchanged, and saveAndSubmit posts it as a sticky event.
     */
    private var postingFeeFeature: PurchasableFeature? = null

    /**
     * Set on setup passes after the first one. The next metadata application then consumes it
     * instead of auto-scrolling to the description.
     */
    private var pendingRefresh = false
    /**
     * Only saved and restored here; no shown logic reads it.
     */
    private var draftAdSelectionCompleted = false
    /**
     * The four inputs of the last fee request. When all four match the current ad,
     * checkForPostingFee reuses postingFeeFeature instead of asking PostingFeeChecker again.
     */
    private var lastUserEmail: String? = null
    private var lastAttributes: List<AttributeData>? = null
    private var lastLocationId: String? = null
    private var lastCategoryId: String? = null
    /**
     * Decides whether the details hub is shown after metadata is applied.
     */
    private var hasAttributesForCategory = false
    private var binding: PostAdBinding? = null
    private var detailsBinding: DetailsBinding? = null
    private var priceBinding: PriceBinding? = null

    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance and
     * its event streams.
     */
    val viewModel: PostAdViewModel by activityViewModels()
    private val navigator: Navigator by inject()
    private val carCategoryChecker: CarCategoryChecker by inject()

    /**
     * True until the first scheduleSetup run picks a flow. After recreation the saved value is
     * used. It also limits the car-info load in populatePostAttributes to the first pass.
     */
    private var firstPass = true
    /**
     * Category id from the last TitleChangedEvent; an empty string means none is selected.
     */
    private var selectedCategory = ""
    /**
     * Reset to true on every resume and on ReturnedEvent. Choosing CREATE_NEW_AD sets it to false,
     * so images shared with the launching intent are not attached to the new ad.
     */
    private var handleShareIntent = true
    private val dialogHelper = DialogHelper()
    /**
     * Cleared, not disposed, in cancelSubscriptions, so the same container keeps accepting
     * subscriptions after a pause.
     */
    private var disposables = CompositeDisposable()

    /**
     * These non-null getters use !! and throw if read outside the window from onCreateView to
     * onDestroyView, when their backing fields are null.
     */
    private val postAdBinding: PostAdBinding
        get() = binding!!

    private val requiredDetailsBinding: DetailsBinding
        get() = detailsBinding!!

    private val postPriceBinding: PriceBinding
        get() = priceBinding!!

    private val contactView: ContactNameAndLocationView
        get() = contactNameAndLocationView!!

    private val feeText: TextView
        get() = feeTextView!!

    private val contentView: View
        get() = rootView!!

    /**
     * The details spoke comes from DetailsBinding, so it is usable only while detailsBinding is
     * set.
     */
    private val spokeLabel: DetailsSpokeLabelView
        get() = requiredDetailsBinding.postAdRequiredDetailsSpoke

    private val priceView: PricePropertyView
        get() = postPriceBinding.postPrice

    private val postEvents: PostAdEvents
        get() = viewModel.postAdEvents()

    /**
     * Another name for postEvents; uploadPictures passes it to each upload it creates.
     */
    private val eventHub: PostAdEvents
        get() = postEvents

    /**
     * Created on first use, because onDestroyView drops the helper together with the views.
     */
    private fun getOrCreatePermissionHelper(): PermissionHelper {
        var helper = permissionHelper
        if (helper == null) {
            helper = PermissionHelper()
            permissionHelper = helper
        }
        return helper
    }

    /**
     * One-shot flag: the "FreshStart" key is removed from the arguments bundle, so the ad is reset
     * at most once for that bundle even if setup runs again.
     */
    private fun consumeFreshStart(): Boolean {
        val args = arguments
        if (args != null && args.getBoolean("FreshStart", false)) {
            arguments?.remove("FreshStart")
            return true
        }
        return false
    }

    /**
     * Counts as denied only when the permission is not granted and no request for it is already
     * running, so a request in flight is not duplicated.
     */
    private fun isPermissionDenied(type: PermissionsChecker.PermissionType): Boolean {
        return !PermissionsChecker.getInstance().hasPermission(type) &&
            !PermissionsChecker.getInstance().isRequestInProgress(type)
    }

    /**
     * Runs only when the category metadata supports ad types. An empty ad type becomes "OFFERED"
     * and any existing value is kept.
     */
    private fun applyCarInfoDefaults() {
        if (metadata.isAdTypeSupported) {
            val ad = postingAd
            val adType = ad.adType
            ad.setAdType(if (StringUtils.isEmpty(adType)) "OFFERED" else adType)
        }
    }

    /**
     * The draft dialog is shown when a saved draft exists or the category shortcut is enabled,
     * since the dialog offers both choices.
     */
    private fun shouldShowDraftDialog(): Boolean {
        return DraftAdRepository.getInstance().hasDraft() ||
            PostAdConfig.getInstance().getCategoryShortcut().enabled()
    }

    /**
     * Fills location, address and contact fields, preferring values already on the ad over saved
     * preferences and session data. For example, an ad with an empty locationId takes the
     * StateUtils location, while an ad whose locationId is set keeps it. In both cases latitude
     * and longitude are read from the LocationRepository entry for the final id.
     */
    private fun setupDetails() {
        val ad = postingAd
        var locationId = StateUtils().getLocationId()
        val savedAddress = AddressPreferences().getAddress()
        val savedZipCode = AddressPreferences().getZipCode()
        val sessionEmail = SessionManager.getInstance().getUserEmail()
        val sessionPhoneNumber = SessionManager.getInstance().getUserDetails().getPhoneNumber()
        val adLocationId = ad.locationId
        val fullAddress = ad.fullAddress
        val addressZipCode = ad.addressZipCode
        val userEmail = ad.userEmail
        val phoneNumber = ad.phoneNumber
        ad.setFullAddress(if (!StringUtils.isEmpty(fullAddress)) fullAddress else savedAddress)
        ad.setAddressZipCode(if (!StringUtils.isEmpty(addressZipCode)) addressZipCode else savedZipCode)
        if (!StringUtils.isEmpty(adLocationId)) {
            locationId = adLocationId
        }
        ad.setLocationId(locationId)
        val location = LocationRepository.getInstance().get(locationId) as Location
        ad.setAddressLatitude(location.latitude.toString())
        ad.setAddressLongitude(location.longitude.toString())
        // The ad's own email is kept only if FormatUtils accepts it as valid; otherwise the
        // session email is used.
        ad.setUserEmail(if (FormatUtils.isValidEmail(userEmail)) userEmail else sessionEmail)
        ad.setPosterEmail(getPosterEmail())
        // Radius is the string "0" when exact location is on and "400" otherwise.
        ad.setRadius(if (StateUtils().isExactLocation()) "0" else "400")
        // The phone number is filled only when the feature is enabled, and a number already on the
        // ad wins over the session number.
        if (StateUtils().isPhoneNumberEnabled()) {
            ad.setPhoneNumber(if (!StringUtils.isEmpty(phoneNumber)) phoneNumber else sessionPhoneNumber)
        }
    }

    /**
     * Auto-opening details needs all of the following. A new category must have been picked.
     * Cross-listing config must be off or not enabled for the category. The category must have
     * required attributes that the ad has not yet filled. The details config must not skip this
     * ad.
     */
    private fun shouldShowMoreDetails(metadata: CategoryPostMetadata, adToPost: Ad): Boolean {
        val validator = PostAdValidator()
        return showMoreDetails &&
            (!DefaultAppConfig.getInstance().isCrossListingConfigEnabled() ||
                !PostAdConfig.getInstance().getMoreDetailsConfig().isEnabledForCategory(selectedCategory)) &&
            validator.hasRequiredAttributes(metadata) &&
            !validator.areRequiredAttributesSet(adToPost) &&
            !PostAdConfig.getInstance().getDetailsConfig().shouldSkip(adToPost)
    }

    /**
     * Requests permission with a rationale. The flow continues in onPermissionResult, where
     * pendingImagePicker sends it to the image screen.
     */
    private fun onImageRequested() {
        pendingImagePicker = true
        requestPermissions(true)
    }

    /**
     * Shared images are processed first, so they are on the ad before the views refresh. The
     * activity then receives the updated ad, and the fee check runs last and only if the form is
     * ready. superActivity must be non-null here.
     */
    private fun submitPost() {
        processShareIntent()
        EventBus.getDefault().post(PostAdSetupEvent())
        refreshPostState()
        val activity = superActivity!!
        activity.updateAd(postingAd)
        checkCompletionAndLoad()
    }

    private fun refreshDetailsIfComplete() {
        val activity = superActivity
        if (activity != null && activity.shouldShowDetails()) {
            showDetailsSpoke()
        }
    }

    /**
     * The limit is checked before adding. At the limit the picture is dropped and only the flag is
     * set; the toast waits for UploadLimitEvent. With a maximum of 10 and 10 pictures already
     * attached, an eleventh path is ignored. Empty paths are also skipped.
     */
    private fun addPicture(event: PictureAddedEvent) {
        val imagePath = event.imagePath
        val pictures = postingAd.pictures
        if (pictures.size >= PostAdConfig.getInstance().getMaxPictures()) {
            pictureLimitReached = true
            return
        }
        if (!StringUtils.isEmpty(imagePath)) {
            pictures.add(AdPicture(imagePath))
            postingAd.setPictures(pictures)
            photoPreview?.refresh()
        }
    }

    /**
     * Acts only when arguments hold EXTRA_STREAM and handleShareIntent is true. If storage or
     * image permission is missing, it requests it without a rationale and returns;
     * onPermissionResult calls this method again. The action strings are used as bundle keys to
     * tell a single share from a multiple share.
     */
    private fun processShareIntent() {
        val args = arguments ?: return
        val containsKey = args.containsKey(Intent.EXTRA_STREAM)
        if (handleShareIntent && containsKey) {
            if (needsStoragePermission()) {
                requestPermissions(false)
                return
            }
            if (args.containsKey(Intent.ACTION_SEND)) {
                val parcelable = args.getParcelable<Parcelable>(Intent.EXTRA_STREAM)
                processSingleShare(parcelable as? Uri)
            } else if (args.containsKey(Intent.ACTION_SEND_MULTIPLE)) {
                val shareUris = args.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM) ?: return
                uploadPictures(shareUris)
            }
        }
    }

    private fun showCategoryError() {
        postAdBinding.postAdCategoryView.showCategoryPicker()
    }

    /**
     * A null cached value counts as different, so the first fee check always sends a request.
     */
    private fun isSameValue(cachedValue: String?, updatedValue: String?): Boolean {
        return cachedValue != null && cachedValue == updatedValue
    }

    /**
     * Runs on the main thread after contentView.post. The ad and views are updated only after a
     * flow has been chosen, which is marked by the sticky DraftSelectedEvent; the load flags and
     * car-report setup run either way. Clearing categoryLoading and setting categoryLoaded first
     * is what lets isPostReady pass afterwards.
     */
    private fun applyCategoryMetadata(metadata: CategoryPostMetadata?) {
        if (rootView == null) return
        hideCategoryProgress()
        categoryLoading = false
        categoryLoaded = true
        if (metadata != null && EventBus.getDefault().getStickyEvent(DraftSelectedEvent::class.java) != null) {
            val adToPost = postingAd
            adToPost.setAttributesForNewCategory(metadata.attributesList)
            setCategoryPostMetadata(metadata)
            EventBus.getDefault().post(CategoryLoadedEvent(metadata))
            refreshPostState()
            // The click is posted to the spoke's message queue, so it runs after the current
            // refresh instead of inside it.
            if (shouldShowMoreDetails(metadata, adToPost)) {
                spokeLabel.post { clickDetailsSpoke() }
            } else {
                checkCompletionAndLoad()
            }

            // reset the flag
            showMoreDetails = false

            // Example: a category that supports ad types with no attributes but two ad types still
            // shows details. A category without ad-type support and with an empty attribute list
            // hides the details hub.
            hasAttributesForCategory = if (metadata.isAdTypeSupported) {
                !(metadata.attributesList.isEmpty() && metadata.adTypes.isEmpty())
            } else {
                !metadata.attributesList.isEmpty()
            }
            setDetailsVisible(hasAttributesForCategory)
        }
        // A refresh pass consumes pendingRefresh and leaves the scroll position alone. Otherwise,
        // if the user is scrolled above the description's bottom edge, the form scrolls down to
        // it.
        if (pendingRefresh) {
            pendingRefresh = false
        } else if (isDescriptionVisible()) {
            val scrollY = scrollArea!!.scrollY
            val descriptionBottom = descriptionView!!.bottom
            if (scrollY < descriptionBottom) {
                scrollToPosition(descriptionBottom)
            }
        }
        setupCarReportIfNeeded()
    }

    private fun showCategoryProgress() {
        categoryProgressBar?.visibility = View.VISIBLE
    }

    /**
     * Compares with List equality, which depends on AttributeData's equals; a null cached list
     * counts as different.
     */
    private fun isSameAttributes(cachedDataList: List<AttributeData>?, updatedDataList: List<AttributeData>): Boolean {
        return cachedDataList != null && cachedDataList == updatedDataList
    }

    /**
     * Inflates the active listing type stub only while the fragment is added, in edit mode, and
     * the ad has a paid listing type. The container is then measured with unspecified size specs.
     */
    private fun inflateActiveListingType(layout: View, ad: Ad) {
        if (isAdded && isEditMode && ad.hasPaidListingType()) {
            val stub = layout.findViewById<ViewStub>(R.id.edit_active_listing_type_stub)
            ActiveListingTypeInflater().inflate(layout, stub, activity, ad)
            layout.findViewById<View>(R.id.active_listing_type_container)?.measure(0, 0)
        }
    }

    /**
     * Forwards the title event to the category, price, spoke and contact views, then records the
     * category. An empty id clears the metadata. Attributes reload asynchronously, the view state
     * and fee text refresh, and car valuation opens only for new ads whose category the checker
     * accepts while the view model enables it.
     */
    private fun onAdTitleChanged(event: TitleChangedEvent) {
        postAdBinding.postAdCategoryView.onCategorySelected(event)
        postPriceBinding.postPrice.onCategorySelected(event)
        requiredDetailsBinding.postAdRequiredDetailsSpoke.onCategorySelected(event)
        postAdBinding.contactDetailsHub.binding.contactDetailsView.onCategorySelected(event)
        if (event.categoryId != null && event.categoryId != selectedCategory && !hasPostApiError()) {
            showMoreDetails = true
        }
        val categoryId = event.categoryId ?: ""
        selectedCategory = categoryId
        if (categoryId.isEmpty()) {
            setCategoryPostMetadata(null)
        }
        refreshAttributes()
        refreshPostState()
        updateFeeText()
        if (carCategoryChecker.isCarCategory(event.categoryId) && !isEditMode && viewModel.isCarValuationEnabled()) {
            val userName = contactNameAndLocationView?.userName ?: ""
            navigator.openCarValuation(this, postingAd, userName, event.isSuggested)
            CarValuationTracker.getInstance().reset()
        }
    }

    /**
     * Runs only when the ad's category id equals the literal "18320". requireView throws if the
     * fragment has no view.
     */
    private fun setupCarReportIfNeeded() {
        if (postingAd.categoryId == "18320") {
            val view = requireView()
            setupBackgroundReport(view)
            hideCrossListedAttribute()
            setupCrossListingOptionIfNeeded()
        }
    }

    /**
     * Builds the fee identifier. New ads use the ad's user email and fall back to the session
     * user's email; any edit passes the ad id in that argument instead. With an empty identifier
     * no request is made, although haveCheckedForFees is already true. The cache is updated when a
     * request is sent, not when the result arrives.
     */
    private fun checkForPostingFee() {
        haveCheckedForFees = true
        var userEmail = postingAd.userEmail
        val attributeDataList = postingAd.attributeDataList
        if (!isEditingFeeAd() && !isEditingAd()) {
            if (TextUtils.isEmpty(userEmail)) {
                userEmail = postingAd.userEmail
                if (userEmail == null || userEmail == "") {
                    userEmail = SessionManager.getInstance().getUserDetails().getEmail()
                }
            }
        } else {
            userEmail = postingAd.id
        }
        if (!TextUtils.isEmpty(userEmail)) {
            val locationId = postingAd.locationId
            val categoryId = postingAd.categoryId
            if (isSameValue(lastLocationId, locationId) && isSameValue(lastCategoryId, categoryId) &&
                isSameValue(lastUserEmail, userEmail) && isSameAttributes(lastAttributes, attributeDataList)
            ) {
                publishPostingFee()
            } else {
                PostingFeeChecker.getInstance()
                    .checkPostingFee(locationId, categoryId, userEmail, postingAd.attributeDataList, this)
                lastUserEmail = userEmail
                lastAttributes = attributeDataList
                lastLocationId = locationId
                lastCategoryId = categoryId
            }
        }
    }

    /**
     * Starts a fresh ad. The price view and ad are reset, a DraftSession draft replaces the blank
     * ad if one exists, details are filled from session data, and then the ad is submitted.
     */
    private fun postAd() {
        priceView.reset()
        resetPostingAd()
        val draftSession = DraftSession()
        if (draftSession.hasDraft()) {
            setPostingAd(draftSession.getAd())
        }
        setupDetails()
        submitPost()
    }

    /**
     * The message comes from the "failedPostErrorMessage" argument. The banner hides when the
     * close button is tapped or after 4000 ms through a main-looper Handler. Both paths remove the
     * argument, so the banner does not return on recreation and hasPostApiError becomes false.
     */
    private fun showPostApiError() {
        if (hasPostApiError()) {
            val postGeneralApiError = postAdBinding.postGeneralApiError
            val listener: (View) -> Unit = {
                postGeneralApiError.visibility = View.GONE
                clearFailedPostError()
            }
            postGeneralApiError.visibility = View.VISIBLE
            ViewUtils.setTextOrHide(getPostApiError(), postAdBinding.postGeneralApiErrorMessage)
            postAdBinding.postGeneralApiErrorClose.setOnClickListener { listener(it) }
            Handler().postDelayed({
                postGeneralApiError.visibility = View.GONE
                clearFailedPostError()
            }, 4000L)
        }
    }

    /**
     * Fees are checked only once the form passes isPostReady.
     */
    private fun checkCompletionAndLoad() {
        if (isPostReady()) {
            checkForPostingFee()
        }
    }

    /**
     * Both flags are set from the same isEditMode value, so exactly one of new-ad and edited-ad is
     * true. Contextual features from the base class are added to the order.
     */
    private fun createPurchasableItemOrder(): PurchasableItemOrder {
        val sellingPoint = if (isEditMode) SellingPoint.EDIT_AD else SellingPoint.POST_AD
        val order = PurchasableItemOrder(postingAd.id, sellingPoint)
        order.setIsNewAd(!isEditMode)
        order.setIsEditedAd(isEditMode)
        order.addToContextualFeatureList(contextualFeatures)
        return order
    }

    /**
     * Posted sticky so that an EventBus subscriber registering later still receives the last fee.
     * Nothing is posted when no fee is held.
     */
    private fun postPostingFeeEvent() {
        val feature = postingFeeFeature
        if (feature != null) {
            EventBus.getDefault().postSticky(PostingFeeEvent(feature))
        }
    }

    private fun scrollToPosition(end: Int) {
        ViewUtils.smoothScrollTo(scrollArea!!, end, 700)
    }

    /**
     * Sends PostAdBegin if it has not gone out yet, records the page view and pushes the images
     * fragment. The fragment is told through the "isEditAd" argument whether an ad is being
     * edited.
     */
    private fun openPostImages() {
        sendPostBeginOnce()
        sendPageView(if (isEditMode) "EditAdImages" else "PostAdImages")
        val bundle = Bundle()
        bundle.putBoolean("isEditAd", isEditMode)
        val fragment = PostAdImagesFragment()
        fragment.arguments = bundle
        pushToStack(fragment)
    }

    /**
     * The dialog cannot be cancelled, so the user must pick an option, which arrives in
     * onOptionSelected. Without a dialog, the sticky DraftSelectedEvent is posted before postAd
     * because applyCategoryMetadata ignores metadata until it exists.
     */
    private fun handleCreateFlow() {
        if (rootView == null) return
        if (shouldShowDraftDialog()) {
            trackDrawerStart()
            val draftSelectionDialog = PostAdDraftSelectionDialog.newInstance(this)
            draftSelectionDialog.isCancelable = false
            draftSelectionDialog.show(activity, parentFragmentManager, PostAdDraftSelectionDialog::class.java.name)
        } else {
            EventBus.getDefault().postSticky(DraftSelectedEvent())
            postAd()
        }
    }

    /**
     * Passes isNewAd inside a nested "args" bundle, then finishes this screen so the form is not
     * left on the back stack.
     */
    private fun startPostInProgress() {
        val intent = Intent()
        intent.setClass(AppHelper.getContext(), PostInProgressActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("isNewAd", !isEditMode)
        intent.putExtra("args", bundle)
        startActivity(intent)
        finish()
    }

    private fun isDescriptionVisible(): Boolean {
        return !ViewUtils.isHidden(descriptionView)
    }

    private fun refreshAttributes() {
        populatePostAttributes()
    }

    /**
     * Updates the stored profile only when it already has a phone number and that number differs
     * from the ad's. TextUtils.equals handles null on both sides, and a profile with no number is
     * left untouched.
     */
    private fun updateProfilePhoneNumber(phoneNumber: String?) {
        val userId = SessionManager.getInstance().getLoggedInUserId()
        val profile = UserRepository.getInstance().getProfile(userId)
        if (profile?.phoneNumber != null && !TextUtils.equals(profile.phoneNumber, phoneNumber)) {
            profile.setPhoneNumber(phoneNumber)
            SessionManager.getInstance().updateUserProfile(userId, profile)
        }
    }

    /**
     * Walks the whole tree depth-first. Errors are cleared only on views that are now valid, so
     * invalid fields keep their error. A view that is both ValidatableView and ViewGroup gets both
     * treatments.
     */
    private fun clearValidViewErrors(view: View?) {
        if (view is ValidatableView) {
            if (view.isValid()) {
                view.clearError()
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                clearValidViewErrors(view.getChildAt(i))
            }
        }
    }

    private fun clickDetailsSpoke() {
        spokeLabel.performClick()
    }

    /**
     * Replays the cached fee to the listener callbacks, or clears it when none is held.
     */
    private fun publishPostingFee() {
        postingFeeFeature?.let { onNewPostingFee(it) } ?: onFeeCleared()
    }

    /**
     * Posted to the view's queue so it runs after layout, and it re-checks isAdded because the
     * fragment can detach in between. The first pass picks one flow in this order: edit, shortcut,
     * draft already selected, resuming a draft, otherwise the create flow. Later passes only
     * resubmit and set pendingRefresh. Every pass records a page view and hides the keyboard.
     */
    private fun scheduleSetup() {
        view?.post {
            if (!isAdded) return@post
            if (firstPass) {
                if (consumeFreshStart()) {
                    resetPostingAd()
                }
                val activity = superActivity
                if (isEditMode) {
                    setupDetails()
                    submitPost()
                    // Edit mode marks the category as loaded right away, without waiting for
                    // metadata, and posts the flow marker after submitting.
                    categoryLoaded = true
                    EventBus.getDefault().postSticky(DraftSelectedEvent())
                } else if (activity != null && activity.isCategoryShortcut()) {
                    EventBus.getDefault().postSticky(DraftSelectedEvent())
                    startCategoryShortcut()
                } else if (activity != null && activity.hasDraftSelected()) {
                    onOptionSelected(PostAdDraftSelectionDialog.Selection.SAVED_DRAFT)
                } else if (activity != null && activity.isResumingDraft()) {
                    onOptionSelected(PostAdDraftSelectionDialog.Selection.SAVED_DRAFT)
                    activity.clearResumeDraft()
                } else {
                    handleCreateFlow()
                }
                firstPass = false
            } else {
                pendingRefresh = true
                submitPost()
            }
            sendPageView(if (isEditMode) "EditAdDetails" else "PostAdDetails")
            ViewUtils.hideKeyboard(requireActivity(), contentView, 2)
        }
    }

    /**
     * True when any active feature is one of the two listing-fee feature strings.
     */
    private fun hasListingFee(): Boolean {
        for (feature in postingAd.activeFeatures) {
            if ("AD_LISTING_FEE" == feature || "AD_LIST_FEE_REPOST" == feature) {
                return true
            }
        }
        return false
    }

    /**
     * Every child is visited even after an invalid one is found, and results are combined with
     * and. A view that is not a ValidatableView counts as complete, and a null view returns true.
     */
    private fun areChildrenComplete(view: View?): Boolean {
        var complete = !(view is ValidatableView && !view.isValid())
        if (view is ViewGroup) {
            for (child in view.children) {
                complete = complete and areChildrenComplete(child)
            }
        }
        return complete
    }

    /**
     * A valid description is returned unchanged. An invalid one that still has user text is
     * sanitized. An invalid one with no user text is padded with generated default text until it
     * is no longer too short. For example, an empty description gets the default text with no
     * leading space, and each further round adds a space plus another copy. This padding is
     * tracked as DefaultDescriptionEntered.
     */
    private fun buildDescription(postAd: Ad, description: String?, descriptionValidator: DescriptionValidator): String? {
        if (!descriptionValidator.isValid(description)) {
            if (!descriptionValidator.hasUserText(description ?: "")) {
                PostAdTracker().trackEvent(postAd, "DefaultDescriptionEntered")
                val builder = StringBuilder(description ?: "")
                // Append default text until the description is long enough
                while (true) {
                    if (!descriptionValidator.isTooShort(builder.toString())) {
                        return builder.toString()
                    }
                    if (builder.toString().isNotEmpty()) {
                        builder.append(" ")
                    }
                    builder.append(DefaultDescriptionBuilder().build(postAd))
                }
            }
            return descriptionValidator.sanitize(description ?: "")
        }
        return description
    }

    /**
     * Dropped if the fragment has detached; otherwise the metadata is applied on the view's queue.
     */
    private fun onCategoryMetadataLoaded(categoryPostMetadata: CategoryPostMetadata) {
        if (!isAdded) return
        contentView.post { applyCategoryMetadata(categoryPostMetadata) }
    }

    private fun onContactRefresh() {
        postAdBinding.contactDetailsHub.binding.contactDetailsView.refresh()
    }

    /**
     * A null URI is passed through as a one-element list, and uploadPictures treats a null last
     * element as the end-of-batch signal.
     */
    private fun processSingleShare(shareUri: Uri?) {
        uploadPictures(listOf(shareUri))
    }

    /**
     * Does nothing before the view exists. The fee notice is shown only for pets ads; other ads
     * hide it. For pets ads the margins and padding are set from dimension resources before the
     * message text is applied.
     */
    private fun updateFeeText() {
        if (feeTextView == null) return
        if (!postingAd.isPetsAd) {
            feeText.visibility = View.GONE
            return
        }
        feeText.visibility = View.VISIBLE
        resources.getDimensionPixelSize(R.dimen.policy_view_short_text_vertical_padding)
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.policy_view_horizontal_padding)
        val topMargin = resources.getDimensionPixelSize(R.dimen.original_status_bar_with_toolbar_height)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.policy_view_long_text_vertical_padding)
        val params = feeText.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, topMargin, 0, 0)
        feeText.layoutParams = params
        feeText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        feeText.text = getString(R.string.PromotePetsListingFeeMessage)
    }

    /**
     * Shows the progress bar, resets the limit flag and registers with EventBus so
     * UploadLimitEvent is received even outside onStart and onStop. Example: for [a, b, c], a and
     * b are enqueued with notify true and c with notify false. For [null], UploadLimitEvent is
     * posted directly. A null in the middle is skipped.
     */
    private fun uploadPictures(shareUris: List<Uri?>) {
        showProgressBar()
        pictureLimitReached = false
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val imageUploader = ImageUploader.getInstance()
        val size = shareUris.size
        for (index in 0 until size) {
            val shareUri = shareUris[index]
            if (index == shareUris.size - 1 && shareUri == null) {
                EventBus.getDefault().post(UploadLimitEvent())
            } else if (shareUri != null) {
                // Only the last upload does not notify
                val shouldNotify = index < shareUris.size - 1
                imageUploader.enqueue(imageUploader.createUpload(shareUri, shouldNotify, eventHub))
            }
        }
    }

    /**
     * The spoke is enabled when the category has either required or optional attributes. The price
     * field follows the validator. Both the spoke and the photo preview redraw from the current
     * ad.
     */
    private fun refreshPostState() {
        applyCarInfoDefaults()
        val categoryMetadata = metadata
        val validator = PostAdValidator()
        if (!validator.hasRequiredAttributes(categoryMetadata) && !validator.hasOptionalAttributes(categoryMetadata)) {
            spokeLabel.isEnabled = false
        } else {
            spokeLabel.isEnabled = true
        }
        priceView.isEnabled = validator.isPriceEnabled(categoryMetadata)
        spokeLabel.refresh()
        photoPreview?.refresh()
    }

    /**
     * Removing the argument is what makes hasPostApiError return false afterwards.
     */
    private fun clearFailedPostError() {
        arguments?.remove("failedPostErrorMessage")
    }

    private fun focusBottomBar(postAdBottomButtonBar: PostAdBottomButtonBar) {
        postAdBottomButtonBar.requestFocus()
    }

    /**
     * Keeps the metadata order of attributes that are not required to post.
     */
    private fun getOptionalAttributes(metadata: CategoryPostMetadata): List<AttributeData> {
        val list = ArrayList<AttributeData>()
        for (data in metadata.attributesList) {
            if (!data.isRequiredToPost) {
                list.add(data)
            }
        }
        return list
    }

    /**
     * On API 33 and later only the image permission is requested. Earlier versions request write
     * and read storage as two separate requests.
     */
    private fun requestPermissions(showRationaleIfNeeded: Boolean) {
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermission(showRationaleIfNeeded, PermissionsChecker.PermissionType.READ_IMAGES)
        } else {
            requestPermission(showRationaleIfNeeded, PermissionsChecker.PermissionType.WRITE_STORAGE)
            requestPermission(showRationaleIfNeeded, PermissionsChecker.PermissionType.READ_STORAGE)
        }
    }

    private fun requestPermission(showRationaleIfNeeded: Boolean, type: PermissionsChecker.PermissionType) {
        if (showRationaleIfNeeded) {
            PermissionsChecker.getInstance().requestPermissionWithRationale(activity, type)
        } else {
            PermissionsChecker.getInstance().requestPermission(activity, type)
        }
    }

    /**
     * Serializes the order with Gson under "PostPurchaseItemOrder" in "PostAdPrefs", written
     * asynchronously by apply. If Gson throws JsonIOException, nothing is stored.
     */
    private fun savePurchaseItemOrder() {
        val order = createPurchasableItemOrder()
        try {
            val json = Gson().toJson(order)
            AppHelper.getContext().getSharedPreferences("PostAdPrefs", 0).edit()
                .putString("PostPurchaseItemOrder", json).apply()
        } catch (e: JsonIOException) {
        }
    }

    /**
     * When nothing is invalid, getFirstInvalidPosition returns -1 and that value is still passed
     * to the scroll.
     */
    private fun scrollToFirstInvalid() {
        if (view != null) {
            scrollToPosition(getFirstInvalidPosition(view))
        }
    }

    private fun getPostApiError(): String {
        return arguments?.getString("failedPostErrorMessage") ?: ""
    }

    /**
     * Empty unless the poster-email feature is on.
     */
    private fun getPosterEmail(): String {
        return if (StateUtils().isPosterEmailEnabled()) getPrimaryEmail() else ""
    }

    @Synchronized
    private fun sendPostBeginOnce() {
        if (!postAdBeginSent) {
            postAdBeginSent = true
            PostAdTracker().trackBeginEvent(postingAd, "PostAdBegin", "", 1)
        }
    }

    /**
     * Reads the sticky gender choice. UNKNOWN is not stored, but the profile is still saved. The
     * sticky event is removed in every case, so the same choice is not applied twice.
     */
    private fun saveGender() {
        val event = EventBus.getDefault().getStickyEvent(GenderSelectedEvent::class.java)
        if (event != null) {
            val gender = event.gender
            val sessionManager = SessionManager.getInstance()
            if (gender != UserProfile.Gender.UNKNOWN) {
                sessionManager.setGender(gender)
            }
            sessionManager.saveUserProfile()
        }
        EventBus.getDefault().removeStickyEvent(GenderSelectedEvent::class.java)
    }

    /**
     * Uses the current profile's primary contact email, then the ad's user email, and finally an
     * empty string.
     */
    private fun getPrimaryEmail(): String {
        val profile = UserRepository.getInstance().getCurrentProfile()
        var primaryContactEmail: String? = if (profile != null) profile.primaryContactEmail else ""
        if (TextUtils.isEmpty(primaryContactEmail)) {
            primaryContactEmail = postingAd.userEmail
        }
        return primaryContactEmail ?: ""
    }

    @Synchronized
    private fun sendDescriptionFormOnce() {
        if (!descriptionFormSent) {
            descriptionFormSent = true
            PostAdTracker().trackFormEvent(postingAd, "PostAdFormAdDescription", "", "PostAdDetails", 1)
        }
    }

    @Synchronized
    private fun sendTitleFormOnce() {
        if (!titleFormSent) {
            titleFormSent = true
            PostAdTracker().trackFormEvent(postingAd, "PostAdFormTitle", "", "PostAdDetails", 1)
        }
    }

    /**
     * Collects optional attributes that the ad has a selected option for, matched by name. If the
     * ad's list holds the same name twice with selections, that attribute is counted twice.
     */
    private fun getFilledOptionalAttributes(metadata: CategoryPostMetadata): List<AttributeData> {
        val list = ArrayList<AttributeData>()
        for (data in getOptionalAttributes(metadata)) {
            for (attributeData in postingAd.attributeDataList) {
                if (data.name == attributeData.name && attributeData.selectedOption != null) {
                    list.add(data)
                }
            }
        }
        return list
    }

    /**
     * This event and the two drawer-success events below are sent only when the category shortcut
     * is enabled.
     */
    private fun trackDrawerStart() {
        if (PostAdConfig.getInstance().getCategoryShortcut().enabled()) {
            AnalyticsBuilder().sendEvent("PostAdDrawerStart")
        }
    }

    private fun trackCarSuccess() {
        if (PostAdConfig.getInstance().getCategoryShortcut().enabled()) {
            AnalyticsBuilder().sendEvent("PostAdDrawerCarSuccess")
        }
    }

    private fun trackDrawerSuccess() {
        if (PostAdConfig.getInstance().getCategoryShortcut().enabled()) {
            AnalyticsBuilder().sendEvent("PostAdDrawerSuccess")
        }
    }

    /**
     * Submits only when the form is ready and a fee check has happened. Otherwise it shows errors
     * and scrolls first; that scroll call also updates categoryInvalid, which the branch below
     * reads. Metadata is reloaded if it is neither loaded nor loading. Edit mode with an invalid
     * category opens the category picker; every other case shows a toast.
     */
    private fun onPostClicked() {
        val checkedForFees = haveCheckedForFees
        if (isPostReady() && checkedForFees) {
            hideValidationErrors()
            updateProfilePhoneNumber(postingAd.phoneNumber)
            saveAndSubmit()
        } else {
            showValidationErrors()
            scrollToFirstInvalid()
            if (!categoryLoaded && !categoryLoading) {
                populatePostAttributes()
            }
            if (categoryInvalid && isEditMode) {
                showCategoryError()
            } else {
                ViewUtils.showToast(getString(R.string.PostHighlightErrorsToast), Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * The preview opens in either case; a form that is not ready gets the validation intent. The
     * result comes back through onActivityResult under request code 19.
     */
    private fun onPreviewClicked() {
        val checkedForFees = haveCheckedForFees
        val intent: Intent
        if (isPostReady() && checkedForFees) {
            hideValidationErrors()
            intent = PreviewAdDetailsActivity.createIntent(postingAd.id, isEditMode)
        } else {
            intent = PreviewAdDetailsActivity.createValidationIntent(postingAd.id, isEditMode)
        }
        startActivityForResult(intent, 19)
    }

    /**
     * Sets the title on both the ad and the title view, so the field shows the car title without
     * waiting for a refresh.
     */
    private fun applyCarInfo(carInfo: CarInfo) {
        postingAd.setTitle(carInfo.title)
        titleView!!.setTitleText(carInfo.title, TextView.BufferType.SPANNABLE)
    }

    private fun hasPostApiError(): Boolean {
        val errorMessage = arguments?.getString("failedPostErrorMessage") ?: ""
        return !TextUtils.isEmpty(errorMessage)
    }

    /**
     * Fills display text only for DATE and DATETIME attributes that have a selection and no
     * display text yet. A RANGE value "start,end" becomes the two converted dates joined by " - ".
     * A range with fewer than two parts is left unset, and trailing empty parts from the split are
     * dropped.
     */
    private fun setPreviewDates(attributeDataList: List<AttributeData>) {
        for (data in attributeDataList) {
            if (data.type != AttributeData.AttributeType.DATE && data.type != AttributeData.AttributeType.DATETIME) {
                continue
            }
            val selectedOption = data.selectedOption
            if (TextUtils.isEmpty(selectedOption) || !TextUtils.isEmpty(data.previewDateDisplayData)) {
                continue
            }
            if ("RANGE" == data.subType) {
                val dates = Regex(",").split(selectedOption!!, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (dates.size >= 2) {
                    val startDate = FormatUtils.convertAPIDateToLocaleDate(dates[0])
                    val endDate = FormatUtils.convertAPIDateToLocaleDate(dates[1])
                    data.setPreviewDateDisplayData("$startDate - $endDate")
                }
                continue
            }
            data.setPreviewDateDisplayData(FormatUtils.convertAPIDateToLocaleDate(selectedOption))
        }
    }

    private fun hideCategoryProgress() {
        categoryProgressBar?.visibility = View.GONE
    }

    /**
     * Starting a draft also marks PostAdBegin as sent; clearing draft state leaves that flag as it
     * was.
     */
    private fun setDraftState(value: Boolean) {
        isDraftAd = value
        if (value) {
            postAdBeginSent = true
        }
    }

    /**
     * Hides only the first attribute named "cars.is_cross_listed" from the post form.
     */
    private fun hideCrossListedAttribute() {
        val attributeDataList = postingAd.attributeDataList
        attributeDataList.firstOrNull { it.name == "cars.is_cross_listed" }?.setHiddenInPost(true)
    }

    private fun setDetailsVisible(hasDetails: Boolean) {
        if (hasDetails) {
            detailsHubView!!.visibility = View.VISIBLE
        } else {
            detailsHubView!!.visibility = View.GONE
        }
    }

    private fun showDetailsSpoke() {
        spokeLabel.showDetails()
    }

    private fun showViewErrors(view: View?) {
        if (view is ValidatableView) {
            if (!view.isValid()) {
                view.showError()
            } else {
                view.clearError()
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                showViewErrors(view.getChildAt(i))
            }
        }
    }

    /**
     * Skipped entirely when the report is disabled in CarReportPreferences. An ad that already
     * includes the report is preselected in the view model before the state observer attaches, and
     * then the report data loads. The disclaimer header is rendered from HTML.
     */
    private fun setupBackgroundReport(view: View) {
        if (CarReportPreferences(AppHelper.getContext().applicationContext).isReportDisabled()) {
            return
        }
        val ad = postingAd
        val hasBackgroundReport = BackgroundReportUtils.isIncluded(ad)
        if (hasBackgroundReport) {
            viewModel.selectBackgroundReport()
        }
        viewModel.backgroundReportState().observe(viewLifecycleOwner, BackgroundReportObserver(view, hasBackgroundReport))
        viewModel.loadBackgroundReport()
        val header = getString(R.string.syi_car_background_report_disclaimer_header)
        requiredDetailsBinding.zentaLiaReportView.binding.disclaimerHeaderTextView.text = Html.fromHtml(header, 0)
    }

    /**
     * Both buttons take focus first. The post button runs loadIfNeeded before onPostClicked, so a
     * fee check can set haveCheckedForFees before the gate is tested.
     */
    private fun setupBottomButtons() {
        val bottomButtonBar = postAdBinding.bottomButtonBarShown
        bottomButtonBar.setupButtons()
        bottomButtonBar.setPostAdButtonClickListener {
            focusBottomBar(bottomButtonBar)
            loadIfNeeded()
            onPostClicked()
        }
        bottomButtonBar.setPreviewAdButtonClickListener {
            focusBottomBar(bottomButtonBar)
            bottomButtonBar.trackPreviewClick()
            onPreviewClicked()
        }
        bottomButtonBar.showButtons()
    }

    /**
     * Does nothing in edit mode. When cross-listing is disabled the attribute is forced to "n".
     * Otherwise a blank selection defaults to "y", the option is shown, and the view model drives
     * the checkbox's enabled state. Checkbox changes are written back through setCrossListed.
     */
    private fun setupCrossListingOptionIfNeeded() {
        with(postAdBinding.crossListingOption) {
            if (isEditMode) {
                return
            }
            if (!DefaultAppConfig.getInstance().isCrossListingEnabled()) {
                postingAd.getAttributeData("cars.is_cross_listed")?.setSelectedOption("n")
                return
            }
            val selectedOption = postingAd.getAttributeData("cars.is_cross_listed")?.selectedOption
            if (selectedOption.isNullOrBlank()) {
                postingAd.getAttributeData("cars.is_cross_listed")?.setSelectedOption("y")
            }
            crossListingOptionView.visibility = View.VISIBLE
            crossListingInfoText.movementMethod = LinkMovementMethod.getInstance()
            val crossListInfoText = getString(R.string.cross_listing_info_text)
            crossListingInfoText.text = Html.fromHtml(crossListInfoText, 0)
            viewModel.crossListingEnabled().observe(viewLifecycleOwner) { enabled ->
                crossListingCheckBox.isEnabled = enabled
            }
            viewModel.crossListingVisible().observe(viewLifecycleOwner) { visible ->
                if (visible) {
                    crossListingOptionView.visibility = View.VISIBLE
                }
            }
            viewModel.initCrossListing(postingAd)
            crossListingCheckBox.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setCrossListed(postingAd, isChecked)
            }
        }
    }

    private fun isEditingAd(): Boolean {
        return isEditMode
    }

    /**
     * A listing-fee edit is always also an edit, so checkForPostingFee's condition comes down to
     * isEditMode.
     */
    private fun isEditingFeeAd(): Boolean {
        return isEditMode && hasListingFee()
    }

    private fun isPriceValid(): Boolean {
        return priceView.isValid()
    }

    /**
     * Mirrors requestPermissions: on API 33 and later only image access counts, and earlier
     * versions need both storage permissions.
     */
    private fun needsStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= 33) {
            isPermissionDenied(PermissionsChecker.PermissionType.READ_IMAGES)
        } else {
            isPermissionDenied(PermissionsChecker.PermissionType.WRITE_STORAGE) ||
                isPermissionDenied(PermissionsChecker.PermissionType.READ_STORAGE)
        }
    }

    /**
     * Ignored once the view is gone. The sticky flow marker is posted first so later metadata is
     * applied. CREATE_NEW_AD clears drafts and skips share intents. SAVED_DRAFT tracks the resume
     * and loads the draft with preview dates when one exists, but submits either way.
     * CATEGORY_SHORTCUT hands off to startCategoryShortcut.
     */
    override fun onOptionSelected(option: PostAdDraftSelectionDialog.Selection) {
        if (rootView == null) return
        EventBus.getDefault().postSticky(DraftSelectedEvent())
        when (option) {
            PostAdDraftSelectionDialog.Selection.CREATE_NEW_AD -> {
                setDraftState(false)
                handleShareIntent = false
                DraftUtils.clear()
                postAd()
                trackDrawerSuccess()
            }
            PostAdDraftSelectionDialog.Selection.SAVED_DRAFT -> {
                setDraftState(true)
                if (DraftAdRepository.getInstance().hasDraft()) {
                    val tracker = PostAdTracker()
                    val ad = postingAd
                    tracker.trackEventWithParameters(
                        ad, "PostAdResume", "", 1,
                        tracker.createParameter("Notify-1Day-NotifiedToPost-OpenedFlow")
                    )
                    val draftAd = DraftAdRepository.getInstance().getDraftAd()
                    setPreviewDates(draftAd.attributeDataList)
                    setPostingAd(draftAd)
                }
                submitPost()
                DraftSession().markSelectionMade()
            }
            PostAdDraftSelectionDialog.Selection.CATEGORY_SHORTCUT -> startCategoryShortcut()
            else -> {}
        }
    }

    /**
     * Resets both load flags, so the next post click starts the load again. An error model from
     * ErrorHandler shows a dialog; without one, the no-network snackbar is shown.
     */
    fun onCategoryLoadError(throwable: Throwable) {
        if (!isAdded) return
        ErrorHandler.log(throwable)
        categoryLoading = false
        categoryLoaded = false
        hideCategoryProgress()
        val errorModel = ErrorHandler.getErrorModel(throwable)
        if (errorModel != null) {
            showErrorDialog(errorModel, null, null, null)
        } else {
            showNoNetworkSnackBar()
        }
    }

    /**
     * Only WRITE_STORAGE denials show the snackbar, and only while the fragment is added.
     */
    override fun onPermissionDenied(type: PermissionsChecker.PermissionType, goToSettings: Boolean) {
        if (isAdded && type == PermissionsChecker.PermissionType.WRITE_STORAGE) {
            val helper = getOrCreatePermissionHelper()
            helper.showPermissionSnackbar(activity as BaseActivity, type, goToSettings)
        }
    }

    /**
     * Checks fees only if no check has happened yet.
     */
    fun retryLoadIfNeeded() {
        if (!haveCheckedForFees) {
            checkCompletionAndLoad()
        }
    }

    /**
     * Unlike retryLoadIfNeeded, edit mode always re-checks, so fees follow changes made while
     * editing.
     */
    fun loadIfNeeded() {
        if (!haveCheckedForFees || isEditMode) {
            checkCompletionAndLoad()
        }
    }

    /**
     * As with denials, the rationale snackbar is shown only for WRITE_STORAGE.
     */
    override fun onPermissionRationale(type: PermissionsChecker.PermissionType) {
        if (isAdded && type == PermissionsChecker.PermissionType.WRITE_STORAGE) {
            val helper = getOrCreatePermissionHelper()
            helper.showPermissionSnackbar(activity as BaseActivity, type, false)
        }
    }

    /**
     * Disposes the current subscriptions. If a metadata load was running, its progress and flag
     * are reset so a later populatePostAttributes can start again.
     */
    fun cancelSubscriptions() {
        disposables.clear()
        if (categoryLoading) {
            categoryLoading = false
            hideCategoryProgress()
        }
    }

    /**
     * Skips ads with no category or with the root category. The metadata Single runs on io and
     * delivers on the main thread, and both subscriptions join disposables. In the car valuation
     * flow on the first pass, car info is also fetched and applied to the title.
     */
    fun populatePostAttributes() {
        val ad = postingAd
        if (!TextUtils.isEmpty(ad.categoryId) && CategoryUtils.getRootCategoryId() != ad.categoryId) {
            showCategoryProgress()
            categoryLoading = true
            categoryLoaded = false
            var metadataSingle = CategoryPostMetadataRepository.getInstance().loadCategoryPostMetadata(ad.categoryId)
            val activity = superActivity
            if (activity != null && activity.isCarValuationFlow() && firstPass) {
                metadataSingle = metadataSingle.flatMap { metadata -> Single.just(metadata) }
                CarAdHelper.getCarInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxFactory.createObserver(disposables, { carInfo: CarInfo -> applyCarInfo(carInfo) }))
            }
            metadataSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    RxFactory.createSingleObserver(
                        disposables,
                        { categoryPostMetadata: CategoryPostMetadata -> onCategoryMetadataLoaded(categoryPostMetadata) },
                        { throwable: Throwable -> onCategoryLoadError(throwable) }
                    )
                )
        }
    }

    /**
     * Also clears errors on child views that are now valid, walking the whole view tree.
     */
    override fun hideValidationErrors() {
        super.hideValidationErrors()
        clearValidViewErrors(view)
    }

    /**
     * A pending EULA stops here; accepting it calls this method again through onClick. Otherwise,
     * in order: gender is saved, contact name dropped if disabled, description finalized, optional
     * count stored, fee published, ad saved, order stored, and the in-progress screen opened. The
     * category's metadata must already be cached, because null hits the !! and throws.
     */
    fun saveAndSubmit() {
        PostAdTracking.trackPostAttempt(viewModel.postAdSource())
        if (dialogHelper.shouldShowEula()) {
            dialogHelper.showEulaDialog(PostAdFragment::class.java, activity)
            return
        }
        val ad = postingAd
        val description = ad.description
        saveGender()
        if (!isPosterContactNameEnabled()) {
            ad.setPosterContactName(null)
        }
        val metadata = CategoryPostMetadataRepository.getInstance().getCachedCategoryPostMetadata(ad.categoryId)
        val descriptionValidator = DescriptionValidator()
        descriptionValidator.setMetadata(metadata!!)
        ad.setDescription(buildDescription(ad, description, descriptionValidator))
        ad.setOptionalAttributesCount(getFilledOptionalAttributes(metadata).size)
        postPostingFeeEvent()
        MyAdsRepository.getInstance().saveAd(ad)
        savePurchaseItemOrder()
        startPostInProgress()
    }

    /**
     * Also shows or clears errors on every ValidatableView in the tree.
     */
    override fun showValidationErrors() {
        super.showValidationErrors()
        showViewErrors(view)
    }

    /**
     * Depth-first search for the first view reporting an invalid offset. The result is that offset
     * plus the view's top within its parent; for example, an offset of 20 in a view at top 300
     * gives 320. It also records whether that view is an invalid category view, and returns -1
     * when none is found.
     */
    fun getFirstInvalidPosition(view: View?): Int {
        if (view is ValidatableView) {
            val firstInvalidViewPosition = view.firstInvalidViewPosition
            if (firstInvalidViewPosition >= 0) {
                categoryInvalid = view is PostAdCategoryView && !view.isValid()
                return firstInvalidViewPosition + view.top
            }
        }
        if (view is ViewGroup) {
            for (child in view.children) {
                val position = getFirstInvalidPosition(child)
                if (position >= 0) {
                    return position
                }
            }
        }
        return -1
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    /**
     * Clears draft state and the stored draft, then posts the configured category as a
     * non-suggested title event, which onAdTitleChanged handles through the observer set in
     * onViewCreated. Selection is then marked, details filled and the ad submitted.
     */
    fun startCategoryShortcut() {
        setDraftState(false)
        resetPostingAd()
        DraftAdRepository.getInstance().clearDraft()
        val categoryId = PostAdConfig.getInstance().getCategoryShortcut().getCategoryId()
        eventHub.titleChanged().post(TitleChangedEvent(categoryId, false))
        DraftSession().markSelectionMade()
        setupDetails()
        submitPost()
        trackCarSuccess()
    }

    /**
     * Marks the ad as having a listing fee; onFeeCleared only drops the cached feature.
     */
    override fun onNewPostingFee(requiredFee: PurchasableFeature) {
        postingFeeFeature = requiredFee
        Log.d(TAG, "Posting fee required: " + requiredFee.amount)
        postingAd.setAdHasListingFee(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            returnedFromPreview = true
        }
    }

    /**
     * Only the EULA dialog is handled; DialogHelper runs the retry of saveAndSubmit for the chosen
     * button.
     */
    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle) {
        if (dialogName == "eulaDialog") {
            dialogHelper.onEulaDialogClick(which) { saveAndSubmit() }
        }
    }

    /**
     * Restores the flow flags saved in onSaveInstanceState. The setDraftState call can also
     * pre-set postAdBeginSent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            firstPass = savedInstanceState.getBoolean("firstPass", false)
            setDraftState(savedInstanceState.getBoolean("isDraftAd", false))
            categoryLoaded = savedInstanceState.getBoolean("categoryLoaded", false)
            showMoreDetails = savedInstanceState.getBoolean("showMoreDetailsOnMetadataLoad", false)
            draftAdSelectionCompleted = savedInstanceState.getBoolean("draftAdSelectionCompleted", false)
            selectedCategory = savedInstanceState.getString("selectedCategory", "")
        }
        initLoader()
        val preferences = AppHelper.getContext().getSharedPreferences("PostAdPrefs", 0)
        sharedPreferences = preferences
    }

    /**
     * Fee state is restored here instead of in onCreate. DetailsBinding and PriceBinding bind to
     * the same root as PostAdBinding. The contact, spoke and price views start disabled until
     * metadata is applied, and the details hub starts hidden.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            postingFeeFeature = savedInstanceState.getParcelable("postingFeeFeature")
            haveCheckedForFees = savedInstanceState.getBoolean("haveCheckedForFees")
        }

        binding = PostAdBinding.inflate(inflater, container, false)
        detailsBinding = DetailsBinding.bind(postAdBinding.root)
        priceBinding = PriceBinding.bind(postAdBinding.root)

        rootView = postAdBinding.root

        // For a logged-in user with no cached profile, the profile is requested. The callback
        // fills the poster email only if the ad still has none.
        if (UserRepository.getInstance().getCurrentProfile() == null && SessionManager.getInstance().isLoggedIn()) {
            UserRepository.getInstance().requestProfile { _ ->
                // Fill the poster email once the profile is available
                val ad = postingAd
                if (TextUtils.isEmpty(ad.posterEmail)) {
                    ad.setPosterEmail(getPosterEmail())
                }
            }
        }

        feeTextView = contentView.findViewById(R.id.fee_text)

        titleView = contentView.findViewById(R.id.post_ad_title)
        descriptionView = contentView.findViewById(R.id.post_ad_description)
        detailsHubView = contentView.findViewById(R.id.post_ad_hub_details)
        detailsHubView!!.visibility = View.GONE

        photoPreview = contentView.findViewById(R.id.postAdPhotoPreview)
        photoPreview?.setPostAdHost(this)

        categoryProgressBar = contentView.findViewById(R.id.category_progress_bar)

        scrollArea = contentView.findViewById(R.id.scroll_area)

        inflateActiveListingType(contentView, postingAd)

        contactNameAndLocationView = contentView.findViewById(R.id.vContactNameAndLocation)
        contactView.isEnabled = false

        phoneContactView = contentView.findViewById(R.id.postPhoneContactView)
        spokeLabel.isEnabled = false
        priceView.isEnabled = false

        // Restores the saved scroll offset, or reapplies a positive in-memory offset when the view
        // is recreated without saved state.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("scrollPosition")
            scrollToPosition(scrollPosition)
        } else if (scrollPosition > 0) {
            scrollToPosition(scrollPosition)
        }
        setupBottomButtons()
        showPostApiError()
        // Pan mode keeps the window from resizing when the keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return contentView
    }

    /**
     * View references are dropped before super, and bindings after it, so the getters throw if
     * used after this point.
     */
    override fun onDestroyView() {
        rootView = null
        feeTextView = null
        scrollArea = null
        titleView = null
        descriptionView = null
        photoPreview = null
        contactNameAndLocationView = null
        detailsHubView = null
        categoryProgressBar = null
        permissionHelper = null

        super.onDestroyView()

        binding = null
        detailsBinding = null
        priceBinding = null
    }

    /**
     * Re-enables share handling and processes any stream still left in the arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReturnedEvent) {
        handleShareIntent = true
        processShareIntent()
    }

    /**
     * Stops pending loads so their results do not arrive while paused.
     */
    override fun onPause() {
        super.onPause()
        cancelSubscriptions()
    }

    /**
     * Setup runs when an edited ad's details have loaded, or when a new-ad activity is not
     * loading; otherwise it waits for ScheduleSetupEvent. A successful preview submits right away.
     * Edits of payable ads check fees, non-payable edits count as checked, and new ads past the
     * first pass check if not done.
     */
    override fun onResume() {
        super.onResume()
        handleShareIntent = true

        val activity = superActivity

        // && binds tighter than ||, so this reads as (edit and details loaded) or (not edit,
        // activity present and not loading).
        if (isEditMode && postingAd.detailsLoaded || !isEditMode && activity != null && !activity.isLoadingAd()) {
            scheduleSetup()
        }

        if (returnedFromPreview) {
            returnedFromPreview = false
            saveAndSubmit()
        }
        if (isEditMode) {
            if (postingAd.isPayable) {
                checkCompletionAndLoad()
            } else {
                haveCheckedForFees = true
            }
        } else if (!haveCheckedForFees && !firstPass) {
            checkCompletionAndLoad()
        }

        refreshDetailsIfComplete()
    }

    /**
     * Stores the flow flags, scroll offset and selected category that onCreate and onCreateView
     * read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("firstPass", firstPass)
        outState.putBoolean("isDraftAd", isDraftAd)
        outState.putInt("scrollPosition", scrollPosition)
        outState.putBoolean("categoryLoaded", categoryLoaded)
        outState.putBoolean("draftAdSelectionCompleted", draftAdSelectionCompleted)
        outState.putBoolean("showMoreDetailsOnMetadataLoad", showMoreDetails)
        outState.putString("selectedCategory", selectedCategory)
    }

    /**
     * Registered while started; uploadPictures may also register earlier, which the isRegistered
     * check allows for.
     */
    override fun onStart() {
        super.onStart()
        PermissionsChecker.getInstance().register(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Both registrations end here, so main-thread events posted while stopped are not delivered to
     * this fragment.
     */
    override fun onStop() {
        super.onStop()
        PermissionsChecker.getInstance().unregister(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The disclaimer expands and collapses through view-model state, and tapping the header opens
     * the terms URL. The PostAdEvents streams are observed with lifecycleScope, while view-model
     * LiveData is observed with viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val reportBinding = requiredDetailsBinding.zentaLiaReportView.binding
        super.onViewCreated(view, savedInstanceState)
        with(reportBinding) {
            viewModel.isDisclaimerExpanded().observe(viewLifecycleOwner) { isExpanded ->
                val expanded = isExpanded ?: false
                disclaimerDetailsTextView.visibility = if (expanded) View.VISIBLE else View.GONE
                val iconRes = if (expanded) {
                    R.drawable.ic_syi_car_report_option_up
                } else {
                    R.drawable.ic_syi_car_report_option_down
                }
                disclaimerToggleImageView.setImageResource(iconRes)
            }
            disclaimerHeaderTextView.setOnClickListener {
                val url = getString(BackgroundReportR.string.car_background_report_disclaimer_term_and_condition_url)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            disclaimerToggleImageView.setOnClickListener {
                viewModel.toggleDisclaimer()
            }
            postEvents.postBegin().observe(lifecycleScope) { sendPostBeginOnce() }
            postEvents.titleFormOpened().observe(lifecycleScope) { sendTitleFormOnce() }
            postEvents.descriptionFormOpened().observe(lifecycleScope) { sendDescriptionFormOnce() }
            postEvents.titleChanged().observe(lifecycleScope) { event -> onAdTitleChanged(event) }
            postEvents.imageRequested().observe(lifecycleScope) { onImageRequested() }
            postEvents.pictureAdded().observe(lifecycleScope) { event -> addPicture(event) }
            viewModel.contactRefresh().observe(viewLifecycleOwner) { onContactRefresh() }
        }
    }

    /**
     * Acts 500 ms later through mHandler, and only for the image permission type of the current
     * API level. On older APIs the READ_STORAGE result is ignored, so one grant flow opens the
     * images screen once. Without a pending picker request, the result is used to process a share
     * intent.
     */
    override fun onPermissionResult(type: PermissionsChecker.PermissionType) {
        mHandler.postDelayed({
            val imagePermission = if (Build.VERSION.SDK_INT >= 33) {
                PermissionsChecker.PermissionType.READ_IMAGES
            } else {
                PermissionsChecker.PermissionType.WRITE_STORAGE
            }
            if (type != imagePermission) return@postDelayed
            if (pendingImagePicker) {
                openPostImages()
            } else {
                processShareIntent()
            }
            pendingImagePicker = false
        }, 500L)
    }

    /**
     * Clears only the cached feature; the ad's listing-fee flag set by onNewPostingFee is not
     * reset here.
     */
    override fun onFeeCleared() {
        postingFeeFeature = null
    }

    /**
     * Needs loaded metadata, a valid price, and every ValidatableView under the fragment's view
     * reporting valid.
     */
    override fun isPostReady(): Boolean {
        return categoryLoaded && isPriceValid() && areChildrenComplete(view)
    }

    /**
     * Only logs readiness; it changes no state.
     */
    override fun onChildFragmentsChanged(state: Boolean) {
        val allFragmentsCompleted = isPostReady()
        Log.i(TAG, if (allFragmentsCompleted) "All child fragments are complete." else "Not all child fragments are complete.")
    }

    /**
     * Ends an upload batch. EXTRA_STREAM is removed so the same share is not processed again, and
     * the toast fills in the configured maximum picture count when the limit was hit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UploadLimitEvent) {
        hideProgressBar()
        arguments?.remove(Intent.EXTRA_STREAM)
        if (pictureLimitReached) {
            val message = String.format(
                getString(R.string.PostMaxUploadPhotos),
                PostAdConfig.getInstance().getMaxPictures()
            )
            ViewUtils.showToast(message, Toast.LENGTH_LONG)
        }
    }

    /**
     * Lets another component start setup that onResume postponed while the ad was loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ScheduleSetupEvent) {
        scheduleSetup()
    }

    companion object {
        private val TAG = PostAdFragment::class.java.simpleName
    }
}
