/*
 * Adapts AppModule.provideRoktAppConfig to a Provider, with each get() asking the module again and
 * rejecting null.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideRoktAppConfigFactory implements Provider<RoktAppConfig> {
  private final AppModule module;

  public AppModule_ProvideRoktAppConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RoktAppConfig get() {
    return provideRoktAppConfig(module);
  }

  public static AppModule_ProvideRoktAppConfigFactory create(AppModule module) {
    return new AppModule_ProvideRoktAppConfigFactory(module);
  }

  public static RoktAppConfig provideRoktAppConfig(AppModule instance) {
    // A null config throws a NullPointerException with this message, so callers of get() or of
    // this static method never receive null; the component's getRoktAppConfig calls it directly.
    return Preconditions.checkNotNull(instance.provideRoktAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
