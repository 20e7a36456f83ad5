/*
 * Produces the HTTP client by passing a DebugUtils and a Logger, each drawn from its provider, to
 * AppModule.provideNetworkClient, and rejects a null result.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import com.raltetia.roktsdk.internal.util.DebugUtils;
import com.raltetia.roktsdk.internal.util.Logger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideNetworkClientFactory implements Provider<OkHttpClient> {
  private final AppModule module;

  private final Provider<DebugUtils> debugUtilsProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ProvideNetworkClientFactory(AppModule module,
      Provider<DebugUtils> debugUtilsProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.debugUtilsProvider = debugUtilsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both dependencies are resolved on each call, before the module runs. The component wraps
    // this factory in DoubleCheck, so with that wiring it runs once.
    return provideNetworkClient(module, debugUtilsProvider.get(), loggerProvider.get());
  }

  public static AppModule_ProvideNetworkClientFactory create(AppModule module,
      Provider<DebugUtils> debugUtilsProvider, Provider<Logger> loggerProvider) {
    return new AppModule_ProvideNetworkClientFactory(module, debugUtilsProvider, loggerProvider);
  }

  public static OkHttpClient provideNetworkClient(AppModule instance, DebugUtils debugUtils,
      Logger logger) {
    // A null client becomes a NullPointerException with this message rather than a null handed on
    // to the API factory.
    return Preconditions.checkNotNull(instance.provideNetworkClient(debugUtils, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
