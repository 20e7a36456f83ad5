/*
 * Dagger component for one widget scope. It combines WidgetModule and FixtureLoaderModule with the
 * bindings GlobalSharedComponent exposes, and also extends that interface. It injects the Widget
 * and the link and overlay activities.
 */
package com.raltetia.roktsdk.internal.dagger.widget

import com.raltetia.roktsdk.Widget
import com.raltetia.roktsdk.internal.dagger.singleton.GlobalSharedComponent
import com.raltetia.roktsdk.internal.linkscreen.LinkActivity
import com.raltetia.roktsdk.internal.overlay.OverlayActivity

import dagger.Component

@WidgetScope
@Component(
    modules = [WidgetModule::class, FixtureLoaderModule::class],
    dependencies = [GlobalSharedComponent::class]
)
interface WidgetComponent : GlobalSharedComponent {

    fun inject(widget: Widget)

    fun inject(linkActivity: LinkActivity)

    fun inject(overlayActivity: OverlayActivity)
}
