/*
 * Builds and holds the object graph an ad runtime works from. The constructor takes the
 * application component, preferences, loader, page and host modules, receiver, config and optional
 * host extras and source, and wires them into factories, provider sets and provider maps, storing
 * most results in public final fields. Wiring runs top to bottom, with each object taking values
 * created on earlier lines, so the statements must stay in dependency order. Shared pieces such as
 * cache, factory, tokenProvider, chainProvider, fetchProvider and loopProvider feed many
 * consumers. The overridden accessors at the end read from this graph: three unwrap a provider
 * with a cast, one returns the receiver's unit, and one starts a request component from the app
 * component and this runtime.
 */
package app.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRuntime extends BaseAdRuntime {

    /**
     * Field initializers run before the constructor body, so owner already refers to this instance
     * when the body wraps it in InstanceProvider.of for the third-party, rewarded, RTB and
     * first-party code, and when createRequestComponent passes it on.
     */
    public final AdRuntime owner = this;

    /**
     * Kept so createRequestComponent can hand the same application component to every request
     * component; the constructor also adds its appSignal and appSignalExtra to the signal set.
     */
    public final AppComponent appComponent;
    public final AdConfig config;
    public final AdReceiver receiver;
    public final CacheFactory cache;
    public final ComponentFactory factory;
    /**
     * Chosen from app.timeProvider by IndexedProviders.select; clock() casts what it supplies to
     * Clock, and the dispatcher, signal collector, tracker, render pipeline and profile loader all
     * receive this same provider.
     */
    public final Provider clock;
    public final Provider executor;
    public final Provider auctionRunner;
    /**
     * Within this class its only use after construction is as the first argument of the event
     * dispatcher factory.
     */
    public final RequestDispatcher dispatcher;
    public final TimeSource timeSource;
    public final HandlerFactory handler;
    public final Provider signalsProvider;
    public final Provider contextProvider;
    public final Provider signalsSource;
    public final Provider rendererSource;
    public final Provider jobProvider;
    public final Provider listProvider;
    public final Provider signalsEntry;
    public final Provider loaderProvider;
    public final Provider bannerProvider;
    public final Provider pageProvider;
    public final Provider readerProvider;
    public final PipelineHelper pipelineHelper;
    public final Provider responseProvider;
    public final Provider chainProvider;
    public final Provider tokenProvider;
    public final Provider contentUrlOptOutProvider;
    /**
     * Holds two maps: the single measurement NPA entry and the eight-entry command map; the event
     * dispatcher factory receives it.
     */
    public final CommandGateway gateway;
    public final Provider viewProvider;
    public final Provider adapterProvider;
    public final Provider sinkProvider;
    public final LoaderHolder holder;
    public final Provider loopProvider;
    public final Provider loopListener;
    public final Provider auctionPair;
    public final Provider rendererParams;
    public final Provider auctionListener;
    public final HostListener hostListener;
    public final ReceiverListener receiverListener;
    public final Provider workerProvider;
    public final SinkFactory sinkListener;
    public final Provider tokenMapperProvider;
    public final Provider chainTokens;
    public final Provider rendererSelector;
    public final Provider fetchProvider;
    public final ResponseWrapper responseWrapper;
    public final Provider hostListenerProvider;
    public final Provider remoteSettings;
    /**
     * The same engine instance goes into EngineReader and directly into the event dispatcher
     * factory, so both paths share it.
     */
    public final RequestEngine engine;
    public final Provider engineProvider;
    public final Provider engineSink;
    /**
     * Backs listenerRegistry() and is also passed to the render pipeline, so the pipeline and
     * callers of the accessor use the same provider.
     */
    public final Provider listenerRegistry;
    public final Provider stateSource;
    public final Provider adLoaderProvider;
    public final Provider trackerProvider;
    public final Provider firstPartyProvider;
    public final Provider rendererMap;
    public final Provider extrasProvider;
    public final Provider commandProvider;
    public final Provider timezoneProvider;
    public final Provider requestLogger;
    public final Provider pageLogger;
    public final Provider locationProvider;
    public final Provider activityProvider;
    /**
     * Backs eventDispatcher(); it is built last among the main providers because its factory takes
     * eleven values from the rest of the graph.
     */
    public final Provider eventDispatcherProvider;
    public final HostObserver hostObserver;
    public final ReceiverObserver receiverObserver;
    public final PreferenceObserver preferenceObserver;
    public final PageObserver pageObserver;
    public final ReceiverTracker receiverTracker;
    public final Provider eventSource;
    public final binding.EventBinding eventBinding;
    public final PreferenceTracker preferenceTracker;
    public final Provider keyedProvider;
    public final HostTracker hostTracker;
    public final InspectorCommand inspectorCommand;
    public final ReceiverPresenter receiverPresenter;
    public final PreferenceEvent preferenceEvent;
    public final Provider utilityProvider;
    public final binding.BannerBinding bannerBinding;
    public final ReceiverRouter receiverRouter;
    public final ReceiverForwarder receiverForwarder;
    public final ReceiverDelegate receiverDelegate;
    public final Provider preferenceMapper;
    public final Provider preferenceObserverProvider;
    public final Provider bridgeProvider;
    public final HostRelay hostRelay;
    public final PolicyCommand policyCommand;
    public final RemoteSettingFactory remoteSetting;
    public final Provider gestureProvider;
    public final Provider inspectorProvider;
    public final ReceiverEvent receiverEvent;
    public final DefaultObserver defaultObserver;
    public final ReceiverNotifier receiverNotifier;
    public final Provider unitListenerProvider;
    public final ReceiverDispatch receiverDispatch;
    public final ReceiverEmitter receiverEmitter;

    /**
     * hostExtras and source may be null: both only reach the graph through InstanceProvider.ofNullable.
     * The other arguments are used directly.
     */
    public AdRuntime(AppComponent app, Preferences prefs, Loader loader,
              pages.PageModule page, hosting.HostModule host,
              AdReceiver receiver, AdConfig config,
              HostExtras hostExtras, SourceInfo source) {
        this.appComponent = app;
        this.config = config;
        this.receiver = receiver;
        // cache and factory come first because the auction runner, the dispatcher and many signals
        // below take them as arguments.
        this.cache = new CacheFactory(config);
        this.factory = new ComponentFactory(cache, 1);
        this.clock = wiring.IndexedProviders.select(app.timeProvider, 5);
        // This executor field is distinct from ProviderFactory.EXECUTOR used throughout; the
        // auction runner, worker provider, view provider and signalsKeyed take this one.
        this.executor = CachedProvider.of(wiring.ExecutorFactory.INSTANCE);
        this.auctionRunner = CachedProvider.of(new AuctionRunnerFactory(app.auctionSource, app.settings, cache, executor, factory));
        this.dispatcher = new RequestDispatcher(app.appInstance, app.context, app.deviceInfo, cache, factory, clock, auctionRunner);
        this.timeSource = new TimeSource(app.context);
        this.handler = new HandlerFactory(cache, 2);
        // signalsProvider feeds the context factory, signalsEntry, signalsKeyed and the request
        // engine.
        this.signalsProvider = CachedProvider.of(pages.PageModule.SIGNALS_SOURCE);
        this.contextProvider = CachedProvider.of(new ContextFactory(app.context, timeSource,
                app.deviceInfo, handler, signalsProvider));
        this.signalsSource = CachedProvider.of(signals.SignalsFactory.INSTANCE);
        this.rendererSource = CachedProvider.of(rendering.RendererFactory.INSTANCE);

        // The builder's argument 2 equals the number of puts; within this class the resulting map
        // is read only through ScopedSignalsFactory for jobProvider.
        ProviderMapBuilder scopeBuilder = new ProviderMapBuilder(2); scopeBuilder.put(SignalType.SIGNALS, signalsSource);
        scopeBuilder.put(SignalType.RENDERER, rendererSource);
        ProviderMap scope = scopeBuilder.build();

        // jobProvider is used only as a collection entry in the chain set below.
        this.jobProvider = CachedProvider.of(new JobFactory(
                ProviderFactory.EXECUTOR, new ScopedSignalsFactory(contextProvider, scope), 1));

        // Two single listener providers and no collections; listProvider is then passed to the
        // banner binding.
        List auctionListeners = new ArrayList<>(2);
        List noAuctionSets = Collections.emptyList();
        auctionListeners.add(listeners.ListenerModule.AUCTION_LISTENER);
        auctionListeners.add(pages.PageModule.PAGE_LISTENER);
        this.listProvider = CachedProvider.of(new ListenerSetFactory(auctionRunner,
                new ProviderSet(auctionListeners, noAuctionSets), app.requestSource, 2));

        List loadListeners = new ArrayList<>(1);
        List noLoadSets = Collections.emptyList();
        loadListeners.add(loading.LoadingModule.LISTENER_SOURCE);
        ProviderSet loadSet = new ProviderSet(loadListeners, noLoadSets);
        // signalsEntry is chosen from signalsProvider and shared by the loader factory and
        // rendererParams.
        this.signalsEntry = wiring.IndexedProviders.select(signalsProvider, 2);
        // The loader built from loadSet and signalsEntry feeds only bannerProvider, which joins
        // the chain parts.
        this.loaderProvider = CachedProvider.of(new LoaderFactory(loadSet, signalsEntry, 6));
        this.bannerProvider = CachedProvider.of(new binding.BannerBinding(listProvider,
                ProviderFactory.EXECUTOR, loaderProvider, 4));
        this.pageProvider = CachedProvider.of(new PageFactory(app.pageSource, app.appInstance, 1));

        // pageHolder is not stored as a field; it becomes the second collection in the chain set.
        ChainFactory pageHolder = new ChainFactory(host, pageProvider);
        this.readerProvider = CachedProvider.of(hosting.HostModule.READER_SOURCE);

        // Stored because EngineReader reuses the same helper later, so both reader paths share one
        // pipeline helper.
        this.pipelineHelper = new PipelineHelper(new ContextReader(app.context), app.pipelineSource);
        ReaderWrapper readerWrapper = new ReaderWrapper(pipelineHelper, app.scheduler);
        // readerChain layers readerProvider over readerWrapper; responseProvider built on it
        // becomes the second chain part.
        ReaderChain readerChain = new ReaderChain(readerProvider, readerWrapper);
        this.responseProvider = CachedProvider.of(new ResponseFactory(readerChain, ProviderFactory.EXECUTOR, 3));

        // Single providers and provider collections are kept in separate lists.
        List chainParts = new ArrayList<>(2);
        List chainSets = new ArrayList<>(2);
        // The adds alternate between the two lists, so chainParts ends as [bannerProvider,
        // responseProvider] and chainSets as [jobProvider, pageHolder]; each list keeps insertion
        // order, so reordering adds to the same list changes what ChainSet receives.
        chainSets.add(jobProvider);
        chainParts.add(bannerProvider);
        chainSets.add(pageHolder);
        chainParts.add(responseProvider);
        ChainSet chainSet = new ChainSet(new ProviderSet(chainParts, chainSets));
        // chainProvider is passed on to chainTokens, the request engine, both renderer slots, the
        // RTB rewarded renderer, the render pipeline and the event dispatcher factory.
        this.chainProvider = CachedProvider.of(new ChainFactory(ProviderFactory.EXECUTOR,
                app.keySource, chainSet, 1));

        // The measurement NPA setting sits alone in cfgMap, apart from the eight commands in
        // cmdMap; CommandGateway takes both maps.
        SettingCommandFactory npa = new SettingCommandFactory(0, app.measurementSettings);
        ProviderMapBuilder singleCfg = new ProviderMapBuilder(1); singleCfg.put("setAppMeasurementNPA", npa);
        ProviderMap cfgMap = singleCfg.build();

        // tokenProvider is one of the widest-shared providers: the cookie command, token mapper,
        // chainTokens, several signals, the ad loader and every renderer adapter take it.
        this.tokenProvider = CachedProvider.of(new TokenFactory(config, app.context, 0));
        CookieCommand cookieCmd = new CookieCommand(tokenProvider, 0);
        RenderCommand renderCmd = new RenderCommand(app.renderSource, 0);
        // Of these commands only contentUrlOptOutProvider is wrapped and kept as a field; the rest
        // are locals put straight into cmdMap.
        this.contentUrlOptOutProvider = CachedProvider.of(new ContentUrlSettingFactory(app.scheduler, 0));
        ContentVerticalSettingFactory contentCmd = new ContentVerticalSettingFactory(app.scheduler, 0);
        MeasurementCommand measureCmd = new MeasurementCommand(app.context, 1);
        InspectorCommand gestureCmd = new InspectorCommand(0, app.inspectorSource);
        HandlerFactory testModeCmd = new HandlerFactory(app.inspectorSource, 0);
        PolicyCommand violationCmd = new PolicyCommand(1, app.inspectorSource);

        // The builder's argument 8 equals the number of put calls; each command is stored under
        // its string key.
        ProviderMapBuilder cmdReg = new ProviderMapBuilder(8);
        cmdReg.put("setCookie", cookieCmd);
        cmdReg.put("setRenderInBrowser", renderCmd);
        cmdReg.put("contentUrlOptedOutSetting", contentUrlOptOutProvider);
        cmdReg.put("contentVerticalOptedOutSetting", contentCmd);
        cmdReg.put("setAppMeasurementConsentConfig", measureCmd);
        cmdReg.put("setInspectorGesture", gestureCmd);
        cmdReg.put("setTestMode", testModeCmd);
        cmdReg.put("setPolicyViolations", violationCmd);
        ProviderMap cmdMap = cmdReg.build();
        this.gateway = new CommandGateway(cfgMap, cmdMap);

        // formWrapper is used only by the adapter factory below.
        final FormWrapper formWrapper = new FormWrapper(app.formSource, app.formParams, app.signalConfig, app.rendererConfig);

        // viewProvider is shared by the adapter factory, the render pipeline and the event
        // dispatcher factory.
        this.viewProvider = CachedProvider.of(new RenderCommand(executor, 1));

        this.adapterProvider = CachedProvider.of(new AdapterFactory(receiver, app.requestSource,
                formWrapper, viewProvider, app.adapterSource, 1));
        this.sinkProvider = CachedProvider.of(new SinkFactory(app.context, app.settings, 5));
        // holder pairs the loader argument with sinkProvider and becomes the first part of the
        // listener registry.
        this.holder = new LoaderHolder(loader, sinkProvider, 2);

        // extrasInstance holds hostExtras and may be empty. loopProvider and extrasSignal both read it.
        InstanceProvider extrasInstance = InstanceProvider.ofNullable(hostExtras);
        // Built from contextProvider and extrasInstance, loopProvider then feeds loopListener,
        // extrasProvider, timezoneProvider, keyedProvider, utilityProvider and
        // preferenceObserverProvider.
        this.loopProvider = CachedProvider.of(new LoaderFactory(contextProvider, extrasInstance, 4));
        this.loopListener = CachedProvider.of(new LoopListenerFactory(loopProvider, ProviderFactory.EXECUTOR, 2));
        // auctionPair combines auctionRunner with app.auctionSource; auctionListener,
        // locationProvider and bridgeProvider each take it.
        this.auctionPair = combining.CombinedProviders.of(auctionRunner, app.auctionSource, 2);
        this.rendererParams = CachedProvider.of(new RendererParamsFactory(signalsEntry, app.rendererConfig, app.settings, 1));
        this.auctionListener = CachedProvider.of(new AuctionListenerFactory(auctionPair, ProviderFactory.EXECUTOR, rendererParams, 0));
        this.hostListener = new HostListener(host, pageProvider);
        this.receiverListener = new ReceiverListener(2, receiver);
        // workerProvider feeds sinkListener here and workerLoader in the event set.
        this.workerProvider = CachedProvider.of(new WorkerFactory(app.inspectorSource, cache, executor, 1));
        this.sinkListener = new SinkFactory(workerProvider, ProviderFactory.EXECUTOR, 3);
        // One tokenMapper instance is shared by tokenMapperProvider, tokenGesture and the request
        // engine.
        TokenMapper tokenMapper = new TokenMapper(tokenProvider);
        this.tokenMapperProvider = CachedProvider.of(new TokenMapperFactory(tokenProvider, tokenMapper, 2));
        this.chainTokens = combining.CombinedProviders.of(chainProvider, tokenProvider, 3);
        // rendererSelector feeds fetchProvider, which responseWrapper wraps; fetchProvider also
        // goes to responseSignal and to every preference listener, observer, tracker, event and
        // mapper built from prefs.
        this.rendererSelector = CachedProvider.of(new RendererSelector(app.requestSource, app.settings, cache, 0));
        this.fetchProvider = CachedProvider.of(new FetchFactory(app.requestSource, rendererSelector, 0));
        this.responseWrapper = new ResponseWrapper(fetchProvider);

        // Each signal object built from here through contextComponent is added once to
        // signalSetBuilder; helper values in between, such as factorySet, configAccessor and
        // sourceInstance, are not added themselves.
        ResponseSignal responseSignal = new ResponseSignal(responseWrapper, app.responseSource, fetchProvider, sinkProvider, cache, auctionRunner);
        AppSignal appSignal = new AppSignal(app.appSignal, cache, app.context, app.versionSource, 1);
        UtilitySignal utilitySignal = new UtilitySignal(app.requestSource, cache, 2);
        List factoryParts = new ArrayList<>(1);
        List noFactorySets = Collections.emptyList();
        factoryParts.add(factory);
        // factorySet holds only factory and no collections; listenerSignal and factoryHandler both
        // take it.
        ProviderSet factorySet = new ProviderSet(factoryParts, noFactorySets);
        ListenerSetFactory listenerSignal = new ListenerSetFactory(ProviderFactory.EXECUTOR, app.context, factorySet, 3);
        NetworkSignal networkSignal = new NetworkSignal(ProviderFactory.EXECUTOR, app.networkSource, app.storageSource, app.bandwidthSource, 1);
        FetchFactory tokenFetch = new FetchFactory(tokenProvider, ProviderFactory.EXECUTOR, 2);
        HandlerFactory factoryHandler = new HandlerFactory(factorySet, 3);
        ConfigAccessor configAccessor = new ConfigAccessor(config);
        DeviceSignal deviceSignal = new DeviceSignal(ProviderFactory.EXECUTOR, configAccessor, 3);
        LocaleSignal contextLocale = new LocaleSignal(app.context, ProviderFactory.EXECUTOR, 1);
        GestureSignal tokenGesture = new GestureSignal(tokenMapper, tokenMapperProvider, 4);
        SecondaryHostSignal extrasSignal = new SecondaryHostSignal(extrasInstance, 3);
        DisplaySignal displaySignal = new DisplaySignal(ProviderFactory.EXECUTOR, cache, app.deviceInfo, app.settings, 0);
        FetchFactory contextFetch = new FetchFactory(ProviderFactory.EXECUTOR, app.context, 1);
        // hostListenerProvider is stored as a field and is read here by timezoneSignal.
        this.hostListenerProvider = CachedProvider.of(new HostListener(app.hostSource, app.context, ProviderFactory.EXECUTOR, 2));
        TimezoneSignal timezoneSignal = new TimezoneSignal(hostListenerProvider, ProviderFactory.EXECUTOR, 5);
        OrientationSignal orientationSignal = new OrientationSignal(ProviderFactory.EXECUTOR, app.context, app.deviceInfo, 1);
        PageFactory contextPage = new PageFactory(ProviderFactory.EXECUTOR, app.context, 2);
        MeasurementCommand executorMeasure = new MeasurementCommand(ProviderFactory.EXECUTOR, 6);
        WorkerFactory activityWorker = new WorkerFactory(app.activitySource, ProviderFactory.EXECUTOR, app.context, 2);
        ComponentFactory executorComponent = new ComponentFactory(ProviderFactory.EXECUTOR, 4);
        LocaleSignal renderLocale = new LocaleSignal(ProviderFactory.EXECUTOR, app.renderSource, 2);
        KeyedSignal versionKeyed = new KeyedSignal(ProviderFactory.EXECUTOR, app.versionSource, 4);
        // remoteSettings feeds mediationSignal here and the RTB renderer's RemoteSettingAdapter
        // later.
        this.remoteSettings = CachedProvider.of(new RemoteSettingFactory(3, app.networkSource));
        MediationSignal mediationSignal = new MediationSignal(app.keySource, factory, app.mediationSource, tokenProvider, cache, remoteSettings, app.networkSource);
        ExtrasSignal contextExtras = new ExtrasSignal(ProviderFactory.EXECUTOR, app.context, 3);
        InstanceProvider sourceInstance = InstanceProvider.ofNullable(source);
        // Only sourceSignal reads sourceInstance.
        SourceSignal sourceSignal = new SourceSignal(sourceInstance, 2);
        KeyedSignal signalsKeyed = new KeyedSignal(signalsProvider, executor, 6);
        PackageSignal packageSignal = new PackageSignal(ProviderFactory.EXECUTOR, app.packageSource, cache, factory, 1);
        KeyedSignal inspectorKeyed = new KeyedSignal(ProviderFactory.EXECUTOR, app.inspectorSource, 5);
        SessionSignal sessionSignal = new SessionSignal(app.keySource, factory, tokenProvider, cache, app.appInstance);
        GestureSignal cacheGesture = new GestureSignal(ProviderFactory.EXECUTOR, cache, 3);
        FormatSignal formatSignal = new FormatSignal(app.context, app.versionSource, app.keySource, ProviderFactory.EXECUTOR, 1);
        LocationSignal locationSignal = new LocationSignal(ProviderFactory.EXECUTOR, cache, app.locationSource, 3);
        ComponentFactory contextComponent = new ComponentFactory(app.context, 3);

        // All signal sources gathered into one set for the collector.
        collecting.ProviderSetBuilder signalSetBuilder = new collecting.ProviderSetBuilder(34, 0);
        signalSetBuilder.add(responseSignal);
        signalSetBuilder.add(appSignal);
        signalSetBuilder.add(utilitySignal);
        signalSetBuilder.add(listenerSignal);
        signalSetBuilder.add(networkSignal);
        signalSetBuilder.add(tokenFetch);
        signalSetBuilder.add(factoryHandler);
        signalSetBuilder.add(deviceSignal);
        signalSetBuilder.add(contextLocale);
        signalSetBuilder.add(tokenGesture);
        signalSetBuilder.add(extrasSignal);
        signalSetBuilder.add(displaySignal);
        signalSetBuilder.add(contextFetch);
        signalSetBuilder.add(timezoneSignal);
        signalSetBuilder.add(orientationSignal);
        signalSetBuilder.add(this.appComponent.appSignal);
        signalSetBuilder.add(contextPage);
        signalSetBuilder.add(this.appComponent.appSignalExtra);
        signalSetBuilder.add(executorMeasure);
        signalSetBuilder.add(activityWorker);
        signalSetBuilder.add(executorComponent);
        signalSetBuilder.add(renderLocale);
        signalSetBuilder.add(versionKeyed);
        signalSetBuilder.add(mediationSignal);
        signalSetBuilder.add(contextExtras);
        signalSetBuilder.add(sourceSignal);
        signalSetBuilder.add(signalsKeyed);
        signalSetBuilder.add(packageSignal);
        signalSetBuilder.add(inspectorKeyed);
        signalSetBuilder.add(sessionSignal);
        signalSetBuilder.add(cacheGesture);
        signalSetBuilder.add(formatSignal);
        signalSetBuilder.add(locationSignal);
        signalSetBuilder.add(contextComponent);
        // signalSet goes only to the SignalCollector, which is in turn the last argument of the
        // request engine.
        ProviderSet signalSet = signalSetBuilder.build();

        SignalCollector signalCollector = new SignalCollector(app.context, signalSet, clock, app.signalConfig);
        this.engine = new RequestEngine(chainProvider, app.deviceInfo, tokenMapper, timeSource,
                tokenMapperProvider, chainTokens, app.scheduler, signalsProvider, signalCollector);
        // EngineReader wraps the engine with readerProvider and the shared pipelineHelper;
        // engineProvider built on it feeds engineSink here and gestureProvider later.
        EngineReader engineReader = new EngineReader(app.context, engine, readerProvider, pipelineHelper, app.scheduler);
        this.engineProvider = CachedProvider.of(new DeviceSignal(engineReader, app.scheduler, 2));
        this.engineSink = CachedProvider.of(new SinkFactory(engineProvider, ProviderFactory.EXECUTOR, 4));

        // As with the chain set, the adds interleave. Parts end up as [holder, loopListener,
        // auctionListener, sinkListener, engineSink] and sets as [hostListener, receiverListener].
        List registryParts = new ArrayList<>(5);
        List registrySets = new ArrayList<>(2);
        registryParts.add(holder);
        registryParts.add(loopListener);
        registryParts.add(auctionListener);
        registrySets.add(hostListener);
        registrySets.add(receiverListener);
        registryParts.add(sinkListener);
        registryParts.add(engineSink);
        ProviderSet registrySet = new ProviderSet(registryParts, registrySets);
        // The registry aggregate receives the receiver and registrySet; listenerRegistry() and the
        // render pipeline both read this provider.
        this.listenerRegistry = CachedProvider.of(new ListenerAggregate(receiver, registrySet, 0));

        // configReader is used only by adLoaderProvider.
        ConfigReader configReader = new ConfigReader(config);
        this.stateSource = CachedProvider.of(wiring.StateSourceFactory.INSTANCE);
        this.adLoaderProvider = CachedProvider.of(new AdLoaderFactory(adapterProvider, app.deviceInfo, responseWrapper,
                app.responseSource, tokenProvider, configReader, stateSource, app.requestSource, app.hostSource));

        // InstanceProvider.of rather than ofNullable, since owner is this; the four adapters and
        // renderers below share this one wrapper.
        InstanceProvider ownerInstance = InstanceProvider.of(this.owner);
        ThirdPartyAdapter thirdPartyAdapter = new ThirdPartyAdapter(tokenProvider, app.tokenSource, ownerInstance, 4);
        RendererSlot thirdPartySlot = new RendererSlot(chainProvider, app.rendererRegistry, app.thirdPartySource, thirdPartyAdapter);
        RewardedAdapter rewardedAdapter = new RewardedAdapter(tokenProvider, app.tokenSource, ownerInstance, 0);
        RendererSlot rewardedSlot = new RendererSlot(chainProvider, app.rendererRegistry, app.rewardedSource, rewardedAdapter);
        // thirdPartyRenderer combines the third-party slot and the rewarded slot, each pairing
        // chainProvider and the renderer registry with its own source and adapter.
        RendererSelector thirdPartyRenderer = new RendererSelector(thirdPartySlot, rewardedSlot, cache, 1);
        RtbAdapter rtbAdapter = new RtbAdapter(tokenProvider, ownerInstance);
        RemoteSettingAdapter settingAdapter = new RemoteSettingAdapter(remoteSettings);
        RtbRewardedRenderer rtbRenderer = new RtbRewardedRenderer(chainProvider, app.rendererRegistry, rtbAdapter, settingAdapter, 2);
        // trackerProvider is passed only to firstPartyProvider.
        this.trackerProvider = CachedProvider.of(new TrackerFactory(app.context, app.keySource, app.delegate, clock, 0));
        EventLoggerAdapter loggerAdapter = new EventLoggerAdapter(app.eventLogger, 0);
        this.firstPartyProvider = CachedProvider.of(new FirstPartyFactory(tokenProvider, app.hostSource, trackerProvider,
                app.deviceInfo, app.filter, contextProvider, loggerAdapter));
        FirstPartyRenderer firstPartyRenderer = new FirstPartyRenderer(tokenProvider, app.deviceInfo, cache, app.tokenSource,
                ownerInstance, firstPartyProvider, listeners.ListenerModule.RENDERER_LISTENER, 1);
        ConfigLookup configLookup = new ConfigLookup(config);
        ReceiverLookup receiverLookup = new ReceiverLookup(receiver);
        RendererParamsFactory recursiveRenderer = new RendererParamsFactory(app.appInstance, configLookup, receiverLookup, 2);

        // The builder's argument 4 equals the number of puts; the four renderers are stored under
        // their string keys.
        ProviderMapBuilder rendererReg = new ProviderMapBuilder(4);
        rendererReg.put("ThirdPartyRenderer", thirdPartyRenderer);
        rendererReg.put("RtbRendererRewarded", rtbRenderer);
        rendererReg.put("FirstPartyRenderer", firstPartyRenderer);
        rendererReg.put("RecursiveRenderer", recursiveRenderer);
        ProviderMap rendererByName = rendererReg.build();
        // rendererMap wraps the name-keyed map and is passed to the render pipeline.
        this.rendererMap = CachedProvider.of(new MeasurementCommand(rendererByName, 2));

        // renderPipeline is a local that reaches the graph only through the event dispatcher
        // factory.
        RenderPipeline renderPipeline = new RenderPipeline(app.context, chainProvider, adapterProvider, listenerRegistry,
                adLoaderProvider, app.adapterSource, rendererMap, app.keySource, viewProvider, clock);
        PreferenceListener preferenceListener = new PreferenceListener(prefs, fetchProvider, 0);
        this.extrasProvider = CachedProvider.of(new ExtrasSignal(loopProvider, ProviderFactory.EXECUTOR, 0));
        List commandParts = new ArrayList<>(2);
        List noCommandSets = Collections.emptyList();
        commandParts.add(preferenceListener);
        commandParts.add(extrasProvider);
        // commandSet holds preferenceListener and extrasProvider as single parts and no
        // collections; commandProvider built on it goes to the event dispatcher factory.
        ProviderSet commandSet = new ProviderSet(commandParts, noCommandSets);
        this.commandProvider = CachedProvider.of(new SettingCommandFactory(2, commandSet));

        // noInstance is built from null, so it is empty, and fills the event dispatcher factory's
        // seventh argument.
        InstanceProvider noInstance = InstanceProvider.ofNullable(null);
        ContextInspector contextInspector = new ContextInspector(app.context);
        // deviceProfile is shared by profileWriter and tokenProfile, so both see the same profile
        // object.
        DeviceProfile deviceProfile = new DeviceProfile(app.context, app.tokenSource, app.advertisingInfo,
                app.clientInfo, app.profileSource, app.timeProvider);
        ProfileWriter profileWriter = new ProfileWriter(contextInspector, deviceProfile);
        TokenQuery tokenQuery = new TokenQuery(tokenProvider);
        TokenProfile tokenProfile = new TokenProfile(tokenQuery, deviceProfile);
        ProfileLoader profileLoader = new ProfileLoader(app.context, cache, tokenProfile, app.keySource, readerProvider, clock);
        ProviderListBuilder profileListBuilder = new ProviderListBuilder();
        profileListBuilder.add(profileLoader);
        // profileList holds only profileLoader; ProfileGroup joins it with the listener group
        // built from the event set.
        ProviderList profileList = profileListBuilder.build();

        LocaleSignal preferenceLocale = new LocaleSignal(prefs, fetchProvider);
        this.timezoneProvider = CachedProvider.of(new TimezoneSignal(loopProvider, ProviderFactory.EXECUTOR, 4));
        this.requestLogger = CachedProvider.of(new RequestLogger(app.context, cache, app.deviceInfo,
                app.scheduler, app.storageSource, app.timeProvider));
        this.pageLogger = CachedProvider.of(new PageLogger(page, requestLogger, 0));
        this.locationProvider = CachedProvider.of(new LocationSignal(auctionPair, ProviderFactory.EXECUTOR, rendererParams, 1));
        HostListenerFactory hostListenerFactory = new HostListenerFactory(host, pageProvider, 1);
        SettingCommandFactory receiverCommand = new SettingCommandFactory(4, receiver);
        LoaderFactory workerLoader = new LoaderFactory(workerProvider, ProviderFactory.EXECUTOR, 5);
        ActivityTracker activityTracker = new ActivityTracker(app.context, app.activitySource);
        this.activityProvider = CachedProvider.of(new ExtrasSignal(activityTracker, ProviderFactory.EXECUTOR, 2));

        List eventParts = new ArrayList<>(6);
        List eventSets = new ArrayList<>(2);
        eventParts.add(preferenceLocale);
        eventParts.add(timezoneProvider);
        eventParts.add(pageLogger);
        eventParts.add(locationProvider);
        eventSets.add(hostListenerFactory);
        eventSets.add(receiverCommand);
        eventParts.add(workerLoader);
        eventParts.add(activityProvider);
        // As in the other mixed sets, parts end as [preferenceLocale, timezoneProvider,
        // pageLogger, locationProvider, workerLoader, activityProvider] and sets as
        // [hostListenerFactory, receiverCommand].
        ProviderSet eventSet = new ProviderSet(eventParts, eventSets);
        ListenerGroup listenerGroup = new ListenerGroup(eventSet);
        ProfileGroup profileGroup = new ProfileGroup(profileList, listenerGroup);
        // The eleven arguments gather most of the graph: dispatcher, cache, chain, gateway, render
        // pipeline, commands, the empty instance, profile writer, engine, profile group and view
        // provider.
        this.eventDispatcherProvider = CachedProvider.of(new EventListenerFactory(dispatcher, cache, chainProvider, gateway,
                renderPipeline, commandProvider, noInstance, profileWriter, engine, profileGroup, viewProvider));

        // From here the constructor only builds and stores fields that no other statement in this
        // class reads; many take host with pageProvider, the receiver, or prefs with
        // fetchProvider.
        this.hostObserver = new HostObserver(host, pageProvider);
        this.receiverObserver = new ReceiverObserver(2, receiver);
        this.preferenceObserver = new PreferenceObserver(prefs, fetchProvider);
        this.pageObserver = new PageObserver(pageProvider);
        this.receiverTracker = new ReceiverTracker(1, receiver);
        this.eventSource = CachedProvider.of(ProviderFactory.EVENT_SOURCE);
        this.eventBinding = new binding.EventBinding(eventSource, 4);
        this.preferenceTracker = new PreferenceTracker(prefs, fetchProvider, 1);
        this.keyedProvider = CachedProvider.of(new KeyedSignal(loopProvider, ProviderFactory.EXECUTOR, 1));
        this.hostTracker = new HostTracker(host, pageProvider);
        this.inspectorCommand = new InspectorCommand(4, receiver);
        this.receiverPresenter = new ReceiverPresenter(2, receiver);
        this.preferenceEvent = new PreferenceEvent(prefs, fetchProvider, 1);
        this.utilityProvider = CachedProvider.of(new UtilitySignal(loopProvider, ProviderFactory.EXECUTOR, 1));
        this.bannerBinding = new binding.BannerBinding(host, pageProvider);
        this.receiverRouter = new ReceiverRouter(2, receiver);
        this.receiverForwarder = new ReceiverForwarder(1, receiver);
        this.receiverDelegate = new ReceiverDelegate(2, receiver);
        this.preferenceMapper = CachedProvider.of(new TokenMapperFactory(prefs, fetchProvider));
        this.preferenceObserverProvider = CachedProvider.of(new PreferenceObserver(loopProvider, ProviderFactory.EXECUTOR, 2));
        this.bridgeProvider = CachedProvider.of(new HostBridge(auctionPair, rendererParams));
        this.hostRelay = new HostRelay(host, pageProvider, 1);
        this.policyCommand = new PolicyCommand(4, receiver);
        this.remoteSetting = new RemoteSettingFactory(4, receiver);
        this.gestureProvider = CachedProvider.of(new GestureSignal(engineProvider, ProviderFactory.EXECUTOR, 1));

        HostBridge hostBridge = new HostBridge(host, pageProvider);
        ReceiverFilter receiverFilter = new ReceiverFilter(1, receiver);
        List noInspectorParts = Collections.emptyList();
        List inspectorSets = new ArrayList<>(2);
        inspectorSets.add(hostBridge);
        inspectorSets.add(receiverFilter);
        // inspectorSet has no single parts and two collections, hostBridge and receiverFilter.
        ProviderSet inspectorSet = new ProviderSet(noInspectorParts, inspectorSets);
        this.inspectorProvider = CachedProvider.of(new InspectorCommand(2, inspectorSet));

        this.receiverEvent = new ReceiverEvent(1, receiver);
        this.defaultObserver = new DefaultObserver();
        this.receiverNotifier = new ReceiverNotifier(1, receiver);

        binding.ReceiverBinding receiverBinding = new binding.ReceiverBinding(1, receiver);
        List noUnitParts = Collections.emptyList();
        List unitSets = new ArrayList<>(1);
        unitSets.add(receiverBinding);
        // unitSet has no single parts and one collection, receiverBinding.
        ProviderSet unitSet = new ProviderSet(noUnitParts, unitSets);
        this.unitListenerProvider = CachedProvider.of(new UnitListenerFactory(unitSet, 0));

        this.receiverDispatch = new ReceiverDispatch(2, receiver);
        this.receiverEmitter = new ReceiverEmitter(1, receiver);
    }

    /**
     * Reads configuration from the config given to the constructor on each call and passes it
     * through checkNotNull before returning it.
     */
    @Override
    public final AdConfiguration configuration() {
        AdConfiguration configuration = config.configuration;
        checks.Checks.checkNotNull(configuration);
        return configuration;
    }

    /**
     * Casts what the listenerRegistry provider supplies, the aggregate built over the receiver and
     * registrySet; a value of another type would raise ClassCastException.
     */
    @Override
    public final ListenerRegistry listenerRegistry() {
        return (ListenerRegistry) listenerRegistry.get();
    }

    /**
     * Casts what eventDispatcherProvider supplies to EventDispatcher.
     */
    @Override
    public final EventDispatcher eventDispatcher() {
        return (EventDispatcher) eventDispatcherProvider.get();
    }

    /**
     * Returns the unit of the receiver passed to the constructor.
     */
    @Override
    public final AdUnit adUnit() {
        return receiver.unit;
    }

    /**
     * Builds a new RequestComponent on each call, pairing the shared app component and this
     * runtime with the caller's request context and module.
     */
    @Override
    public final RequestComponent createRequestComponent(requests.RequestContext requestContext, RequestModule requestModule) {
        return new RequestComponent(appComponent, owner, requestContext, requestModule);
    }

    /**
     * Casts what the clock provider, selected from app.timeProvider, supplies to Clock.
     */
    @Override
    public final Clock clock() {
        return (Clock) clock.get();
    }
}
