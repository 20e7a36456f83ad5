/*
 * Provides per-widget bindings from the Activity and executeId given at construction.
 * ApplicationStateRepository is looked up by executeId to get a PlacementStateBag. The bag
 * supplies the PlacementViewData, and from that come the session id and footer data; the view
 * callback also comes from the bag. Scoped bindings are built once per component, so a missing bag
 * or null view data fails when first injected.
 */
package com.raltetia.roktsdk.internal.dagger.widget

import android.app.Activity

import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.viewdata.FooterViewData
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository
import com.raltetia.roktsdk.internal.widget.PlacementStateBag

import dagger.Module
import dagger.Provides

@Module
open class WidgetModule(private val activity: Activity, private val executeId: String) {

    @WidgetScope
    @Provides
    fun provideSessionId(placementViewData: PlacementViewData): String =
        placementViewData.sessionId

    @Provides
    @WidgetScope
    fun provideWidgetData(placementStateBag: PlacementStateBag): PlacementViewData =
        requireNotNull(placementStateBag.placementViewData)

    @Provides
    @WidgetScope
    fun providePlacementViewCallback(placementStateBag: PlacementStateBag): PlacementViewCallBack =
        placementStateBag.viewCallback

    @Provides
    @WidgetScope
    fun provideActivity() = activity

    @Provides
    @WidgetScope
    fun provideExecuteId() = executeId

    /**
     * requireNotNull throws IllegalArgumentException when no bag is stored for executeId, so the
     * state must be saved before the component injects.
     */
    @Provides
    @WidgetScope
    fun provideExecuteStateBag(applicationStateRepository: ApplicationStateRepository): PlacementStateBag =
        requireNotNull(applicationStateRepository.getPlacementStateBag(executeId))

    @Provides
    @WidgetScope
    fun provideFooterViewData(placementViewData: PlacementViewData): FooterViewData =
        placementViewData.footerViewData

    /**
     * Unscoped, so the preference is read again on every injection, and 9000 is returned when the
     * key is absent.
     */
    @Provides
    fun provideRequestTimeoutMillis(preferenceUtil: PreferenceUtil): Long =
        preferenceUtil.getLong(
            "clientTimeoutMilliseconds",
            9000L
        )
}
