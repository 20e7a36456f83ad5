/*
 * Adapts AppModule.provideDebugBuildStatus to a Provider<Boolean>, asking the module again on
 * every get(); the component caches it before handing it to the logger.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideDebugBuildStatusFactory implements Provider<Boolean> {
  private final AppModule module;

  public AppModule_ProvideDebugBuildStatusFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    // The primitive boolean is boxed here; no null check is needed because a primitive cannot be
    // null.
    return provideDebugBuildStatus(module);
  }

  public static AppModule_ProvideDebugBuildStatusFactory create(AppModule module) {
    return new AppModule_ProvideDebugBuildStatusFactory(module);
  }

  public static boolean provideDebugBuildStatus(AppModule instance) {
    return instance.provideDebugBuildStatus();
  }
}
