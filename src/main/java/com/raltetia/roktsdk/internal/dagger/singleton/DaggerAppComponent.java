/*
 * Wires the SDK's object graph from an AppModule and a NetworkModule. The builder checks the
 * modules, the constructor runs initialize once to link every provider, and the accessors and
 * inject then draw objects from those providers. Most providers are wrapped in DoubleCheck, which
 * caches the first object created, so the logger, HTTP client, API, handlers and repositories are
 * each shared across the component. The base URL, context, request timeout and font manager
 * providers are not wrapped and fetch or create a value on each get(). The request handlers all
 * reach the network through the one cached API object, built from the cached OkHttpClient and the
 * base URL.
 */
package com.raltetia.roktsdk.internal.dagger.singleton;

import android.content.Context;

import com.raltetia.roktsdk.internal.api.RoktAPI;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler;
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler_Factory;
import com.raltetia.roktsdk.internal.requestutils.InitStatus;
import com.raltetia.roktsdk.internal.requestutils.InitStatus_Factory;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider;
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider_Factory;
import com.raltetia.roktsdk.internal.util.AssetUtil;
import com.raltetia.roktsdk.internal.util.AssetUtil_Factory;
import com.raltetia.roktsdk.internal.util.DebugUtilsImpl_Factory;
import com.raltetia.roktsdk.internal.util.FontManager;
import com.raltetia.roktsdk.internal.util.FontManager_Factory;
import com.raltetia.roktsdk.internal.util.Logger;
import com.raltetia.roktsdk.internal.util.Logger_Factory;
import com.raltetia.roktsdk.internal.util.PreferenceUtil;
import com.raltetia.roktsdk.internal.util.PreferenceUtil_Factory;
import com.raltetia.roktsdk.internal.util.TimeProvider_Factory;
import com.raltetia.roktsdk.internal.widget.ActivityObserver;
import com.raltetia.roktsdk.internal.widget.ActivityObserver_Factory;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository;
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository_Factory;
import com.raltetia.roktsdk.internal.widget.RoktImplementation;
import com.raltetia.roktsdk.internal.widget.RoktImplementation_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  // Kept for context() and getRoktAppConfig(), which call the module directly instead of going
  // through a stored provider.
  private final AppModule appModule;

  private Provider<DiagnosticsRequestHandler> diagnosticsRequestHandlerProvider;

  private Provider<ApplicationStateRepository> applicationStateRepositoryProvider;

  private Provider<EventRequestHandler> eventRequestHandlerProvider;

  private Provider<ActivityObserver> activityObserverProvider;

  private Provider<Logger> loggerProvider;

  private Provider<InitRequestHandler> initRequestHandlerProvider;

  private Provider<ExecuteRequestHandler> executeRequestHandlerProvider;

  private Provider<Boolean> provideDebugBuildStatusProvider;

  private Provider<OkHttpClient> provideNetworkClientProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<RoktAPI> provideRoktApiProvider;

  private Provider<PreferenceUtil> preferenceUtilProvider;

  private Provider<SchedulerProvider> schedulerProvider;

  private Provider<Long> provideRequestTimeoutMillisProvider;

  private Provider<Context> contextProvider;

  private Provider<InitStatus> initStatusProvider;

  private Provider<FontManager> fontManagerProvider;

  private Provider<AssetUtil> assetUtilProvider;

  // Private, so instances come only from Builder.build(), which guarantees appModule is non-null
  // and supplies a default NetworkModule.
  private DaggerAppComponent(AppModule appModuleParam,
      NetworkModule networkModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, networkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam) {
    this.provideDebugBuildStatusProvider = DoubleCheck.provider(AppModule_ProvideDebugBuildStatusFactory.create(appModuleParam));
    this.loggerProvider = DoubleCheck.provider(Logger_Factory.create(provideDebugBuildStatusProvider));
    // DebugUtilsImpl_Factory.create() is not cached, but the client provider around it is, so
    // provideNetworkClient runs once per component and receives one DebugUtils.
    this.provideNetworkClientProvider = DoubleCheck.provider(AppModule_ProvideNetworkClientFactory.create(appModuleParam, DebugUtilsImpl_Factory.create(), loggerProvider));
    // Left unwrapped, so the module is asked for the URL on each get(); with this wiring its only
    // consumer is the cached API provider on the next line, so it is called once.
    this.provideBaseUrlProvider = AppModule_ProvideBaseUrlFactory.create(appModuleParam);
    this.provideRoktApiProvider = DoubleCheck.provider(NetworkModule_ProvideRoktApiFactory.create(networkModuleParam, provideNetworkClientProvider, provideBaseUrlProvider));
    this.contextProvider = AppModule_ContextFactory.create(appModuleParam);
    this.preferenceUtilProvider = DoubleCheck.provider(PreferenceUtil_Factory.create(contextProvider));
    this.applicationStateRepositoryProvider = DoubleCheck.provider(ApplicationStateRepository_Factory.create());
    this.schedulerProvider = DoubleCheck.provider(SchedulerProvider_Factory.create());
    this.provideRequestTimeoutMillisProvider = AppModule_ProvideRequestTimeoutMillisFactory.create(appModuleParam);
    this.diagnosticsRequestHandlerProvider = DoubleCheck.provider(DiagnosticsRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, provideRequestTimeoutMillisProvider, loggerProvider));
    this.eventRequestHandlerProvider = DoubleCheck.provider(EventRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, provideRequestTimeoutMillisProvider, loggerProvider, diagnosticsRequestHandlerProvider));
    this.activityObserverProvider = DoubleCheck.provider(ActivityObserver_Factory.create(applicationStateRepositoryProvider));
    this.assetUtilProvider = DoubleCheck.provider(AssetUtil_Factory.create(contextProvider));
    this.initStatusProvider = DoubleCheck.provider(InitStatus_Factory.create());
    // FontManager is not cached, so each get() builds a new one. Its only consumer here is the
    // cached init handler, so with this wiring one FontManager is created per component.
    // TimeProvider_Factory.create() is likewise passed uncached.
    this.fontManagerProvider = FontManager_Factory.create(provideRoktApiProvider, diagnosticsRequestHandlerProvider, schedulerProvider, contextProvider, assetUtilProvider, preferenceUtilProvider, TimeProvider_Factory.create(), loggerProvider, initStatusProvider);
    this.initRequestHandlerProvider = DoubleCheck.provider(InitRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, preferenceUtilProvider, loggerProvider, contextProvider, diagnosticsRequestHandlerProvider, fontManagerProvider, initStatusProvider));
    // Receives the same initStatus, application state repository and diagnostics handler instances
    // as the init handler, activity observer and event handler, because all of them come from
    // cached providers.
    this.executeRequestHandlerProvider = DoubleCheck.provider(ExecuteRequestHandler_Factory.create(provideRoktApiProvider, schedulerProvider, initStatusProvider, applicationStateRepositoryProvider, loggerProvider, contextProvider, preferenceUtilProvider, diagnosticsRequestHandlerProvider, eventRequestHandlerProvider));

  }

  @Override
  public Context context() {
    // Reads the context straight from the module on each call, bypassing contextProvider.
    return AppModule_ContextFactory.context(appModule);
  }

  @Override
  public RoktAPI roktApi() {
    return provideRoktApiProvider.get();
  }

  @Override
  public Logger getLogger() {
    return loggerProvider.get();
  }

  @Override
  public PreferenceUtil getPreferenceUtil() {
    return preferenceUtilProvider.get();
  }

  @Override
  public RoktAppConfig getRoktAppConfig() {
    // Not cached: each call asks the module again and throws if it returns null.
    return AppModule_ProvideRoktAppConfigFactory.provideRoktAppConfig(appModule);
  }

  @Override
  public EventRequestHandler getEventRequestHandler() {
    return eventRequestHandlerProvider.get();
  }

  @Override
  public SchedulerProvider getSchedulerProvider() {
    return schedulerProvider.get();
  }

  @Override
  public DiagnosticsRequestHandler getDiagnosticRequestHandler() {
    return diagnosticsRequestHandlerProvider.get();
  }

  @Override
  public ApplicationStateRepository getApplicationStateBagRepository() {
    return applicationStateRepositoryProvider.get();
  }

  @Override
  public void inject(RoktImplementation roktImplementation) {
    injectRoktImplementation(roktImplementation);
  }

  // All four values come from cached providers, so every injected instance shares one observer and
  // one set of handlers, plus the same repository that the observer and execute handler were built
  // with. The instance is returned, but inject discards it.
  private RoktImplementation injectRoktImplementation(RoktImplementation instance) {
    RoktImplementation_MembersInjector.injectActivityObserver(instance, activityObserverProvider.get());
    RoktImplementation_MembersInjector.injectInitRequestHandler(instance, initRequestHandlerProvider.get());
    RoktImplementation_MembersInjector.injectExecuteRequestHandler(instance, executeRequestHandlerProvider.get());
    RoktImplementation_MembersInjector.injectApplicationStateRepository(instance, applicationStateRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    public Builder appModule(AppModule module) {
      // A null module fails right here with a NullPointerException instead of at build().
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder networkModule(NetworkModule module) {
      this.networkModule = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if appModule() was never called; only the network module has
      // a default.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(appModule, networkModule);
    }
  }
}
