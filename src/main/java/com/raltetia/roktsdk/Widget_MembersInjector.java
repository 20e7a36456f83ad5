/*
 * Fills a Widget's view-model field from a Provider: injectMembers asks the provider for a value
 * on each call, and the static helper assigns a value the caller already holds.
 */
package com.raltetia.roktsdk;

import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Widget_MembersInjector implements MembersInjector<Widget> {
  private final Provider<RoktWidgetViewModel> roktWidgetViewModelProvider;

  public Widget_MembersInjector(Provider<RoktWidgetViewModel> roktWidgetViewModelProvider) {
    this.roktWidgetViewModelProvider = roktWidgetViewModelProvider;
  }

  public static MembersInjector<Widget> create(
      Provider<RoktWidgetViewModel> roktWidgetViewModelProvider) {
    return new Widget_MembersInjector(roktWidgetViewModelProvider);
  }

  @Override
  public void injectMembers(Widget instance) {
    injectRoktWidgetViewModel(instance, roktWidgetViewModelProvider.get());
  }

  public static void injectRoktWidgetViewModel(Widget instance,
      RoktWidgetViewModel roktWidgetViewModel) {
    // This is a direct field write, so the field must stay non-private and visible from this
    // package.
    instance.roktWidgetViewModel = roktWidgetViewModel;
  }
}
