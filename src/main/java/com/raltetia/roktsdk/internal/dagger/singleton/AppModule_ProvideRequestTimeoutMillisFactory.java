/*
 * Adapts AppModule.provideRequestTimeoutMillis to a Provider<Long>; each get() asks the module
 * again, and the request handlers receive this uncached provider.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideRequestTimeoutMillisFactory implements Provider<Long> {
  private final AppModule module;

  public AppModule_ProvideRequestTimeoutMillisFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    // The primitive long is boxed to Long, so no null check is needed, unlike the String and
    // object factories.
    return provideRequestTimeoutMillis(module);
  }

  public static AppModule_ProvideRequestTimeoutMillisFactory create(AppModule module) {
    return new AppModule_ProvideRequestTimeoutMillisFactory(module);
  }

  public static long provideRequestTimeoutMillis(AppModule instance) {
    return instance.provideRequestTimeoutMillis();
  }
}
