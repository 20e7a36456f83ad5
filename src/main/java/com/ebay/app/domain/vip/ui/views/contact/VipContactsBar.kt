/*
 * A bottom contact bar for an ad's detail view that picks which contact buttons to show from the
 * ad, the signed-in user and feature toggles, then wires those buttons to the navigator and slides
 * itself into view. Call setup after the view is built. setup decides the buttons and their click
 * targets, and show and hide schedule slide animations on a shared Handler. Both scheduling
 * methods share pendingAction and isAnimating. A new request removes the older Runnable if it has
 * not run yet, and the animator listeners reset that state when an animation ends.
 */
package com.ebay.app.domain.vip.ui.views.contact

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.views.ContactButton
import Pp.b_2
import abtest.VipAbTest
import config.FeatureToggleProvider
import config.FeatureToggles
import contactmethods.ContactMethod
import databinding.ContactsBarBinding
import helpers.VipAdHelpers
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import navigation.AdNavigator
import predicates.AdPredicates
import qp.a_2
import user.CurrentUser

class VipContactsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Set true as soon as show or hide schedules a slide, and set false only by the listeners'
     * onAnimationEnd.
     */
    private var isAnimating = false
    /**
     * Holds the latest scheduled slide Runnable so a later show or hide call can remove it from
     * the Handler before it runs.
     */
    private var pendingAction: Runnable? = null
    private val currentUser = CurrentUser(context)
    private val handler = Handler()
    private val binding = ContactsBarBinding.inflate(LayoutInflater.from(context), this)
    private val abTest = VipAbTest(context.applicationContext)
    private val featureToggles: FeatureToggles =
        FeatureToggleProvider.getInstance().getFeatureToggles()

    /**
     * The delegate resolves the view model on first read, which happens only inside the phone and
     * chat click listeners.
     */
    private val viewModel by VipAdViewModelDelegate()

    init {
        // The bar stays GONE until a slide-in actually starts, so an ad that setup rejects never
        // shows it.
        visibility = GONE
    }

    /**
     * An ad with a job application URL takes a short path: only the relabelled phone button shows,
     * with no whitening and no bindClickListeners. Otherwise setupButtons must run before
     * whitenVisibleButtons, because whitening counts the buttons that end up visible.
     */
    fun setup(ad: AdDetails, navigation: AdNavigator?) {
        val jobApplicationUrl = VipAdHelpers.getJobApplicationUrl(ad)
        if (jobApplicationUrl != null) {
            setupJobsAd {
                navigation?.openJobApplication(context, ad, jobApplicationUrl)
            }
            show()
            return
        }

        // For example, when ad.userId equals the current user's id, nothing is configured and show
        // is never called, so the bar keeps its current visibility.
        val shouldHideBar = AdPredicates.isInactive(ad) || currentUser.userId == ad.userId

        if (!shouldHideBar) {
            setupButtons(ad)
            whitenVisibleButtons()
            bindClickListeners(navigation, ad)
            show()
        }
    }

    /**
     * Sets default labels once the view is inflated from XML. configureCallButton and setupJobsAd
     * can later overwrite the phone and email labels.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        with(binding) {
            vipContactsBarPhone.setText(R.string.contact_button_call)
            vipContactsBarEmail.setText(R.string.contact_button_email)
            vipContactsBarChat.setText(R.string.contact_button_message)
            vipContactsBarApply.setText(R.string.contact_button_apply)
            vipContactsBarBuyNow.apply {
                setText(R.string.contact_button_buy_now)
                setIcon(R.drawable.ic_cart)
                setBackgroundToGreen()
            }
        }
    }

    // Every visible contact button after the first one gets the white background.
    private fun whitenVisibleButtons() {
        (binding.root as? ViewGroup)?.children
            ?.filter { it is ContactButton && it.isVisible }
            ?.toList()
            ?.drop(1)
            ?.forEach { (it as ContactButton).setBackgroundToWhite() }
    }

    /**
     * configureCallButton runs first so the phone styling and email label are set before
     * visibility is decided. The apply button is excluded for ads with a job application URL,
     * since setup sends those to setupJobsAd.
     */
    private fun setupButtons(ad: AdDetails) = with(binding) {
        configureCallButton(ad, this)
        // The toggle is read, but the buy now button stays hidden.
        if (AdPredicates.isBuyNowEligible(ad)) {
            featureToggles.isEnabled(context, "bBuyNowEnabled", false)
        }
        binding.vipContactsBarBuyNow.isVisible = false
        // All three checks must pass. For example, a supported phone method with a null or empty
        // phoneNumber still hides the button.
        vipContactsBarPhone.isVisible =
            VipAdHelpers.supportsContactMethod(ad, ContactMethod.PhoneAction) && VipAdHelpers.canMakePhoneCalls(context) && !ad.phoneNumber
                .isNullOrEmpty()
        vipContactsBarChat.isVisible =
            VipAdHelpers.supportsContactMethod(ad, ContactMethod.ChatAction) && !AdPredicates.isDealerAd(ad)
        // Email shows only when chat is hidden. For example, a dealer ad that supports only chat
        // gets chat = false because it is a dealer ad, and email = true because chat is supported.
        vipContactsBarEmail.isVisible =
            !vipContactsBarChat.isVisible && (VipAdHelpers.supportsContactMethod(ad, ContactMethod.EmailAction) || VipAdHelpers.supportsContactMethod(
                ad, ContactMethod.ChatAction
            ))
        vipContactsBarApply.isVisible =
            AdPredicates.isJobAd(ad) && VipAdHelpers.getJobApplicationUrl(ad) == null && AdPredicates.isApplyEnabled(ad) && featureToggles.isEnabled(
                context, "bJobsWebAppEnabled", true
            )
    }

    /**
     * Reuses the phone button as the single apply button and hides the rest. A later setup for
     * another ad restores the phone label through configureCallButton.
     */
    private fun setupJobsAd(applyFunction: () -> Unit) = with(binding) {
        vipContactsBarChat.isVisible = false
        vipContactsBarEmail.isVisible = false
        vipContactsBarApply.isVisible = false
        vipContactsBarBuyNow.isVisible = false
        vipContactsBarPhone.isVisible = true
        vipContactsBarPhone.setText(R.string.apply_now)
        vipContactsBarPhone.setOnClickListener { applyFunction() }
    }

    private fun bindClickListeners(navigator: AdNavigator?, ad: AdDetails) = with(binding) {
        // The first link whose rel is "self-public-website" supplies the URL. With no links or no
        // match it is null, and the phone falls back to contactSeller.
        val website = ad.links
            ?.firstOrNull { it.rel == "self-public-website" }
            ?.href
        val categoryId = ad.category?.id

        vipContactsBarPhone.setOnClickListener {
            // The website opens only when all five conditions hold. If any one fails, the seller
            // is contacted with PhoneAction, and a null navigator makes the click do nothing.
            if (website != null
                && categoryId != null
                && viewModel.isRealEstateCategory(categoryId) && VipAdHelpers.isFeedAd(
                    ad
                ) && featureToggles.isEnabled(
                    context, "bVIPRealestateFeedSoftUpdate", true
                )
            ) {
                VipAdHelpers.openWebsite(context, navigator, website)
            } else {
                navigator?.contactSeller(
                    context,
                    ContactMethod.PhoneAction,
                    ad,
                    vipContactsBarPhone
                )
            }
        }
        vipContactsBarChat.setOnClickListener {
            // This recomputes the same link and category lookup on each click, then applies the
            // same five-way test as the phone button, using ChatAction for the fallback.
            val chatWebsite = ad.links
                ?.firstOrNull { link -> link.rel == "self-public-website" }
                ?.href
            val chatCategoryId = ad.category?.id
            if (chatWebsite != null
                && chatCategoryId != null
                && viewModel.isRealEstateCategory(chatCategoryId) && VipAdHelpers.isFeedAd(
                    ad
                ) && featureToggles.isEnabled(
                    context, "bVIPRealestateFeedSoftUpdate", true
                )
            ) {
                VipAdHelpers.openWebsite(context, navigator, chatWebsite)
            } else {
                navigator?.contactSeller(
                    context,
                    ContactMethod.ChatAction,
                    ad,
                    vipContactsBarChat
                )
            }
        }
        vipContactsBarEmail.setOnClickListener {
            navigator?.contactSeller(
                context,
                ContactMethod.EmailAction,
                ad,
                vipContactsBarEmail
            )
        }
        vipContactsBarApply.setOnClickListener {
            navigator?.contactSeller(
                context,
                ContactMethod.ApplyAction,
                ad,
                vipContactsBarApply
            )
        }
        // The listener is bound even though setupButtons keeps this button hidden.
        vipContactsBarBuyNow.setOnClickListener {
            navigator?.buyNow(context, ad)
        }
    }

    private fun configureCallButton(ad: AdDetails, binding: ContactsBarBinding) {
        // The A/B styling applies only when the category id equals this literal, the ad is a
        // dealer ad and abTest is enabled.
        val shouldUseEmailAbTest = ad.category?.id == "18320"
            && AdPredicates.isDealerAd(ad) && abTest.isEnabled

        if (shouldUseEmailAbTest) {
            binding.vipContactsBarPhone.apply {
                setIcon(R.drawable.ic_phone)
                clearText()
                setBackgroundToWhite()
                // In ConstraintLayout a width of 0 stretches the button to its constraints, while
                // WRAP_CONTENT here shrinks the button to its icon.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.vipContactsBarEmail.setText(getContactLabel(abTest))
        } else {
            binding.vipContactsBarPhone.apply {
                clearIcon()
                setText(R.string.contact_button_call)
                setBackgroundToGreen()
                layoutParams.width = 0
            }
            binding.vipContactsBarEmail.setText(R.string.contact_button_email)
        }
    }

    /**
     * The variants are checked in order and the first true one wins. If none match, the label is
     * the same email label used outside the test.
     */
    @StringRes
    private fun getContactLabel(abTest: VipAbTest): Int =
        when {
            abTest.isEmailVariant -> R.string.contact_button_email
            abTest.isCheckAvailabilityVariant -> R.string.contact_button_check_availability
            abTest.isEnquireVariant -> R.string.contact_button_enquire
            else -> R.string.contact_button_email
        }

    /**
     * A zero delay still defers slideOut to a later Handler pass. Removing the pending Runnable
     * first stops a slide-in that is still waiting out its delay.
     */
    fun hide() {
        isAnimating = true

        pendingAction?.let { handler.removeCallbacks(it) }
        pendingAction = Runnable {
            this.slideOut()
        }.also {
            handler.postDelayed(it, 0)
        }
    }

    /**
     * The post waits 250 ms, then animateSlideIn adds a 250 ms start delay. The bar therefore
     * begins moving about 500 ms after show and reaches its resting position around 750 ms.
     */
    private fun show() {
        isAnimating = true

        pendingAction?.let { handler.removeCallbacks(it) }
        pendingAction = Runnable {
            this.animateSlideIn()
        }.also {
            handler.postDelayed(it, 250)
        }
    }

    private fun animateSlideIn() {
        val animListener = ShowAnimatorListener(this)

        // The bar starts one bar-height below its resting position and slides up to 0.
        translationY = resources.getDimension(R.dimen.vip_contacts_bar_height)
        animate()
            .translationY(0f)
            .setDuration(250)
            .setStartDelay(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(animListener)
    }

    private fun slideOut() {
        val animListener = HideAnimatorListener(this)

        // The offset is reset to 0 first, so the slide always runs from the resting position down
        // by one bar-height.
        translationY = 0f
        animate()
            .translationY(resources.getDimension(R.dimen.vip_contacts_bar_height))
            .setDuration(250)
            .setStartDelay(0)
            .setInterpolator(AccelerateInterpolator())
            .setListener(animListener)
    }

    /**
     * Makes the bar VISIBLE when the slide begins, which is after the start delay, and clears the
     * shared state at the end.
     */
    private class ShowAnimatorListener(val bar: VipContactsBar) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            bar.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            bar.isAnimating = false
            bar.pendingAction = null
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * The bar becomes GONE only at the end, so it stays visible while it slides down.
     */
    private class HideAnimatorListener(val bar: VipContactsBar) : Animator.AnimatorListener {

        override fun onAnimationEnd(animation: Animator) {
            bar.visibility = View.GONE
            bar.isAnimating = false
            bar.pendingAction = null
        }

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    // Resolves the activity-scoped view model on first access and caches it.
    private class VipAdViewModelDelegate : ReadOnlyProperty<ViewGroup, VipAdViewModel> {
        /**
         * Caches the resolved view model for this delegate, so each bar instance resolves it at
         * most once.
         */
        private var viewModel: ViewModel? = null

        private fun resolve(thisRef: ViewGroup): ViewModel {
            // The cast throws if the view's context is not a FragmentActivity.
            val activity = thisRef.context as FragmentActivity
            val viewModelStore = activity.viewModelStore
            val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
            val scope = a_2.a(activity)
            return b_2.c(
                VipAdViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                scope,
                null,
            )
        }

        override fun getValue(thisRef: ViewGroup, property: KProperty<*>): VipAdViewModel {
            // The first read resolves and stores the view model. Later reads return the stored
            // instance whatever thisRef is passed.
            val cached = viewModel ?: resolve(thisRef).also { viewModel = it }
            return cached as VipAdViewModel
        }
    }

    companion object
}
