/*
 * Hosts the first page of the sell form as a Compose screen and routes each UI event from that
 * screen to navigation, analytics, view-model calls or activity launchers. onViewCreated registers
 * the launchers, builds an EventFlow tied to the view lifecycle, sets the Compose content and then
 * calls setUpHandlers, which loads the listing, registers handleEvent and observes the view
 * model's LiveData. State is split between the fragment-scoped SyiMainViewModel and the
 * activity-scoped SellYourItemSharedViewModel, which carries saved data, categories, address and
 * analytics across pages. Title edits go into falconEvents, which onCreate debounces and sends
 * through the view model while the lifecycle is at least STARTED.
 */
package com.ebay.app.syi.adform.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import addon.events.AddOnDismissEvent
import com.ebay.app.syi.adform.ui.events.BackendValidationEvent
import com.ebay.app.syi.adform.ui.events.ChangeCategoryEvent
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.ui.events.ComponentTypeEvent
import com.ebay.app.syi.adform.ui.events.HelpDialogEvent
import com.ebay.app.syi.adform.ui.events.PriceChangedEvent
import com.ebay.app.syi.adform.ui.events.ResumeEvent
import com.ebay.app.syi.adform.ui.events.RetryEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.ebay.app.syi.adform.ui.events.SubmitEvent
import com.ebay.app.syi.adform.ui.events.TextChangeEvent
import com.ebay.app.syi.adform.ui.events.TrackEvent
import com.ebay.app.syi.adform.ui.events.VehicleInfoAndCommonDataEvent
import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.ebay.app.syi.adform.ui.items.photo.add.PhotoPicker
import com.ebay.app.syi.adform.viewmodel.clearFlags
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.getLocationText
import com.ebay.app.syi.adform.viewmodel.recordDetailsEntryFor
import com.ebay.app.syi.adform.viewmodel.setAddress
import com.ebay.app.syi.common.ui.ComposePage
import com.ebay.app.syi.common.ui.EulaDialog
import com.ebay.app.syi.common.ui.showDismissableSnackbar
import com.ebay.app.syi.common.ui.showProgress
import com.ebay.app.syi.common.ui.showSnackbar
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpDialog
import app.syi.fielditem.CommonViewData
import com.ebay.app.syi.locationpicker.ui.LocationPickerActivity
import com.ebay.app.syi.locationpicker.viewmodel.data.SuggestedLocation
import com.ebay.app.syi.pre.ui.CategoryInfo
import com.ebay.app.syi.pre.ui.CategorySelectionActivity
import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.storage.sharedprefs.datastore.Address
import com.velderex.storage.sharedprefs.datastore.AddressDataStore
import adform.viewdata.TextViewData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import addon.events.AddOnShowEvent
import com.ebay.app.syi.adform.ui.events.CategoryDataEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import syicore.EulaManager
import syicore.SyiActivityMonitor
import syicore.onSyiClosed
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Sell Your's main page
 *
 */
class SyiMainFragment : Fragment() {

    /**
     * Koin gives this view model the fragment's own scope, while sharedViewModel below comes from
     * the activity, so it outlives this page and is seen by the other pages of the same activity.
     */
    private val syiViewModel: SyiMainViewModel by viewModel()
    private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()
    /**
     * Carries title-change flags: true for a user edit, false for an initial value, from !isInit
     * in handleEvent. replay = 1 keeps the latest flag, so when repeatOnLifecycle restarts the
     * collector it gets that flag again.
     */
    private val falconEvents = MutableSharedFlow<Boolean>(replay = 1)
    private val eulaManager: EulaManager by inject()

    /**
     * All three launchers are assigned before use: pickSingleMedia in onCreate, the other two in
     * onViewCreated. handleEvent reads them, so events must not arrive before those calls.
     */
    private lateinit var categorySelectionLauncher: ActivityResultLauncher<Intent>
    private lateinit var pickSingleMedia: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var locationPickerLauncher: ActivityResultLauncher<Intent>

    /**
     * 处理返回键：Rego 流程或草稿直接返回，否则先保存再返回。
     */
    private fun onBackRequested() {
        // The Rego lookup flow leaves at once and saves no draft.
        if (sharedViewModel.regoLookupState.isSearchByRego) {
            finishOrPopBackStack()
            return
        }
        // For a motors ad with a valid paid listing, the progress indicator is shown and the draft
        // is saved. The callback only clears the photo cache and does not leave the page.
        if (sharedViewModel.isMotorsCategory() && sharedViewModel.isPaidListingValid()) {
            showProgress()
            syiViewModel.updateAdDraft(sharedViewModel) { finishAfterSave() }
            return
        }
        val savedData = sharedViewModel.savedData
        // A form opened from an existing draft leaves without saving again.
        if (savedData != null && savedData.isDraft) {
            finishOrPopBackStack()
            return
        }
        // Any other form is saved as a draft first. Only after the save callback are the photos
        // cleared and the page left.
        syiViewModel.updateAdDraft(sharedViewModel) { finishAfterDiscard() }
    }

    /** 保存后的清理：清理照片缓存。 */
    private fun finishAfterSave() {
        clearSavedData()
    }

    /** 保存后的清理：清理照片缓存、返回上一页。 */
    private fun finishAfterDiscard() {
        clearSavedData()
        finishOrPopBackStack()
    }

    /** 跳转至属性详情页。 */
    private fun handleAttributeDetails(fEvent: BackendValidationEvent) {
        // The event itself is not read. The details page is always opened with the argument false.
        val args = MainFragmentDirections.actionMainToDetails(false)
        requireView().findNavController().navigate(args)
    }

    /**
     * 记录埋点事件，并把 commonViewData 交给 viewModel 处理。
     */
    private fun applyCommonViewData(commonViewData: CommonViewData) {
        // The field's labelInitValue doubles as the analytics event name before the price update
        // is triggered.
        onCategoryChanged(commonViewData.labelInitValue)
        syiViewModel.triggerPriceUpdate(commonViewData)
    }

    /**
     * Registered on the EventFlow in setUpHandlers. A handled branch returns. A branch whose inner
     * condition fails reaches the end of the when and does nothing more. ClearEvent, SubmitEvent
     * and ContinueEvent are matched by equality, not by type.
     */
    private fun handleEvent(fEvent: UiEvent) {
        when (fEvent) {
            is BackendValidationEvent ->
                if (fEvent.uiId == "ATTRIBUTE_DETAILS") {
                    handleAttributeDetails(fEvent)
                    return
                }

            is ComponentTypeEvent -> {
                // The keyboard is hidden before the picker opens. The chosen place comes back
                // through onLocationResult.
                if (fEvent.componentType == "LOCATION_FIELD") {
                    hideKeyboard()
                    val intent = Intent(requireContext(), LocationPickerActivity::class.java)
                    locationPickerLauncher.launch(intent)
                    return
                }
            }

            is TrackEvent -> {
                // The event name goes straight into the mapped analytics event.
                onCategoryChanged(fEvent.eventName)
                return
            }

            is SelectIndexChangeEvent -> {
                applyCommonViewData(fEvent.commonViewData)
                return
            }

            is VehicleInfoAndCommonDataEvent -> {
                applyCommonViewData(fEvent.commonViewData)
                // Only motors categories copy the vehicle title into the title field, which
                // isTitleField finds by its label. If no such field exists, nothing more happens.
                if (sharedViewModel.isMotorsCategory()) {
                    // 车类目：把车辆信息写入标题字段
                    val titleField = syiViewModel.viewData.value?.let { viewData ->
                        findFirstOfType(TextViewData::class, viewData) { isTitleField(it) }
                    }
                    if (titleField != null) {
                        titleField.setText(fEvent.vehicleInfo.title)
                        return
                    }
                }
            }

            ClearEvent -> {
                // 汽车类目使用 CarSYI 埋点
                if (sharedViewModel.getCategoryId() == "18320") {
                    sharedViewModel.analytics.trackEvent("CarSYI", "CarSYIAboutMyCar", "ClickBack")
                } else {
                    sharedViewModel.analytics.trackEvent("SYIAbout", "SYIAbout", "ClickBack")
                }
                onBackRequested()
                return
            }

            is ResumeEvent -> {
                if (sharedViewModel.getCategoryId() == "18320") {
                    sharedViewModel.analytics.trackEvent("CarSYI", "CarSYIAboutMyCar", "ClickClose")
                } else {
                    sharedViewModel.analytics.trackEvent("SYIAbout", "SYIAbout", "ClickClose")
                }
                // A promoted ad's draft is saved with an empty callback, and the activity is
                // finished right after without waiting for that save.
                if (sharedViewModel.isPromoted()) {
                    syiViewModel.updateAdDraft(sharedViewModel) { }
                }
                // onSyiClosed gets the same activity reference after finish(), which may be null
                // if the fragment is detached.
                activity?.finish()
                onSyiClosed(activity)
                return
            }

            SubmitEvent -> {
                val args = MainFragmentDirections.addPhotos()
                requireView().findNavController().navigate(args)
                return
            }

            is RetryEvent -> {
                val viewData = syiViewModel.viewData.value
                // Clears the flags on the current view data. If no view data has loaded, nothing
                // happens.
                viewData?.clearFlags()
                return
            }

            ContinueEvent -> {
                if (sharedViewModel.getCategoryId() == "18320") {
                    sharedViewModel.analytics.trackEvent("CarSYI", "CarSYIAboutMyCar", "ClickNext")
                } else {
                    sharedViewModel.analytics.trackEvent("SYIAbout", "SYIAbout", "ClickNext")
                }
                // The outcome depends on the error list. Null shows a generic snackbar. An empty
                // list either posts or shows the EULA first. One entry is shown as it is, for
                // example ["Price required"] shows "Price required". Two or more entries show the
                // summary text.
                val errorResult = syiViewModel.getErrorMessage()
                Timber.d(errorResult.toString())
                when (errorResult) {
                    null -> activity?.showSnackbar("Something goes wrong")
                    else -> {
                        if (errorResult.isEmpty()) {
                            // enableFlag sets flagState, which makes SyiMainScreen show
                            // EulaDialog. Accepting there does not post, so the user must press
                            // Continue again.
                            if (eulaManager.shouldShowEula()) {
                                syiViewModel.enableFlag()
                                return
                            }
                            // The post result comes back through the postResult observer in
                            // setUpHandlers, which moves on to the next page.
                            syiViewModel.postAd(sharedViewModel)
                        } else {
                            val errorMessage = if (errorResult.size == 1) errorResult.first()
                            else "Please review all errors to post ad."
                            activity?.showSnackbar(errorMessage)
                        }
                    }
                }
                return
            }

            // 选择单张图片
            is AddOnDismissEvent -> {
                // Only images can be picked. The URI comes back through the launcher made in
                // registerForPhoto and reaches onImageSelected.
                pickSingleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                return
            }

            is AddOnShowEvent -> {
                // Clears the logo photo held in the current view data.
                LogoUploadHelper.clearPhoto(syiViewModel.viewData.value)
                return
            }

            is ChangeCategoryEvent, is CategoryDataEvent -> {
                // 启动类目重新选择
                val categorySelectIntent =
                    CategorySelectionActivity.createIntent(
                        requireActivity(),
                        pathFromRoot = sharedViewModel.categories
                    )
                // The current category path is passed as pathFromRoot. The result is handled by
                // onCategoryResult.
                categorySelectionLauncher.launch(categorySelectIntent)
                return
            }

            is PriceChangedEvent -> {
                // A non-null result from updatePrice is tracked, with the chosen price passed as
                // both price values and the range as a pair of strings. A null result falls
                // through with nothing tracked.
                syiViewModel.updatePrice(fEvent.price)?.let {
                    sharedViewModel.analytics.trackPriceTool(
                        it,
                        "UseThisPrice",
                        fEvent.price.toString(),
                        fEvent.price.toString(),
                        Pair(
                            fEvent.priceRange.first.toString(),
                            fEvent.priceRange.second.toString()
                        )
                    )
                    return
                }
            }

            is TextChangeEvent -> {
                // Edits to "price.amount" record a details entry on the selected price group, if
                // there is one. Edits to "title" feed the debounced pipeline built in onCreate.
                when (fEvent.viewDataName) {
                    "price.amount" -> syiViewModel.getSelectedPriceGroup()?.let {
                        it.recordDetailsEntryFor()
                        return
                    }

                    "title" -> {
                        falconEvents.tryEmit(!fEvent.isInit)
                        return
                    }
                }
            }

            is HelpDialogEvent -> {
                // A non-null value makes SyiMainScreen show HelpDialog. The dialog's hide callback
                // sets it back to null.
                syiViewModel.setHelpDialogState(
                    fEvent.helpViewData
                )
            }

            else -> Unit
        }
    }

    /**
     * The title field is found by its labelInitValue, not by the view data's name.
     */
    private fun isTitleField(it: TextViewData): Boolean {
        return it.commonViewData.labelInitValue == "title"
    }

    /**
     * 记录埋点事件
     *
     * @param labelInitValue 事件名称
     */
    private fun onCategoryChanged(labelInitValue: String?) {
        // The label may be null. It is sent with the current ad id and the saved category name, if
        // any.
        sharedViewModel.analytics.trackMappedEvent(
            labelInitValue,
            sharedViewModel.getAdId(),
            sharedViewModel.savedData?.categoryName
        )
    }

    /** 清理照片缓存。 */
    private fun clearSavedData() {
        sharedViewModel.clearPhotos()
    }

    /** 根据返回栈状态决定 finish() 还是 popBackStack()。 */
    private fun finishOrPopBackStack() {
        // With no attached activity, nothing happens. An empty fragment back stack finishes the
        // activity; otherwise the top entry is popped.
        val activity = activity ?: return
        if (activity.supportFragmentManager.backStackEntryCount == 0) {
            activity.finish()
            return
        }
        activity.supportFragmentManager.popBackStack()
    }

    private fun hideKeyboard() {
        // If either the input service or the window token is missing, the keyboard is left as it
        // is.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager
        val windowToken = view?.rootView?.windowToken
        if (windowToken != null) {
            inputMethodManager?.hideSoftInputFromWindow(
                windowToken, 0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pre-SYI timer is reported before it is cleared, so the report still sees its value.
        syiViewModel.reportPreSyiTimer()
        syiViewModel.clearSyiTimer()
        // The photo launcher is registered here, in onCreate, so it exists before the fragment
        // starts.
        registerForPhoto()

        // 标题输入停止 2 秒后再做检查
        lifecycle.coroutineScope.launch {
            // Runs only while STARTED and restarts on each return to STARTED. debounce passes a
            // value only after 2000 ms with no new flag, so three edits within one second give one
            // request two seconds after the last edit. flatMapLatest cancels a request still
            // running when a newer flag arrives, and a failed request yields false. The outer
            // catch logs an upstream error, which ends collection until the next restart.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                falconEvents
                    .debounce(2000L)
                    .flatMapLatest { changed ->
                        syiViewModel.getLatestLandaNor(changed).catch { emit(false) }
                    }
                    .onEach { syiViewModel.applyExtraParameters() }
                    .catch { Timber.e(it) }
                    .collect { Timber.d(it.toString()) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is a bare ComposeView. onViewCreated casts it back to set its content.
        return ComposeView(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // A page view is tracked on every resume, with the screen name chosen by the same category
        // id test as the events.
        if (sharedViewModel.getCategoryId() == "18320") {
            sharedViewModel.analytics
                .trackPageView("CarSYIAboutMyCar", sharedViewModel.getCategoryId())
            return
        }
        sharedViewModel.analytics.trackPageView(
            "SYIAbout", sharedViewModel.getCategoryId()
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Launchers are registered before the content can send events that use them.
        setupLaunchers()
        // A WeakReference lets the activity-scoped view model refer to the repository without
        // keeping it alive.
        sharedViewModel.setCapiRepositoryRef(WeakReference(syiViewModel.getCapiRepository()))
        // Read from the navigation arguments each time the view is created. onBackRequested checks
        // it first.
        sharedViewModel.regoLookupState.isSearchByRego =
            SyiMainFragmentArgs.fromBundle(requireArguments()).isSearchByRego
        // The EventFlow is tied to the view lifecycle, not the fragment's, so it follows the
        // view's lifetime.
        val eventFlow: EventFlow = EventFlow(viewLifecycleOwner)
        // Captured before the content is set. setUpHandlers loads the listing for this category.
        val currentCategoryId = sharedViewModel.getCategoryId()
        (view as ComposeView).setContent {
            SyiMainScreen(eventFlow)
        }
        setUpHandlers(currentCategoryId, eventFlow)
    }

    @Composable
    private fun SyiMainScreen(eventFlow: EventFlow) {
        // 监听数据变化，变化后重绘 Compose
        val viewData by syiViewModel.viewData.observeAsState()
        // Each observed LiveData triggers recomposition when it changes. flagState controls the
        // EULA dialog.
        val isLoading by syiViewModel.loading.observeAsState()
        val needOpenEulaWebPage by syiViewModel.flagState.observeAsState()
        val savedDataState by syiViewModel.getSavedDataState().observeAsState()
        // 位置为空时用已保存的地址填充
        val locationText = getLocationText(viewData)
        // savedDataState is filled from AddressDataStore in setUpHandlers. While the location
        // stays blank, each recomposition with a saved address calls setAddress again.
        if (locationText.isNullOrBlank()) {
            savedDataState?.let {
                setAddress(viewData, it.addressId, it.addressName)
            }
        }
        if (viewData != null) {
            // Called on every recomposition in which view data exists.
            SyiActivityMonitor.onFormShown(activity)
            // 标题为空时用 Rego 查询到的车辆标题填充
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs once per entry into composition. A Rego car summary
                // fills the title only when the title is still blank, so text the user typed is
                // kept.
                val regoTitle = sharedViewModel.regoLookupState.activeVehicleInfo?.carSummary
                if (regoTitle != null) {
                    val titleField = syiViewModel.viewData.value?.let { data ->
                        findFirstOfType(TextViewData::class, data) { isTitleField(it) }
                    }
                    if (titleField != null && titleField.text.isBlank()) {
                        titleField.setText(regoTitle)
                    }
                }
            }
        }
        // Motors forms show "Next" at the top. All others show "Post Ad".
        val title = if (sharedViewModel.isMotorsCategory()) {
            "Next"
        } else {
            "Post Ad"
        }
        // Motors forms with a promoted ad show "Ad creation". Otherwise an edit shows "Edit" and
        // anything else shows "Post".
        val bottomBtnText = if (sharedViewModel.isMotorsCategory() && sharedViewModel.isPromoted()) {
            "Ad creation"
        } else {
            if (sharedViewModel.savedData?.isEdit == true) "Edit" else "Post"
        }
        LaunchedEffect(Unit) {
            // The observer is bound to the view lifecycle, so it goes when the view is destroyed.
            // Each upload path is published into whatever view data is current at that moment.
            syiViewModel.logoUploadHelper.uploadState.observe(viewLifecycleOwner) { photoPath ->
                LogoUploadHelper.publishPhoto(syiViewModel.viewData.value, photoPath)
            }
        }
        ComposePage(
            bottomBtnText,
            viewData,
            isLoading,
            eventFlow,
            title,
            true,
            0.6666667f
        )
        //弹窗帮助
        val helpData = syiViewModel.getHelpDialogState()
        // The dialog is shown while the help state is non-null. Hiding it clears the state through
        // setHelpDialogState(null).
        if (helpData != null) {
            HelpDialog(
                helpData,
                hideHelpDialog = {
                    syiViewModel.setHelpDialogState(null)
                }
            )
        }
        // The first callback accepts the EULA and clears the flag. The second opens the EULA page
        // if a context is attached. The third only clears the flag. None of them posts the ad.
        if (needOpenEulaWebPage == true) {
            EulaDialog(
                {
                    eulaManager.acceptEula()
                    syiViewModel.disableFlag()
                },
                {
                    context?.let { eulaManager.openEula(it) }
                },
                { syiViewModel.disableFlag() }
            )
        }
    }


    private fun setUpHandlers(categoryId: String, eventFlow: EventFlow) {
        // The form for the category is loaded, with the app cache directory path passed along.
        syiViewModel.getListing(categoryId, sharedViewModel, requireActivity().cacheDir.absolutePath)
        // handleEvent is registered after setContent, so events from the screen reach it only from
        // this point.
        eventFlow.registerObserver(::handleEvent)
        syiViewModel.errorMessage.observe(viewLifecycleOwner) {
            onCategoryResultText(it)
        }
        // Address changes are collected in the view lifecycle scope. Null addresses are skipped,
        // and others go into the saved data state that SyiMainScreen observes.
        context?.let { ctx ->
            AddressDataStore.readAddress(ctx)
                .onEach { address ->
                    if (address != null) {
                        syiViewModel.getSavedDataState().value = address
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
        // Empty messages are ignored. A shown message is cleared so that it does not appear twice.
        syiViewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            if (message.isNotEmpty()) {
                activity?.showSnackbar(message)
                syiViewModel.clearToastMessage()
            }
        }
        // A posted ad goes to a different page for motors forms. Existing saved data, or a new
        // SavedSyiData, gets the posted ad's details before navigating by the action id.
        syiViewModel.postResult.observe(viewLifecycleOwner) { postedAd ->
            val directions = if (sharedViewModel.isMotorsCategory()) {
                MainFragmentDirections.actionSyiMainFragmentToZentaLiaReportFragment()
            } else {
                MainFragmentDirections.actionSyiMainFragmentToFeaturePageFragment()
            }
            val savedData = sharedViewModel.savedData ?: SavedSyiData()
            sharedViewModel.savedData = (
                savedData.copy(adDetails = postedAd.toAdDetails())
            )
            requireView().findNavController().navigate(directions.actionId)
        }
        // The callback is always enabled and bound to the view lifecycle. Every back press goes
        // through onBackRequested while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@SyiMainFragment.onBackRequested()
                }
            }
        )
    }

    private fun onCategoryResultText(message: String) {
        // The monitor is told of success before the message is shown in a snackbar the user can
        // dismiss.
        SyiActivityMonitor.onSuccess(activity)
        activity?.showDismissableSnackbar(message)
    }

    /**
     * 注册类目选择和位置选择的 activity result 回调。
     */
    private fun setupLaunchers() {
        // Both launchers use the generic StartActivityForResult contract, and each hands its
        // result to its own handler.
        categorySelectionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onCategoryResult(result)
        }

        locationPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onLocationResult(result)
        }

    }

    private fun onCategoryResult(result: ActivityResult) {
        // A result other than RESULT_OK is ignored. From TIRAMISU on, the typed extra getter is
        // used; older versions use the deprecated one. Missing data or an empty list changes
        // nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val categoryList: ArrayList<CategoryInfo>? =
                if (result.data != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result.data?.getParcelableArrayListExtra(
                            "selected_category_path",
                            CategoryInfo::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        result.data?.getParcelableArrayListExtra(
                            "selected_category_path",
                        )
                    }
                } else null
            if (!categoryList.isNullOrEmpty()) {
                applyCategoryPath(categoryList)
            }
        }
    }

    private fun onLocationResult(result: ActivityResult) {
        // A cancelled picker, missing result data or a missing extra leaves the address unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val suggestedLocation = IntentCompat.getParcelableExtra(
                    intent,
                    "location_picker_result",
                    SuggestedLocation::class.java
                )
                // The stored address is written in a coroutine on the fragment's lifecycle scope,
                // then mirrored into the shared view model.
                lifecycleScope.launch {
                    suggestedLocation?.let {
                        // The address name is the location's toString() and the id is its
                        // location id, or "" when there is none. A null location writes nothing.
                        val address = Address(it.toString(), it.locationId ?: "")
                        AddressDataStore.writeAddress(requireContext(), address)
                        sharedViewModel.setAddress(address.addressId, address.addressName)
                    }
                }
            }
        }
    }

    /**
     * 根据新选择的类目路径后续处理
     *
     * 1. 重置价格组
     * 2. 将新类目写入 savedData
     * 3. 若 isUsed 为 true，切换为 Post 状态
     * 4. 重新加载该类目的表单
     */
    private fun applyCategoryPath(categoryList: ArrayList<CategoryInfo>) {
        // The price group is reset before the category changes. The last entry of the path gives
        // both id and name, so a path [A, B, C] stores C's id and C's name. If savedData is null,
        // it stays null. Otherwise its adDetails is replaced by one holding only the new category.
        syiViewModel.resetPriceGroup()
        val newCategoryId = categoryList.last().categoryId
        val categoryPath = categoryList.get(categoryList.size - 1).categoryName
        sharedViewModel.savedData = (sharedViewModel.savedData?.copy(
            adDetails = AdDetails(category = AdCategory(id = newCategoryId, localizedName = categoryPath))
        ))
        sharedViewModel.categories = categoryList
        // Saved data marked as used is switched to the Post status.
        if (sharedViewModel.savedData?.isUsed == true) {
            sharedViewModel.savedData?.adCreatingStatus = AdCreatingStatus.Post
        }
        // The form is reloaded for the new category id, with the same cache directory as the first
        // load.
        syiViewModel.getListing(
            newCategoryId,
            sharedViewModel,
            requireActivity().cacheDir.absolutePath
        )
    }

    private fun onImageSelected(uri: Uri?) {
        // A null URI, as when the picker is closed with nothing chosen, does nothing.
        uri?.let { syiViewModel.logoUploadHelper.selectPhoto(it) }
    }

    private fun registerForPhoto() {
        // Registered from onCreate. The picked URI is handed to onImageSelected, which passes it
        // to the logo upload helper.
        pickSingleMedia = PhotoPicker.registerUriLauncher(
            this,
            { imageUri: Uri -> onImageSelected(imageUri) })
    }
}
