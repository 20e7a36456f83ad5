/*
 * Builds the WeChat Pay SDK action component and its delegate. get obtains a
 * WeChatPayActionComponent from a ViewModelProvider, whose factory lambda takes a
 * SavedStateHandle, calls createComponent for the delegate and wraps it. It then subscribes the
 * component's state to the supplied callback. createComponent combines the checkout configuration,
 * the shopper locale and any drop-in overrides into component data, then wires that data, a WeChat
 * OpenSDK API object, a fresh action handler, a state store and an observer repository into a
 * DefaultWeChatDelegate. canHandleAction limits the provider to actions whose type and payment
 * method type are both listed.
 */
package com.adyen.checkout.wechatpay.internal.provider

import component.WeChatPayActionComponent
import delegate.DefaultWeChatDelegate
import delegate.WeChatDelegate
import handler.ActionResultHandler
import locale.LocaleProvider
import params.CommonComponentDataFactory
import params.ComponentDataFactory
import params.DropInOverrideParams
import provider.ComponentProvider

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.a_2
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.internal.ActionObserverRepository
import com.adyen.checkout.components.core.internal.k_2
import com.adyen.checkout.components.core.internal.q_2
import com.adyen.checkout.components.core.internal.util.n_2
import com.tencent.mm.opensdk.openapi.WXAPIFactory

internal class WeChatPayActionComponentProvider(
    private val analyticsManager: com.adyen.checkout.components.core.internal.analytics.a_2? = null,
    private val dropInOverrideParams: DropInOverrideParams? = null,
    private val localeProvider: LocaleProvider = LocaleProvider(),
) : ComponentProvider<WeChatPayActionComponent, Any, WeChatDelegate> {

    val actionTypes = listOf("sdk")

    override fun canHandleAction(action: Action): Boolean {
        // Both checks must pass: type "sdk" with payment method type "wechatpaySDK" matches, while
        // "sdk" with any other payment method type does not.
        return actionTypes.contains(action.type) && supportedPaymentMethodTypes.contains(action.paymentMethodType)
    }

    /**
     * Returns true for every action, whatever its contents.
     */
    override fun skipsValidation(action: Action): Boolean = true

    override fun get(
        savedStateRegistryOwner: SavedStateRegistryOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        application: Application,
        checkoutConfiguration: CheckoutConfiguration,
        callback: a_2,
        key: String?,
    ): WeChatPayActionComponent {
        // The lambda receives the SavedStateHandle that the delegate and its state store are built
        // on, so component state is tied to savedStateRegistryOwner.
        val factory = n_2.b(savedStateRegistryOwner, null) { savedStateHandle: SavedStateHandle ->
            val componentInner = createComponent(
                checkoutConfiguration = checkoutConfiguration,
                savedStateHandle = savedStateHandle,
                application = application,
            )

            WeChatPayActionComponent(
                componentInner = componentInner,
                componentEventHandler = k_2(),
            )
        }

        // The component is scoped to viewModelStoreOwner and is looked up by the given key
        // together with the component class.
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner, factory)
        val component = n_2.a(viewModelProvider, key, WeChatPayActionComponent::class.java)
        // Each call to get registers a new observer, bound to lifecycleOwner, that passes every
        // emitted state and the callback to the component's action observer.
        component.observe(lifecycleOwner) { state -> component.actionObserver.handleState(state, callback) }
        return component
    }

    override fun createComponent(
        checkoutConfiguration: CheckoutConfiguration,
        savedStateHandle: SavedStateHandle,
        application: Application,
    ): WeChatDelegate {
        // The locale is resolved from the application on each call, and localizationParams is
        // always passed as null here.
        val componentData = ComponentDataFactory(CommonComponentDataFactory())
            .create(
                configuration = checkoutConfiguration,
                shopperLocale = localeProvider.getLocale(application),
                dropInOverrideParams = dropInOverrideParams,
                localizationParams = null,
            )

        // Creates the OpenSDK API with no app id supplied at this point and with signature
        // checking turned on.
        val iwxapi = WXAPIFactory.createWXAPI(application, /* weChatAppId = */null, /* checkSignature = */true)

        val actionHandler = ActionResultHandler()
        val componentStateStore = q_2(savedStateHandle)

        return DefaultWeChatDelegate(
            actionComponentRepository = ActionObserverRepository(),
            savedStateHandleLegacy = savedStateHandle,
            componentData = componentData,
            api = iwxapi,
            actionHandler = actionHandler,
            componentStateStore = componentStateStore,
            analyticsManager = analyticsManager,
        )
    }

    public companion object {
        /**
         * Kept in the companion so every provider instance checks against the same single entry.
         */
        private val supportedPaymentMethodTypes = listOf("wechatpaySDK")
    }
}
