/*
 * Builds the library's object graph with Dagger. The Builder collects four modules, and the
 * constructor wires one caching provider per binding in dependency order. The inject methods then
 * pull from those providers to fill IdtmLib and, through a per-activity subcomponent,
 * IdGatewayActivity. Every binding set up in initialize is wrapped by DoubleCheck, so each is
 * built lazily on its first get() and then reused for the life of this component. The network
 * chain runs Context and Device into the cache, interceptors and environment, then into the
 * OkHttpClient, Retrofit and IdtmApi that DataCrypt and both observables consume.
 */
package com.ixvoza.idtmlib.lib.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebChromeClient;

import com.google.gson.Gson;
import com.ixvoza.idtmlib.IdtmLib;
import com.ixvoza.idtmlib.IdtmLib_MembersInjector;
import com.ixvoza.idtmlib.lib.IdtmLibImpl;
import com.ixvoza.idtmlib.lib.IdtmLibImpl_Factory;
import com.ixvoza.idtmlib.lib.network.Environment;
import com.ixvoza.idtmlib.lib.network.IdtmApi;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateObservable;
import com.ixvoza.idtmlib.lib.rxjava.AuthenticateObservable_Factory;
import com.ixvoza.idtmlib.lib.rxjava.InitializeObservable;
import com.ixvoza.idtmlib.lib.rxjava.InitializeObservable_Factory;
import com.ixvoza.idtmlib.lib.storage.DataCrypt;
import com.ixvoza.idtmlib.lib.storage.DataCrypt_Factory;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences;
import com.ixvoza.idtmlib.lib.storage.basic.Preferences_Factory;
import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity;
import com.ixvoza.idtmlib.lib.ui.IdGatewayActivity_MembersInjector;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityComponent;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityModule;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityModule_ProvideLayoutParamsFactory;
import com.ixvoza.idtmlib.lib.ui.dagger.IdGatewayActivityModule_ProvideWebChromeClientFactory;
import com.ixvoza.idtmlib.lib.ui.elements.CertificatePinnerWebViewClient_MembersInjector;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewaySyncer_Factory;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebView;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebViewClient;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebViewClient_Factory;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebView_Factory;
import com.ixvoza.idtmlib.lib.ui.elements.IdGatewayWebView_MembersInjector;
import com.ixvoza.idtmlib.lib.utils.Device;
import com.ixvoza.idtmlib.lib.utils.Device_Factory;
import com.ixvoza.idtmlib.lib.utils.Printer;
import com.ixvoza.idtmlib.lib.utils.Smapi;
import com.ixvoza.idtmlib.lib.utils.Smapi_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.Semaphore;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Fields are declared in a different order than initialize assigns them; only the assignment
   * order matters, because each factory captures the provider objects it is given.
   */
  private Provider<Preferences> preferencesProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<Context> contextProvider;

  private Provider<Thread.UncaughtExceptionHandler> uncaughtExceptionHandlerProvider;

  private Provider<String> printerFilePathProvider;

  private Provider<Printer.TagVerbosityLevel> tagVerbosityLevelProvider;

  private Provider<Printer> printerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<Device> deviceProvider;

  private Provider<Cache> cacheProvider;

  private Provider<Interceptor> headersInterceptorProvider;

  private Provider<Interceptor> loggingInterceptorProvider;

  private Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  private Provider<Environment> environmentProvider;

  /**
   * The same pinner instance goes both into the OkHttpClient and into every IdGatewayWebViewClient
   * the subcomponent builds.
   */
  private Provider<CertificatePinner> certificatePinnerProvider;

  private Provider<OkHttpClient> clientProvider;

  private Provider<Converter.Factory> gsonConverterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<IdtmApi> idtmApiProvider;

  private Provider<DataCrypt> dataCryptProvider;

  private Provider<Smapi> smapiProvider;

  /**
   * One Semaphore instance is handed to both InitializeObservable and AuthenticateObservable, so
   * they share its permits.
   */
  private Provider<Semaphore> semaphoreProvider;

  private Provider<InitializeObservable> initializeObservableProvider;

  /**
   * One syncer instance is shared by AuthenticateObservable and every IdGatewayActivity injected
   * from this component.
   */
  private Provider<IdGatewaySyncer> idGatewaySyncerProvider;

  private Provider<AuthenticateObservable> authenticateObservableProvider;

  private Provider<IdtmLibImpl> idtmLibImplProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected any missing
   * module.
   */
  private DaggerAppComponent(
      AppModule appModuleParam,
      EnvironmentModule environmentModuleParam,
      NetworkModule networkModuleParam,
      PrinterModule printerModuleParam) {
    initialize(appModuleParam, environmentModuleParam, networkModuleParam, printerModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Nothing is constructed here; each line only wraps a factory so that its module method runs on
   * the first get(). Each create call captures the provider fields as they stand at that moment. A
   * dependency must therefore be assigned above the line that uses it: moving the preferences line
   * above the sharedPreferences line would pass Preferences_Factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final AppModule appModuleParam,
      final EnvironmentModule environmentModuleParam,
      final NetworkModule networkModuleParam,
      final PrinterModule printerModuleParam) {
    this.sharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideSharedPreferencesFactory.create(appModuleParam));
    this.preferencesProvider =
        DoubleCheck.provider(Preferences_Factory.create(sharedPreferencesProvider));
    this.contextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // The crash handler, file path and verbosity providers exist only to feed the printer below;
    // the file path itself is derived from the Context.
    this.uncaughtExceptionHandlerProvider =
        DoubleCheck.provider(
            PrinterModule_ProvideDefaultCrashHandlerFactory.create(printerModuleParam));
    this.printerFilePathProvider =
        DoubleCheck.provider(
            PrinterModule_ProvidePrinterFilePathFactory.create(printerModuleParam, contextProvider));
    this.tagVerbosityLevelProvider =
        DoubleCheck.provider(
            PrinterModule_ProvideTagVerbosityLevelFactory.create(printerModuleParam));
    // Printer is a dependency of most later bindings, so the first get() on nearly anything here
    // constructs it.
    this.printerProvider =
        DoubleCheck.provider(
            PrinterModule_ProvidePrinterFactory.create(
                printerModuleParam,
                contextProvider,
                uncaughtExceptionHandlerProvider,
                printerFilePathProvider,
                tagVerbosityLevelProvider));
    this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModuleParam));
    this.connectivityManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideConnectivityManagerFactory.create(appModuleParam));
    // Device combines the Context with the ConnectivityManager and is in turn the input for the
    // headers interceptor and the Environment.
    this.deviceProvider =
        DoubleCheck.provider(Device_Factory.create(contextProvider, connectivityManagerProvider));
    this.cacheProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCacheFactory.create(networkModuleParam, contextProvider));
    this.headersInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHeadersInterceptorFactory.create(
                networkModuleParam, deviceProvider));
    // The HTTP logger is built from the Printer, and the logging interceptor from that logger, so
    // network logging goes through the same Printer instance.
    this.loggerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLoggerFactory.create(networkModuleParam, printerProvider));
    this.loggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideLoggingInterceptorFactory.create(
                networkModuleParam, loggerProvider));
    // Environment pairs the type held by EnvironmentModule with the Device; the certificate
    // pinner, Retrofit and both observables all read this one instance.
    this.environmentProvider =
        DoubleCheck.provider(
            EnvironmentModule_ProvideEnvironmentFactory.create(
                environmentModuleParam, deviceProvider));
    // The pinner depends on Environment, so its construction forces Device and, through it, the
    // Context and ConnectivityManager.
    this.certificatePinnerProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideCertificatePinnerFactory.create(
                networkModuleParam, gsonProvider, environmentProvider));
    // The client gathers the cache, both interceptors and the pinner; the two interceptor
    // providers share one type and are told apart only by argument position.
    this.clientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideClientFactory.create(
                networkModuleParam,
                cacheProvider,
                headersInterceptorProvider,
                loggingInterceptorProvider,
                certificatePinnerProvider));
    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideGsonConverterFactory.create(networkModuleParam));
    // Retrofit takes Environment as well as the client, and IdtmApi is then created from this
    // single Retrofit.
    this.retrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                networkModuleParam,
                clientProvider,
                gsonConverterFactoryProvider,
                environmentProvider));
    this.idtmApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideIdtmApiFactory.create(networkModuleParam, retrofitProvider));
    // DataCrypt needs the API as well as preferences and Device, so the first DataCrypt request
    // also builds the whole network stack.
    this.dataCryptProvider =
        DoubleCheck.provider(
            DataCrypt_Factory.create(
                printerProvider, preferencesProvider, deviceProvider, idtmApiProvider));
    this.smapiProvider =
        DoubleCheck.provider(Smapi_Factory.create(printerProvider, contextProvider));
    this.semaphoreProvider =
        DoubleCheck.provider(AppModule_ProvideIdtmSemaphoreFactory.create(appModuleParam));
    this.initializeObservableProvider =
        DoubleCheck.provider(
            InitializeObservable_Factory.create(
                contextProvider,
                printerProvider,
                preferencesProvider,
                gsonProvider,
                dataCryptProvider,
                idtmApiProvider,
                smapiProvider,
                semaphoreProvider,
                environmentProvider));
    // The syncer has no dependencies, but DoubleCheck still makes it a single shared instance.
    this.idGatewaySyncerProvider =
        DoubleCheck.provider(IdGatewaySyncer_Factory.create());
    this.authenticateObservableProvider =
        DoubleCheck.provider(
            AuthenticateObservable_Factory.create(
                printerProvider,
                contextProvider,
                dataCryptProvider,
                idtmApiProvider,
                environmentProvider,
                gsonProvider,
                preferencesProvider,
                idGatewaySyncerProvider,
                smapiProvider,
                semaphoreProvider));
    // IdtmLibImpl sits at the top of the graph: resolving it resolves both observables and
    // everything beneath them.
    this.idtmLibImplProvider =
        DoubleCheck.provider(
            IdtmLibImpl_Factory.create(
                preferencesProvider, initializeObservableProvider, authenticateObservableProvider));
  }

  @Override
  public IdGatewayActivityComponent plus(IdGatewayActivityModule idGatewayActivityModule) {
    // A null module throws NullPointerException here; each call returns a fresh subcomponent that
    // still shares this component's singletons.
    Preconditions.checkNotNull(idGatewayActivityModule);
    return new IdGatewayActivityComponentImpl(idGatewayActivityModule);
  }

  @Override
  public void inject(IdtmLib idtmLib) {
    injectIdtmLib(idtmLib);
  }

  /**
   * The first injection triggers the lazy construction of the full chain under IdtmLibImpl. A
   * second IdtmLib injected from the same component receives the same IdtmLibImpl, DataCrypt and
   * Printer objects.
   */
  private IdtmLib injectIdtmLib(IdtmLib instance) {
    IdtmLib_MembersInjector.injectIdtmLibImpl(instance, idtmLibImplProvider.get());
    IdtmLib_MembersInjector.injectDataCrypt(instance, dataCryptProvider.get());
    IdtmLib_MembersInjector.injectPrinter(instance, printerProvider.get());
    return instance;
  }

  /**
   * Non-static inner class, so it reads the outer component's provider fields directly rather than
   * holding copies.
   */
  public final class IdGatewayActivityComponentImpl implements IdGatewayActivityComponent {
    private final IdGatewayActivityModule idGatewayActivityModule;

    private IdGatewayActivityComponentImpl(IdGatewayActivityModule idGatewayActivityModuleParam) {
      this.idGatewayActivityModule = idGatewayActivityModuleParam;
    }

    @Override
    public void inject(IdGatewayActivity idGatewayActivity) {
      injectIdGatewayActivity(idGatewayActivity);
    }

    /**
     * Builds a new WebView on every call. Arguments are evaluated left to right: context, layout
     * params from the module, a new chrome client, then a new web view client. The printer is set
     * only after the constructor returns.
     */
    private IdGatewayWebView createIdGatewayWebView() {
      return injectIdGatewayWebView(
          IdGatewayWebView_Factory.newInstance(
              contextProvider.get(),
              IdGatewayActivityModule_ProvideLayoutParamsFactory.provideLayoutParams(
                  idGatewayActivityModule),
              createWebChromeClient(),
              createWebViewClient()));
    }

    /**
     * A new client is made for each call, but the printer, pinner, API and context it receives are
     * the component-wide instances.
     */
    private IdGatewayWebViewClient createWebViewClient() {
      return injectIdGatewayWebViewClient(
          IdGatewayWebViewClient_Factory.newInstance(
              printerProvider.get(),
              certificatePinnerProvider.get(),
              idtmApiProvider.get(),
              contextProvider.get()));
    }

    private WebChromeClient createWebChromeClient() {
      return IdGatewayActivityModule_ProvideWebChromeClientFactory.provideWebChromeClient(
          idGatewayActivityModule,
          printerProvider.get());
    }

    /**
     * Injects the printer first, then builds a new WebView for this activity, then sets the shared
     * syncer.
     */
    private IdGatewayActivity injectIdGatewayActivity(IdGatewayActivity instance) {
      IdGatewayActivity_MembersInjector.injectPrinter(instance, printerProvider.get());
      IdGatewayActivity_MembersInjector.injectIdGatewayWebView(instance, createIdGatewayWebView());
      IdGatewayActivity_MembersInjector.injectIdGatewaySyncer(
          instance, idGatewaySyncerProvider.get());
      return instance;
    }

    /**
     * DataCrypt and Smapi are set after construction, so neither is available inside the client's
     * constructor.
     */
    private IdGatewayWebViewClient injectIdGatewayWebViewClient(IdGatewayWebViewClient instance) {
      CertificatePinnerWebViewClient_MembersInjector.injectDataCrypt(
          instance, dataCryptProvider.get());
      CertificatePinnerWebViewClient_MembersInjector.injectSmapi(instance, smapiProvider.get());
      return instance;
    }

    private IdGatewayWebView injectIdGatewayWebView(IdGatewayWebView instance) {
      IdGatewayWebView_MembersInjector.injectPrinter(instance, printerProvider.get());
      return instance;
    }
  }

  /**
   * Every one of the four setters must be called before build(). A setter rejects null at once,
   * and calling it twice keeps the last module. Each build() returns a separate component with its
   * own singletons, though components built from one Builder receive the same module objects.
   */
  public static final class Builder {
    private AppModule appModule;

    private EnvironmentModule environmentModule;

    private NetworkModule networkModule;

    private PrinterModule printerModule;

    private Builder() {}

    public AppComponent build() {
      // Throws IllegalStateException naming the first missing module class, checked in this order.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(environmentModule, EnvironmentModule.class);
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      Preconditions.checkBuilderRequirement(printerModule, PrinterModule.class);
      return new DaggerAppComponent(appModule, environmentModule, networkModule, printerModule);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder environmentModule(EnvironmentModule environmentModule) {
      this.environmentModule = Preconditions.checkNotNull(environmentModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder printerModule(PrinterModule printerModule) {
      this.printerModule = Preconditions.checkNotNull(printerModule);
      return this;
    }
  }

  /**
   * These static accessors return the component's DoubleCheck-wrapped providers as raw Provider,
   * so any value obtained through them is the same single instance injected elsewhere; callers
   * must cast the result of get().
   */
  public static Provider getContextProvider(DaggerAppComponent instance) {
    return instance.contextProvider;
  }

  public static Provider getPrinterProvider(DaggerAppComponent instance) {
    return instance.printerProvider;
  }

  public static Provider getCertificatePinnerProvider(DaggerAppComponent instance) {
    return instance.certificatePinnerProvider;
  }

  public static Provider getIdtmApiProvider(DaggerAppComponent instance) {
    return instance.idtmApiProvider;
  }

  public static Provider getDataCryptProvider(DaggerAppComponent instance) {
    return instance.dataCryptProvider;
  }

  public static Provider getSmapiProvider(DaggerAppComponent instance) {
    return instance.smapiProvider;
  }

  public static Provider getIdGatewaySyncerProvider(DaggerAppComponent instance) {
    return instance.idGatewaySyncerProvider;
  }
}
