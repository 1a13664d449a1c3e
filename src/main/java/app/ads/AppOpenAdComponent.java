/*
 * Wires the object graph behind an app-open ad component. The constructor builds, in dependency
 * order, a long chain of providers, factories, name-keyed maps and ProviderSets from the shared
 * ComponentGraph, the settings, the host config and the passed-in sources. It keeps as final
 * fields the pieces that later steps or accessors need. Smaller groups feed larger assemblies: a
 * 34-member signal set feeds the configuration factory, a handler set feeds the banner handler
 * factory, and most assemblies meet in the interstitial factory. Each step reads fields or locals
 * set by earlier ones, so statement order must be kept. The overridden accessors fetch and cast
 * provider values on demand, and createPresenter pairs the graph with this component in a new
 * request component.
 */
package app.ads;

import bindings.EmptySource;
import bindings.ProviderSelectors;
import bindings.RequestSource;
import checks.ProvisionChecks;
import events.EventSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import linking.ProviderLinks;
import listeners.ListenerSource;
import rendering.RendererSource;
import requests.RequestBinder;
import results.ResultFactory;
import sets.SetBuilder;
import signals.SignalsSource;
import timing.ClockFactory;
import wrappers.BannerFactory;
import wrappers.HostEventHandler;

public final class AppOpenAdComponent extends BaseAdComponent {
   /**
    * Assigned by the field initializer, which runs before the constructor body, so selfRef already
    * holds this when it is wrapped for the app-open renderer and when createPresenter passes it
    * on.
    */
   public final AppOpenAdComponent selfRef = this;
   /**
    * Shared graph whose sources and holders feed most factories built below; createPresenter hands
    * this same graph to each new request component.
    */
   public final ComponentGraph component;
   public final Settings settings;
   public final HostConfig hostConfig;
   /**
    * Built from settings at the very start of the constructor because many later factories take it
    * as an argument.
    */
   public final BridgeHelper bridgeHelper;
   public final Provider timeoutProvider;
   public final Provider defaultProvider;
   public final Provider requestProvider;
   public final Adapter adapter;
   public final DataSource dataSource;
   public final Provider formatProvider;
   public final Provider sourceProvider;
   public final Provider signalsProvider;
   public final Provider rendererProvider;
   public final Provider loaderProvider;
   public final Provider pipelineProvider;
   public final Provider keyProvider;
   public final Provider bannerProvider;
   public final Provider bannerRenderer;
   public final Provider clickTracker;
   public final Provider clockProvider;
   public final StatusReporter statusReporter;
   public final Provider interceptorProvider;
   public final Provider listenerProvider;
   public final Provider settingsProvider;
   public final Provider optOutProvider;
   public final SettingAppliers settingAppliers;
   public final Provider browserSettingProvider;
   public final Provider resolverProvider;
   public final Provider lifecycleProvider;
   public final EventHandler eventHandler;
   public final Provider networkProvider;
   public final Provider responseProvider;
   public final Provider deviceIdProvider;
   public final Provider stateProvider;
   public final Provider gatewayProvider;
   public final StorageHelper storageHelper;
   public final ConfigAdapter configAdapter;
   public final Provider identityProvider;
   public final LifecycleFactory dispatcher;
   public final Provider rewardProvider;
   public final Provider pingProvider;
   public final Provider tokenProvider;
   public final Provider adLoader;
   public final AdSourceHolder adSourceHolder;
   public final Provider sdkLoader;
   public final Provider versionProvider;
   public final Provider notifierProvider;
   public final Provider notificationProvider;
   public final Provider bannerHandlerProvider;
   public final Provider emptyProvider;
   public final Provider mediationProvider;
   public final Provider appOpenProvider;
   public final Provider firstPartyRendererProvider;
   public final Provider rendererMapProvider;
   public final Provider networkEventsProvider;
   public final Provider eventSetProvider;
   public final Provider networkListenerProvider;
   public final Provider sessionProvider;
   public final Provider sessionRequestProvider;
   public final Provider deviceStateProvider;
   public final Provider contextEventsProvider;
   public final Provider interstitialHandlerProvider;
   public final ClickEventHandler clickEventHandler;
   public final HostClickHandler hostClickHandler;
   public final SourceClickHandler sourceClickHandler;
   public final ClickTrackerHandler clickTrackerHandler;
   public final HostImpressionHandler hostImpressionHandler;
   public final SourceImpressionHandler sourceImpressionHandler;
   public final Provider networkImpressionProvider;
   public final BannerFactory clockClickHandler;
   public final HostLoadHandler hostLoadHandler;
   public final SourceLoadHandler sourceLoadHandler;
   public final Provider networkLoadProvider;
   public final ClockLoadHandler clockLoadHandler;
   public final InspectorGestureFactory hostGestureHandler;
   public final HostPaidHandler hostPaidHandler;
   public final HostRewardHandler hostRewardHandler;
   public final HostCloseHandler hostCloseHandler;
   public final Provider sourceCloseProvider;
   public final Provider networkCloseProvider;
   public final Provider deviceCloseProvider;
   public final ClockOpenHandler clockOpenHandler;
   public final PolicyViolationsFactory hostOpenHandler;
   public final HostShowHandler hostShowHandler;
   public final Provider notifierShowProvider;
   public final HostLeaveHandler hostLeaveHandler;
   public final Provider leaveSetProvider;
   public final HostVideoHandler hostVideoHandler;
   public final VideoHandler videoHandler;
   public final HostAppEventHandler hostAppEventHandler;
   public final Provider appEventSetProvider;
   public final HostAdapterHandler hostAdapterHandler;
   public final HostMetadataHandler hostMetadataHandler;

   /**
    * The scheduler parameter is read only by the event handler, and clockFactory only by the
    * session request factory. adSource and configSource are used only through ofNullable wrappers,
    * and env only alongside adLoader in the close, name and source event handlers. The constructor
    * itself calls get() on none of the providers it builds.
    */
   public AppOpenAdComponent(ComponentGraph component, Environment env, Scheduler scheduler, ClockFactory clockFactory, ResultFactory resultFactory, HostConfig hostConfig, Settings settings, ConfigSource configSource, AdSource adSource) {
      this.component = component;
      this.settings = settings;
      this.hostConfig = hostConfig;
      this.bridgeHelper = new BridgeHelper(settings);
      // Also passed to the adapter and to the signal set, app-open, rendering and signal source
      // factories, and returned cast by getNativeAd, so changing how it is selected affects all of
      // them.
      this.timeoutProvider = ProviderSelectors.select(component.timeoutSource, 5);
      this.defaultProvider = Providers.create(RequestSource.INSTANCE);
      // The main executor read here and the background one read two lines down are passed to most
      // later factories; both are locals, not fields.
      ExecutorSource mainExecutor = Dispatchers.main;
      // Needs bridgeHelper and defaultProvider, so it must follow both; the adapter, the pipeline
      // factory, the device id link and the bid wrapper all consume it.
      this.requestProvider = Providers.create(new RequestPipeline(component.uriProvider, component.handlerProvider, this.bridgeHelper, this.defaultProvider, mainExecutor));
      ExecutorProvider background = ExecutorSources.background;
      this.adapter = new Adapter(component.executorProvider, component.configHolder, component.executorHolder, this.bridgeHelper, mainExecutor, this.timeoutProvider, this.requestProvider);
      this.dataSource = new DataSource(component.configHolder);
      this.formatProvider = Providers.create(ClockFactory.formatSource);
      this.sourceProvider = Providers.create(new SourceProvider(component.configHolder, this.dataSource, component.executorHolder, ResultFactory.keyFactory, this.formatProvider));
      this.signalsProvider = Providers.create(SignalsSource.INSTANCE);
      this.rendererProvider = Providers.create(RendererSource.INSTANCE);
      int mapCapacity = ProviderMap.baseCapacity;
      // Two-entry map keyed by SignalKind, wrapped together with sourceProvider into the
      // SourceHolder that the loader factory reads.
      DictionaryBuilder kindBuilder = new DictionaryBuilder(2);
      kindBuilder.put(SignalKind.SIGNALS, this.signalsProvider);
      kindBuilder.put(SignalKind.RENDERER, this.rendererProvider);
      ProviderMap kinds = kindBuilder.build();
      SourceHolder sourceHolder = new SourceHolder(this.sourceProvider, kinds);
      this.loaderProvider = Providers.create(new LoaderFactory(background, sourceHolder, 1));
      int setCapacity = ProviderSet.baseCapacity;
      List pipelineSources = new ArrayList<>(2);
      // The collection side of this set is Collections.emptyList(), which is immutable, so calling
      // add on it would throw UnsupportedOperationException; the same holds for every other side
      // built from emptyList below.
      List pipelineCollections = Collections.emptyList();
      pipelineSources.add(ListenerSource.INSTANCE);
      pipelineSources.add(ClockFactory.formatListSource);
      ProviderSet pipelineSet = new ProviderSet(pipelineSources, pipelineCollections);
      this.pipelineProvider = Providers.create(new PipelineFactory(this.requestProvider, pipelineSet, component.outputProvider, 2));
      List bannerSources = new ArrayList<>(1);
      List bannerCollections = Collections.emptyList();
      bannerSources.add(EventSource.INSTANCE);
      ProviderSet bannerSet = new ProviderSet(bannerSources, bannerCollections);
      // Derived from formatProvider and reused by both the keyed banner factory and the state
      // factory.
      this.keyProvider = ProviderSelectors.select(this.formatProvider, 2);
      this.bannerProvider = Providers.create(new KeyedFactory(bannerSet, this.keyProvider, 6));
      // Combines the pipeline provider and the keyed banner provider, so it has to come after
      // both.
      this.bannerRenderer = Providers.create(new BannerFactory(this.pipelineProvider, background, this.bannerProvider, 4));
      // clickTracker is shared by the click status, the storage helper and the
      // resultFactory-paired event handlers built near the end.
      this.clickTracker = Providers.create(new LoaderMapper(component.trackerSource, component.executorProvider, 1));
      StatusSource clickStatus = new StatusSource(resultFactory, this.clickTracker);
      this.clockProvider = Providers.create(ResultFactory.clockSource);
      // Reporting chain: config result holder, then status reporter, then reporter with the state
      // holder, then clock reporter feeding the interceptor factory; statusReporter is kept as a
      // field because notifierSetup uses it again.
      ResultHolder resultHolder = new ResultHolder(component.configHolder);
      this.statusReporter = new StatusReporter(resultHolder, component.statusSource);
      Reporter reporter = new Reporter(this.statusReporter, component.stateHolder);
      ClockReporter clockReporter = new ClockReporter(this.clockProvider, reporter);
      this.interceptorProvider = Providers.create(new RendererFactory(clockReporter, background, 3));
      // The adds below interleave the two lists, but each list keeps only its own order: sources
      // become bannerRenderer then interceptorProvider, and collections become loaderProvider then
      // clickStatus.
      List listenerSources = new ArrayList<>(2);
      List listenerCollections = new ArrayList<>(2);
      listenerCollections.add(this.loaderProvider);
      listenerSources.add(this.bannerRenderer);
      listenerCollections.add(clickStatus);
      listenerSources.add(this.interceptorProvider);
      ProviderSet listenerSet = new ProviderSet(listenerSources, listenerCollections);
      PolicyHolder policyHolder = new PolicyHolder(listenerSet);
      // listenerProvider is reused by the ping link and by the configuration, rendering and
      // interstitial factories.
      this.listenerProvider = Providers.create(new StatusSource(background, component.policySource, policyHolder, 1));

      // Setting appliers looked up by name
      MeasurementNpaFactory npaSetting = new MeasurementNpaFactory(0, component.configPairSupplier);
      // The NPA applier gets its own one-entry map, separate from the eight-entry map built below;
      // SettingAppliers receives both maps.
      DictionaryBuilder npaBuilder = new DictionaryBuilder(1);
      npaBuilder.put("setAppMeasurementNPA", npaSetting);
      ProviderMap npaSettings = npaBuilder.build();
      // Created before the appliers because the cookie applier wraps it; it is also reused by the
      // reward, ping, signal, mediation, renderer and consent steps.
      this.settingsProvider = Providers.create(new SettingsProviderFactory(settings, component.configHolder, 0));
      CookieSetting cookieSetting = new CookieSetting(this.settingsProvider, 0);
      BrowserSettingFactory browserSetting = new BrowserSettingFactory(component.cookieSource, 0);
      // The only applier in this group kept as a field; the map below stores this same provider
      // under its key.
      this.optOutProvider = Providers.create(new UrlOptOutFactory(component.stateHolder, 0));
      VerticalOptOutFactory verticalOptOut = new VerticalOptOutFactory(component.stateHolder, 0);
      MeasurementConsentFactory consentSetting = new MeasurementConsentFactory(component.configHolder, 1);
      InspectorGestureFactory gestureSetting = new InspectorGestureFactory(0, component.requestSource);
      TestModeFactory testModeSetting = new TestModeFactory(component.requestSource, 0);
      PolicyViolationsFactory policySetting = new PolicyViolationsFactory(1, component.requestSource);
      // Eight entries follow, each mapping a setting name string to the applier built just above.
      DictionaryBuilder settingBuilder = new DictionaryBuilder(8);
      settingBuilder.put("setCookie", cookieSetting);
      settingBuilder.put("setRenderInBrowser", browserSetting);
      settingBuilder.put("contentUrlOptedOutSetting", this.optOutProvider);
      settingBuilder.put("contentVerticalOptedOutSetting", verticalOptOut);
      settingBuilder.put("setAppMeasurementConsentConfig", consentSetting);
      settingBuilder.put("setInspectorGesture", gestureSetting);
      settingBuilder.put("setTestMode", testModeSetting);
      settingBuilder.put("setPolicyViolations", policySetting);
      ProviderMap settingMap = settingBuilder.build();
      this.settingAppliers = new SettingAppliers(npaSettings, settingMap);

      RequestInfoFactory requestInfoFactory = new RequestInfoFactory(component.requestInfoSource, component.paramsSource, component.signalsSource, component.stateSource);
      // A second BrowserSettingFactory, distinct from the one in the settings map: this one wraps
      // defaultProvider instead of the cookie source and is shared by the resolver, rendering and
      // interstitial factories.
      this.browserSettingProvider = Providers.create(new BrowserSettingFactory(this.defaultProvider, 1));
      this.resolverProvider = Providers.create(new ResolverFactory(hostConfig, component.outputProvider, requestInfoFactory, this.browserSettingProvider, component.resolverSource, 1));
      this.lifecycleProvider = Providers.create(new LifecycleFactory(component.configHolder, component.handlerProvider, 5));
      // The only use of the scheduler parameter; the handler later becomes the first source of the
      // banner handler set.
      this.eventHandler = new EventHandler(scheduler, this.lifecycleProvider, 2);
      // configSource goes through ofNullable, unlike selfRef, which goes through of; this wrapper
      // also feeds hostHolder in the signal set.
      OptionalProvider configSourceProvider = OptionalProvider.ofNullable(configSource);
      // networkProvider feeds the response, network event, network listener, impression, load and
      // close providers built later.
      this.networkProvider = Providers.create(new KeyedFactory(this.sourceProvider, configSourceProvider, 4));
      this.responseProvider = Providers.create(new ResponseFactory(this.networkProvider, background, 2));
      // Links the request provider with the URI provider; the result feeds the gateway, device
      // state and device close providers.
      this.deviceIdProvider = ProviderLinks.link(this.requestProvider, component.uriProvider, 2);
      this.stateProvider = Providers.create(new StateFactory(this.keyProvider, component.stateSource, component.handlerProvider, 1));
      this.gatewayProvider = Providers.create(new GatewayFactory(this.deviceIdProvider, background, this.stateProvider, 0));
      // storageHelper and configAdapter end up on the collection side of the banner handler set,
      // not the source side.
      this.storageHelper = new StorageHelper(resultFactory, this.clickTracker);
      this.configAdapter = new ConfigAdapter(2, hostConfig);
      this.identityProvider = Providers.create(new IdentityFactory(component.requestSource, this.bridgeHelper, this.defaultProvider, 1));
      // Wraps identityProvider with the background executor; it becomes the fourth source of the
      // banner handler set.
      this.dispatcher = new LifecycleFactory(this.identityProvider, background, 3);
      // Shared by the reward factory, the reward group in the signal set and the configuration
      // factory.
      MapperHolder settingsMapper = new MapperHolder(this.settingsProvider);
      this.rewardProvider = Providers.create(new RewardFactory(this.settingsProvider, settingsMapper, 2));
      this.pingProvider = ProviderLinks.link(this.listenerProvider, this.settingsProvider, 3);
      // Chain from token factory to ad source factory to holder. adLoader also feeds the bid
      // wrapper, the close factory, the name holder and each env-paired source handler near the
      // end.
      this.tokenProvider = Providers.create(new TokenFactory(component.outputProvider, component.handlerProvider, this.bridgeHelper, 0));
      this.adLoader = Providers.create(new AdSourceFactory(component.outputProvider, this.tokenProvider, 0));
      this.adSourceHolder = new AdSourceHolder(this.adLoader);

      // Members of the signal set
      BidWrapper bidWrapper = new BidWrapper(this.adSourceHolder, component.bidSource, this.adLoader, this.lifecycleProvider, this.bridgeHelper, this.requestProvider);
      ReportHolder reportHolder = new ReportHolder(component.reportSource, this.bridgeHelper, component.configHolder, component.reportConfigSource, 1);
      ReportWrapper reportWrapper = new ReportWrapper(component.outputProvider, this.bridgeHelper, 2);
      // Single-member set holding only the main executor, shared by the pipeline factory and the
      // executor set factory below.
      List executorSources = new ArrayList<>(1);
      List executorCollections = Collections.emptyList();
      executorSources.add(mainExecutor);
      ProviderSet executorSet = new ProviderSet(executorSources, executorCollections);
      PipelineFactory pipelineFactory = new PipelineFactory(background, component.configHolder, executorSet, 3);
      ProviderHolder impressionHolder = new ProviderHolder(background, component.impressionSource, component.optOutSource, component.holderSource, 1);
      AdSourceFactory settingsSource = new AdSourceFactory(this.settingsProvider, background, 2);
      TestModeFactory executorSetFactory = new TestModeFactory(executorSet, 3);
      SettingsHolder settingsHolder = new SettingsHolder(settings);
      NotifierFactory settingsNotifier = new NotifierFactory(background, settingsHolder, 3);
      NameHolder nameHolder = new NameHolder(component.configHolder, background, 1);
      GroupHolder rewardGroup = new GroupHolder(settingsMapper, this.rewardProvider, 4);
      HostHolder hostHolder = new HostHolder(configSourceProvider, 3);
      DataSourceHolder dataSourceHolder = new DataSourceHolder(background, this.bridgeHelper, component.executorHolder, component.handlerProvider, 0);
      AdSourceFactory configSourceFactory = new AdSourceFactory(background, component.configHolder, 1);
      // Feeds sdkStorage, the next member built for the signal set.
      this.sdkLoader = Providers.create(new StorageHelper(component.loaderSource, component.configHolder, background, 2));
      StorageFactory sdkStorage = new StorageFactory(this.sdkLoader, background, 5);
      ProviderOwner providerOwner = new ProviderOwner(background, component.configHolder, component.executorHolder, 1);
      LoaderMapper loaderMapper = new LoaderMapper(background, component.configHolder, 2);
      MeasurementConsentFactory backgroundValue = new MeasurementConsentFactory(background, 6);
      IdentityFactory identityFactory = new IdentityFactory(component.identitySource, background, component.configHolder, 2);
      ExecutorWrapper executorWrapper = new ExecutorWrapper(background, 4);
      NameHolder cookieNames = new NameHolder(background, component.cookieSource, 2);
      KindHolder reportKinds = new KindHolder(background, component.reportConfigSource, 4);
      // Consumed by the signal collector built next.
      this.versionProvider = Providers.create(new HostShowHandler(3, component.impressionSource));
      SignalCollectorFactory signalCollector = new SignalCollectorFactory(component.policySource, mainExecutor, component.collectorSource, this.settingsProvider, this.bridgeHelper, this.versionProvider, component.impressionSource);
      KeyHolder keyHolder = new KeyHolder(background, component.configHolder, 3);
      // The only use of the adSource parameter, wrapped with ofNullable and handed to the ad
      // source wrapper.
      OptionalProvider adSourceProvider = OptionalProvider.ofNullable(adSource);
      AdSourceWrapper adSourceWrapper = new AdSourceWrapper(adSourceProvider, 2);
      KindHolder formatKinds = new KindHolder(this.formatProvider, this.defaultProvider, 6);
      ParameterFactory parameterFactory = new ParameterFactory(background, component.parameterSource, this.bridgeHelper, mainExecutor, 1);
      KindHolder requestKinds = new KindHolder(background, component.requestSource, 5);
      SignalFactory signalFactory = new SignalFactory(component.policySource, mainExecutor, this.settingsProvider, this.bridgeHelper, component.executorProvider);
      GroupHolder bridgeGroup = new GroupHolder(background, this.bridgeHelper, 3);
      ContextFactory contextFactory = new ContextFactory(component.configHolder, component.reportConfigSource, component.policySource, background, 1);
      LinkFactory linkFactory = new LinkFactory(background, this.bridgeHelper, component.linkSource, 3);
      ExecutorWrapper configWrapper = new ExecutorWrapper(component.configHolder, 3);
      // The 34 passed here matches the number of add calls that follow, counted from the bid
      // wrapper through the config wrapper.
      SetBuilder signalSetBuilder = new SetBuilder(34, 0);
      signalSetBuilder.add(bidWrapper);
      signalSetBuilder.add(reportHolder);
      signalSetBuilder.add(reportWrapper);
      signalSetBuilder.add(pipelineFactory);
      signalSetBuilder.add(impressionHolder);
      signalSetBuilder.add(settingsSource);
      signalSetBuilder.add(executorSetFactory);
      signalSetBuilder.add(settingsNotifier);
      signalSetBuilder.add(nameHolder);
      signalSetBuilder.add(rewardGroup);
      signalSetBuilder.add(hostHolder);
      signalSetBuilder.add(dataSourceHolder);
      signalSetBuilder.add(configSourceFactory);
      signalSetBuilder.add(sdkStorage);
      signalSetBuilder.add(providerOwner);
      // This member and the extra source two lines down come straight from the graph instead of
      // being built here.
      signalSetBuilder.add(this.component.reportSource);
      signalSetBuilder.add(loaderMapper);
      signalSetBuilder.add(this.component.extraSource);
      signalSetBuilder.add(backgroundValue);
      signalSetBuilder.add(identityFactory);
      signalSetBuilder.add(executorWrapper);
      signalSetBuilder.add(cookieNames);
      signalSetBuilder.add(reportKinds);
      signalSetBuilder.add(signalCollector);
      signalSetBuilder.add(keyHolder);
      signalSetBuilder.add(adSourceWrapper);
      signalSetBuilder.add(formatKinds);
      signalSetBuilder.add(parameterFactory);
      signalSetBuilder.add(requestKinds);
      signalSetBuilder.add(signalFactory);
      signalSetBuilder.add(bridgeGroup);
      signalSetBuilder.add(contextFactory);
      signalSetBuilder.add(linkFactory);
      signalSetBuilder.add(configWrapper);
      ProviderSet signalSet = signalSetBuilder.build();
      // The finished signal set is combined with the timeout provider here. signalSetFactory goes
      // only to the configuration factory, which is used by notifierSetup and again by the
      // interstitial factory.
      SignalSetFactory signalSetFactory = new SignalSetFactory(component.configHolder, signalSet, this.timeoutProvider, component.signalsSource);
      ConfigurationFactory configurationFactory = new ConfigurationFactory(this.listenerProvider, component.executorHolder, settingsMapper, this.dataSource, this.rewardProvider, this.pingProvider, component.stateHolder, this.formatProvider, signalSetFactory);
      NotifierSetup notifierSetup = new NotifierSetup(component.configHolder, configurationFactory, this.clockProvider, this.statusReporter, component.stateHolder);
      // notifierProvider is wrapped twice: by the notification provider in the banner handler set
      // and by the notifier show provider near the end.
      this.notifierProvider = Providers.create(new NotifierFactory(notifierSetup, component.stateHolder, 2));
      this.notificationProvider = Providers.create(new LifecycleFactory(this.notifierProvider, background, 4));
      // Sources end up as eventHandler, responseProvider, gatewayProvider, dispatcher and
      // notificationProvider, and collections as storageHelper and configAdapter, matching the
      // initial capacities of five and two.
      List handlerSources = new ArrayList<>(5);
      List handlerCollections = new ArrayList<>(2);
      handlerSources.add(this.eventHandler);
      handlerSources.add(this.responseProvider);
      handlerSources.add(this.gatewayProvider);
      handlerCollections.add(this.storageHelper);
      handlerCollections.add(this.configAdapter);
      handlerSources.add(this.dispatcher);
      handlerSources.add(this.notificationProvider);
      ProviderSet handlerSet = new ProviderSet(handlerSources, handlerCollections);
      // getBannerHandler fetches its value from the handler factory built on this set.
      this.bannerHandlerProvider = Providers.create(new HandlerFactory(hostConfig, handlerSet, 0));
      SettingsReader settingsReader = new SettingsReader(settings);
      this.emptyProvider = Providers.create(EmptySource.INSTANCE);
      // Besides the resolver, ad source holder and bid source, the mediation factory receives the
      // empty source provider and a settings reader.
      this.mediationProvider = Providers.create(new MediationFactory(this.resolverProvider, component.executorHolder, this.adSourceHolder, component.bidSource, this.settingsProvider, settingsReader, this.emptyProvider, component.outputProvider, component.loaderSource));
      // Wraps this component for the app-open renderer holder built a few steps on.
      OptionalProvider selfProvider = OptionalProvider.of(this.selfRef);
      this.appOpenProvider = Providers.create(new AppOpenFactory(component.configHolder, component.policySource, component.appOpenConfig, this.timeoutProvider, 0));
      RequestInfoMapper requestInfoMapper = new RequestInfoMapper(component.requestInfo, 0);
      this.firstPartyRendererProvider = Providers.create(new FirstPartyRendererFactory(this.settingsProvider, component.loaderSource, this.appOpenProvider, component.executorHolder, component.queryFactory, this.sourceProvider, requestInfoMapper));
      ProviderHolder appOpenRenderer = new ProviderHolder(selfProvider, this.settingsProvider, component.rendererSource, this.firstPartyRendererProvider, 0);
      DictionaryBuilder rendererBuilder = new DictionaryBuilder(1);
      // The only renderer registered in this map; the map is then wrapped into rendererMapProvider
      // for the rendering factory.
      rendererBuilder.put("FirstPartyRendererAppOpen", appOpenRenderer);
      ProviderMap renderers = rendererBuilder.build();
      this.rendererMapProvider = Providers.create(new MeasurementConsentFactory(renderers, 2));
      // Gathers the listener, resolver, banner handler, mediation, renderer map and browser
      // setting providers; the result is passed only to the interstitial factory.
      RenderingFactory renderingFactory = new RenderingFactory(component.configHolder, this.listenerProvider, this.resolverProvider, this.bannerHandlerProvider, this.mediationProvider, component.resolverSource, this.rendererMapProvider, component.policySource, this.browserSettingProvider, this.timeoutProvider);
      CloseFactory closeFactory = new CloseFactory(env, this.adLoader, 0);
      this.networkEventsProvider = Providers.create(new KeyHolder(this.networkProvider, background, 0));
      List eventSources = new ArrayList<>(2);
      List eventCollections = Collections.emptyList();
      eventSources.add(closeFactory);
      eventSources.add(this.networkEventsProvider);
      // Two sources, the close factory and the network events provider, with an empty collection
      // side.
      ProviderSet eventSet = new ProviderSet(eventSources, eventCollections);
      this.eventSetProvider = Providers.create(new MeasurementNpaFactory(2, eventSet));
      // An optional built from null, handed to the interstitial factory as one of its arguments.
      OptionalProvider emptyOptional = OptionalProvider.ofNullable(null);
      ContextHolder contextHolder = new ContextHolder(component.configHolder);
      // Shared by the device signals and the consent signals built next.
      DeviceInfoFactory deviceInfoFactory = new DeviceInfoFactory(component.configHolder, component.rendererSource, component.installInfo, component.appInfo, component.deviceSource, component.timeoutSource);
      DeviceSignals deviceSignals = new DeviceSignals(contextHolder, deviceInfoFactory);
      ConsentReader consentReader = new ConsentReader(this.settingsProvider);
      ConsentSignals consentSignals = new ConsentSignals(consentReader, deviceInfoFactory);
      SignalSource signalSource = new SignalSource(component.configHolder, this.bridgeHelper, consentSignals, component.policySource, this.clockProvider, this.timeoutProvider);
      // The single signal source goes into a SingleProviderSet, which the signal merger combines
      // with the listener event set below.
      SingleSetBuilder signalSourceBuilder = new SingleSetBuilder();
      signalSourceBuilder.add(signalSource);
      SingleProviderSet signalSources = signalSourceBuilder.build();
      NameHolder sourceNames = new NameHolder(env, this.adLoader);
      this.networkListenerProvider = Providers.create(new StorageFactory(this.networkProvider, background, 4));
      this.sessionProvider = Providers.create(new SessionFactory(component.configHolder, this.bridgeHelper, component.executorHolder, component.stateHolder, component.optOutSource, component.timeoutSource));
      // The only use of the clockFactory parameter.
      this.sessionRequestProvider = Providers.create(new SessionRequestFactory(clockFactory, this.sessionProvider, 0));
      this.deviceStateProvider = Providers.create(new LinkFactory(this.deviceIdProvider, background, this.stateProvider, 1));
      ClockEventFactory clockEvents = new ClockEventFactory(resultFactory, this.clickTracker, 1);
      MeasurementNpaFactory hostEvents = new MeasurementNpaFactory(4, hostConfig);
      KeyedFactory identityEvents = new KeyedFactory(this.identityProvider, background, 5);
      IdentityReader identityReader = new IdentityReader(component.configHolder, component.identitySource);
      this.contextEventsProvider = Providers.create(new KeyHolder(identityReader, background, 2));
      // After the interleaved adds, the six sources are sourceNames, networkListenerProvider,
      // sessionRequestProvider, deviceStateProvider, identityEvents and contextEventsProvider, and
      // the two collections are clockEvents and hostEvents. identityEvents is still fifth because
      // only the order within each list counts.
      List listenerEventSources = new ArrayList<>(6);
      List listenerEventCollections = new ArrayList<>(2);
      listenerEventSources.add(sourceNames);
      listenerEventSources.add(this.networkListenerProvider);
      listenerEventSources.add(this.sessionRequestProvider);
      listenerEventSources.add(this.deviceStateProvider);
      listenerEventCollections.add(clockEvents);
      listenerEventCollections.add(hostEvents);
      listenerEventSources.add(identityEvents);
      listenerEventSources.add(this.contextEventsProvider);
      ProviderSet listenerEventSet = new ProviderSet(listenerEventSources, listenerEventCollections);
      EventSetHolder eventSetHolder = new EventSetHolder(listenerEventSet);
      SignalMerger signalMerger = new SignalMerger(signalSources, eventSetHolder);
      // Final assembly: the interstitial factory takes the adapter, setting appliers, rendering
      // factory, event set, device signals, configuration factory and signal merger, so it must
      // follow all of them; getInterstitialHandler fetches from it.
      this.interstitialHandlerProvider = Providers.create(new InterstitialFactory(this.adapter, this.bridgeHelper, this.listenerProvider, this.settingAppliers, renderingFactory, this.eventSetProvider, emptyOptional, deviceSignals, configurationFactory, signalMerger, this.browserSettingProvider));

      // The remaining per-event handlers follow three shapes: an integer paired with hostConfig,
      // resultFactory paired with clickTracker, or env paired with adLoader; the network, device
      // and notifier variants are wrapped as providers instead.
      this.clickEventHandler = new ClickEventHandler(resultFactory, this.clickTracker);
      this.hostClickHandler = new HostClickHandler(2, hostConfig);
      this.sourceClickHandler = new SourceClickHandler(env, this.adLoader);
      this.clickTrackerHandler = new ClickTrackerHandler(this.clickTracker);
      this.hostImpressionHandler = new HostImpressionHandler(1, hostConfig);
      this.sourceImpressionHandler = new SourceImpressionHandler(env, this.adLoader, 1);
      this.networkImpressionProvider = Providers.create(new ReportWrapper(this.networkProvider, background, 1));
      this.clockClickHandler = new BannerFactory(resultFactory, this.clickTracker);
      this.hostLoadHandler = new HostLoadHandler(2, hostConfig);
      this.sourceLoadHandler = new SourceLoadHandler(env, this.adLoader, 1);
      this.networkLoadProvider = Providers.create(new KindHolder(this.networkProvider, background, 1));
      this.clockLoadHandler = new ClockLoadHandler(resultFactory, this.clickTracker);
      this.hostGestureHandler = new InspectorGestureFactory(4, hostConfig);
      this.hostPaidHandler = new HostPaidHandler(2, hostConfig);
      this.hostRewardHandler = new HostRewardHandler(1, hostConfig);
      this.hostCloseHandler = new HostCloseHandler(2, hostConfig);
      this.sourceCloseProvider = Providers.create(new RewardFactory(env, this.adLoader));
      this.networkCloseProvider = Providers.create(new SourceClickHandler(this.networkProvider, background, 2));
      this.deviceCloseProvider = Providers.create(new CloseEventFactory(this.deviceIdProvider, this.stateProvider));
      this.clockOpenHandler = new ClockOpenHandler(resultFactory, this.clickTracker, 1);
      this.hostOpenHandler = new PolicyViolationsFactory(4, hostConfig);
      this.hostShowHandler = new HostShowHandler(4, hostConfig);
      this.notifierShowProvider = Providers.create(new GroupHolder(this.notifierProvider, background, 1));
      this.hostLeaveHandler = new HostLeaveHandler(0, hostConfig);
      CloseEventFactory clockCloseEvents = new CloseEventFactory(resultFactory, this.clickTracker);
      QueryFactory hostQueries = new QueryFactory(1, hostConfig);
      // Leave set: an empty source side, with the clock close events and host queries as its two
      // collections.
      List leaveSources = Collections.emptyList();
      List leaveCollections = new ArrayList<>(2);
      leaveCollections.add(clockCloseEvents);
      leaveCollections.add(hostQueries);
      ProviderSet leaveSet = new ProviderSet(leaveSources, leaveCollections);
      this.leaveSetProvider = Providers.create(new InspectorGestureFactory(2, leaveSet));
      this.hostVideoHandler = new HostVideoHandler(1, hostConfig);
      this.videoHandler = new VideoHandler();
      this.hostAppEventHandler = new HostAppEventHandler(1, hostConfig);
      // A separate HostEventHandler local, distinct from the hostAppEventHandler field above, is
      // the only collection member of the app event set.
      HostEventHandler hostEventHandler = new HostEventHandler(1, hostConfig);
      List appEventSources = Collections.emptyList();
      List appEventCollections = new ArrayList<>(1);
      appEventCollections.add(hostEventHandler);
      ProviderSet appEventSet = new ProviderSet(appEventSources, appEventCollections);
      this.appEventSetProvider = Providers.create(new AppEventFactory(appEventSet, 0));
      this.hostAdapterHandler = new HostAdapterHandler(2, hostConfig);
      this.hostMetadataHandler = new HostMetadataHandler(1, hostConfig);
   }

   /**
    * Reads adSettings from settings on every call and runs ProvisionChecks.checkProvided on it
    * before returning it.
    */
   @Override
   public final AdSettings getSettingsConfig() {
      AdSettings adSettings = this.settings.adSettings;
      ProvisionChecks.checkProvided(adSettings);
      return adSettings;
   }

   /**
    * Builds a new request component on each call, giving it this component's graph and the
    * component itself along with the binder and store passed in.
    */
   @Override
   public final AppOpenRequestComponent createPresenter(RequestBinder binder, RequestStore store) {
      return new AppOpenRequestComponent(this.component, this.selfRef, binder, store);
   }

   /**
    * Calls get() on the banner handler provider each time and casts the result; a value of another
    * type would throw ClassCastException at the cast.
    */
   @Override
   public final BannerHandler getBannerHandler() {
      return (BannerHandler) this.bannerHandlerProvider.get();
   }

   /**
    * Same pattern as the banner accessor, using the interstitial provider assembled last in the
    * constructor.
    */
   @Override
   public final InterstitialHandler getInterstitialHandler() {
      return (InterstitialHandler) this.interstitialHandlerProvider.get();
   }

   /**
    * Returns the client straight from hostConfig, without going through any provider.
    */
   @Override
   public final AdClient getClient() {
      return this.hostConfig.client;
   }

   /**
    * Fetches from timeoutProvider, the same provider handed to the adapter and several factories,
    * and casts the value to NativeAdLoader.
    */
   @Override
   public final NativeAdLoader getNativeAd() {
      return (NativeAdLoader) this.timeoutProvider.get();
   }
}
