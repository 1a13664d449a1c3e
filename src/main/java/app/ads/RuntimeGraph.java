/*
 * Wires an object graph in its constructor, taking shared sources from an AppComponent and module
 * bindings from an AdRuntime and wrapping each built factory with Providers.of into a final field.
 * Many providers are given earlier fields as inputs, so the constructor must create them in
 * dependency order. Several groups are first collected into two lists, providers and binding sets,
 * and passed to a SetProvider that feeds one aggregate provider. After construction, the getters,
 * newResultBundle and buildRuntimeResult call get() on these fields and cast the results to the
 * types the runtime expects.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Keeps the wired providers as final fields, set once in the constructor, so the getters and
 * buildRuntimeResult draw on the same provider instances.
 */
public final class RuntimeGraph extends BaseRuntime {
    /**
     * Supplies the shared sources read again and again while wiring: logger, context, uri, url,
     * menu, theme, settings, server config and key sources.
     */
    public final AppComponent appComponent;
    /**
     * Supplies the module binding and binding-set entries merged into the SetProviders, plus
     * tokenProvider, clock, keyManager and the host read by buildRuntimeResult.
     */
    public final AdRuntime moduleSet;
    /**
     * Created here rather than injected; listCache, hookSource and clientLoader all receive this
     * same instance.
     */
    public final SessionStore sessionStore;
    /**
     * Also feeds prefs; buildRuntimeResult reads versionHolder, options, appId and queryHelper
     * from it.
     */
    public final config.Settings settings;
    public final AppContext appContext;
    /**
     * Only the overlay provider receives this.
     */
    public final metrics.MetricsSource metricsSource;
    /**
     * Only the sessionMonitor provider receives this.
     */
    public final Timer timer;
    /**
     * Built from settings and handed to most providers below, sometimes through the local aliases
     * prefs, feedPrefs and storePrefs, which all point to this object.
     */
    public final Prefs prefs;
    /**
     * Consumed by listCache and by hookSource.
     */
    public final Provider resourceLoader;
    public final Provider listCache;
    public final Provider timeSource;
    public final Provider connectionPool;
    public final Provider requestQueue;
    public final Provider retryPolicy;
    public final Provider sessionLimiter;
    public final Provider tokenStore;
    public final Provider syncGate;
    /**
     * Read by getInitState and buildRuntimeResult as InitState, and also wrapped by remoteSource.
     */
    public final Provider dispatcher;
    public final Provider clientFactory;
    public final Provider clientProvider;
    public final Provider authenticator;
    public final Provider feedLoader;
    public final Provider pageLoader;
    public final Provider pageStore;
    public final Provider pageCache;
    public final Provider notifier;
    public final Provider linkResolver;
    public final Provider fetchSource;
    public final Provider cursorSource;
    public final Provider monitor;
    public final Provider eventSource;
    public final Provider exchange;
    public final Provider requestRouter;
    public final Provider listenerSource;
    public final Provider pageGate;
    public final Provider jobSource;
    public final Provider querySource;
    public final Provider pendingSource;
    public final Provider pendingAggregate;
    public final Provider intentFeed;
    public final Provider intentSource;
    public final Provider hookSource;
    public final Provider onlineSource;
    /**
     * Wraps listenerSource; clientLoader receives it, and buildRuntimeResult resolves it as a
     * QueueKeeper.
     */
    public final Provider lazyListeners;
    public final Provider networkLoader;
    public final Provider scheduler;
    public final Provider bridgeSource;
    public final Provider workQueue;
    public final Provider pipeline;
    public final Provider viewSource;
    public final Provider groupSource;
    /**
     * Shared by inputProvider, dataSetProvider and buildRuntimeResult, which resolves it as a
     * TaskKernel.
     */
    public final Provider kernel;
    public final Provider linkLoader;
    public final Provider bannerSource;
    public final Provider remoteSource;
    public final Provider deliveryQueue;
    /**
     * Joins bridgeSource and deliveryQueue, so it is assigned after both; getInputRouter reads it.
     */
    public final Provider joinSource;
    public final Provider notifierSource;
    public final Provider outputQueue;
    public final Provider scheduleCache;
    public final Provider groupQueue;
    public final Provider sessionMonitor;
    public final Provider overlay;
    public final Provider routeSource;
    public final Provider worker;
    public final Provider batch;

    /**
     * The statements follow the dependencies: each provider is created after the fields and locals
     * it is given, so moving an assignment above its inputs breaks the wiring.
     */
    public RuntimeGraph(AppComponent appComponent, AdRuntime moduleSet, config.Settings settings, AppContext appContext) {
        this.appComponent = appComponent;
        this.moduleSet = moduleSet;
        sessionStore = new SessionStore();
        // This instance is used only by optionsLoader; clientFactory below reads the static
        // factory.Builder.provider instead.
        factory.Builder builder = new factory.Builder();
        this.settings = settings;
        this.appContext = appContext;
        this.metricsSource = new metrics.MetricsSource();
        this.timer = new Timer();
        // Needs settings, which is assigned just above.
        this.prefs = new Prefs(settings);
        Provider tokenProvider = moduleSet.tokenProvider;
        ProviderFactory providerFactory = appComponent.providerFactory;
        // Combines the module tokenProvider, prefs and the component providerFactory; listCache
        // and hookSource consume the result.
        this.resourceLoader = Providers.of(new factories.StoreProvider(tokenProvider, this.prefs, providerFactory, 2));
        listCache = Providers.of(new AuthProvider(sessionStore, this.resourceLoader, 1));
        Provider clockBase = appComponent.clockBase;
        timeSource = Providers.of(new factories.ListProvider(clockBase, 1));
        this.connectionPool = Providers.of(new CacheProvider(this.prefs, 0));
        ServerConfig serverConfig = appComponent.serverConfig;
        HttpSettings httpSettings = moduleSet.httpSettings;
        // Needs connectionPool, so that field is assigned first.
        requestQueue = Providers.of(new ConnectionProvider(this.prefs, serverConfig, this.connectionPool, httpSettings, 0));
        LogSource logger = appComponent.logger;
        retryPolicy = Providers.of(new RequestProvider(logger, requestQueue, 0));
        // Comes from a static defaults holder rather than from either injected component.
        RetryDefaults retryDefaults = defaults.Defaults.retryDefaults;
        sessionLimiter = Providers.of(new SessionLimiterProvider(requestQueue, timeSource, retryDefaults, 0));
        Provider contextSource = appComponent.contextSource;
        Provider feedSource = appComponent.feedSource;
        // These locals alias the prefs and connectionPool fields, so later code that uses them
        // shares the field objects.
        Prefs prefs = this.prefs;
        Provider connectionPool = this.connectionPool;
        this.tokenStore = Providers.of(new TokenProvider(timeSource, retryPolicy, contextSource, sessionLimiter, feedSource, 0));
        // The executor is a static on SessionStore and is shared by the feed, hook, cursor, page
        // and schedule providers below.
        ExecutorSource executor = SessionStore.executor;
        syncGate = Providers.of(new GateProvider(this.tokenStore, connectionPool, 0));
        HttpHelper httpHelper = new HttpHelper(appContext);
        ErrorMapper errorMapper = new ErrorMapper(httpHelper);
        OptionsLoader optionsLoader = new OptionsLoader(builder, errorMapper);
        int setMarker = SetProvider.marker;
        // The dispatcher set receives two providers, listCache and optionsLoader, and three
        // binding sets: the two module dispatcher sets plus syncGate.
        List dispatcherProviders = new ArrayList<>(2);
        List dispatcherSets = new ArrayList<>(3);
        dispatcherSets.add(moduleSet.firstDispatcherBindingSet);
        dispatcherSets.add(moduleSet.secondDispatcherBindingSet);
        dispatcherProviders.add(listCache);
        dispatcherSets.add(syncGate);
        dispatcherProviders.add(optionsLoader);
        SetProvider dispatcherSet = new SetProvider(dispatcherProviders, dispatcherSets);
        dispatcher = Providers.of(new DispatcherProvider(1, dispatcherSet));
        // Provider from the static factory.Builder.provider, not from the local builder;
        // clientProvider, notifier, jobSource, intentFeed, networkLoader and groupSource build on
        // it.
        clientFactory = Providers.of(factory.Builder.provider);
        // Combines clientFactory with the component context source; the result joins the listener
        // providers as cachedClient.
        clientProvider = inject.CachedProviders.cached(clientFactory, appComponent.contextSource, 0);
        KeyFactory keyFactory = new KeyFactory(settings);
        OkHelper okHelper = new OkHelper(settings);
        Provider uriSource = appComponent.uriSource;
        Provider urlSource = appComponent.urlSource;
        Provider clock = moduleSet.clock;
        Provider cachedClient = clientProvider;
        // Takes the local prefs alias, which is the prefs field.
        authenticator = Providers.of(new AuthenticatorProvider(uriSource, urlSource, prefs, okHelper, clock));
        ListenerProvider listenerProvider = new ListenerProvider(1, appContext);
        LogSource feedLogger = appComponent.logger;
        Provider feedContext = appComponent.contextSource;
        Provider settingsSource = appComponent.settingsSource;
        Provider cache = moduleSet.cache;
        Provider keySource = appComponent.keySource;
        Provider dataProvider = moduleSet.dataProvider;
        GateConfig gateSource = appComponent.gateSource;
        // Alias of clientFactory, passed on as clients and jobClients.
        Provider clientFactoryRef = clientFactory;
        Provider feedClock = moduleSet.clock;
        Provider tokenStore = this.tokenStore;
        Prefs feedPrefs;
        // feedPrefs is assigned inline to the same Prefs; feedLoader takes thirteen inputs and is
        // reused by feedProvider, feedHook, deferredProvider, handlerProvider and
        // validatorProvider.
        feedLoader = Providers.of(new FeedLoaderProvider(feedLogger, feedContext, settingsSource, keyFactory, feedPrefs = prefs, cache, authenticator, listenerProvider, httpHelper, keySource, dataProvider, gateSource, feedClock));
        // Wraps feedLoader with the shared executor and is added to the listener providers.
        FeedProvider feedProvider = new FeedProvider(feedLoader, executor, 1);
        LogSource pageLogger = appComponent.logger;
        Provider outputSource = appComponent.outputSource;
        Provider menuSource = appComponent.menuSource;
        Provider pageUriSource = appComponent.uriSource;
        pageLoader = Providers.of(new PageLoaderProvider(pageLogger, outputSource, menuSource, keyFactory, feedPrefs, pageUriSource));
        LogSource storeLogger = appComponent.logger;
        Provider storeOutputSource = appComponent.outputSource;
        Provider storeUriSource = appComponent.uriSource;
        Provider themeSource = appComponent.themeSource;
        Provider pageSettings = moduleSet.pageSettings;
        Prefs storePrefs;
        // storePrefs is again the same Prefs object, assigned inline for reuse by fetchSource,
        // monitor and exchange.
        pageStore = Providers.of(new PageStoreProvider(storeLogger, storeOutputSource, keyFactory, storePrefs = prefs, storeUriSource, themeSource, pageSettings, 0));
        // pageLoader and pageStore are reused by pageGate, pipeline and linkLoader, each time as a
        // separate wrapper.
        pageCache = Providers.of(new PageCacheProvider(pageLoader, executor, pageStore, 2));
        Provider notifierContext = appComponent.contextSource;
        Provider clients;
        notifier = Providers.of(new NotifierProvider(clients = clientFactoryRef, notifierContext, 1));
        Provider linkContext = appComponent.contextSource;
        // Built on the same clients and context as notifier; it is the only provider in the fetch
        // set.
        linkResolver = Providers.of(new OptionsLoader(clients, linkContext, 0));
        List fetchProviders = new ArrayList<>(1);
        List fetchSets = new ArrayList<>(1);
        fetchSets.add(moduleSet.fetchBindingSet);
        fetchProviders.add(linkResolver);
        SetProvider fetchSet = new SetProvider(fetchProviders, fetchSets);
        fetchSource = Providers.of(new FetcherProvider(fetchSet, storePrefs, 0));
        // Both feed-style wrappers built here are added only to the event providers.
        FeedProvider fetchFeed = new FeedProvider(fetchSource, executor, 0);
        HookProvider feedHook = new HookProvider(feedLoader, executor, 0);
        // Takes the tokenStore field through the local alias and the connectionPool alias.
        cursorSource = Providers.of(new CursorProvider(tokenStore, executor, connectionPool, 0));
        LogSource monitorLogger = appComponent.logger;
        ServerConfig monitorConfig = appComponent.serverConfig;
        ResultHandler resultHandler = moduleSet.resultHandler;
        Provider feedLoaderRef = feedLoader;
        Provider cursorRef = cursorSource;
        // Shared by errorReporter and, through monitorCopy, by generatorProvider and streamLoader.
        monitor = Providers.of(new MonitorProvider(monitorLogger, httpHelper, storePrefs, monitorConfig, resultHandler));
        ErrorReporter errorReporter = new ErrorReporter(appContext, monitor, 0);
        // The event set ends with seven providers (two module bindings, pageCache, notifier,
        // fetchFeed, feedHook, errorReporter) and three sets (two module sets plus cursorRef),
        // matching the list capacities.
        List eventProviders = new ArrayList<>(7);
        List eventSets = new ArrayList<>(3);
        eventProviders.add(moduleSet.firstEventBinding);
        eventProviders.add(moduleSet.secondEventBinding);
        eventSets.add(moduleSet.firstEventBindingSet);
        eventSets.add(moduleSet.secondEventBindingSet);
        eventProviders.add(pageCache);
        eventProviders.add(notifier);
        eventProviders.add(fetchFeed);
        eventProviders.add(feedHook);
        eventSets.add(cursorRef);
        eventProviders.add(errorReporter);
        SetProvider eventSet = new SetProvider(eventProviders, eventSets);
        // Read by exchange, batch, getEventNode and newResultBundle.
        eventSource = Providers.of(new AggregateProvider(eventSet, 3));
        Provider exchangeSettings = appComponent.settingsSource;
        Provider monitorRef = monitor;
        // exchange needs eventSource; it is then shared by callbackInvoker, viewAuth,
        // groupManagerProvider, dispatchJobProvider and buildRuntimeResult.
        exchange = Providers.of(new ExchangeProvider(eventSource, storePrefs, exchangeSettings, executor, 0));
        CallbackInvoker callbackInvoker = new CallbackInvoker(appContext, exchange, 2);
        LogSource routerLogger = appComponent.logger;
        KeyManager keyManager = moduleSet.keyManager;
        FrameReader frameReader = new FrameReader(routerLogger, keyManager);
        DataReader dataReader = new DataReader(appContext);
        Provider accountSource = appComponent.accountSource;
        ResultHandler routerHandler = moduleSet.resultHandler;
        // This RequestRouter uses a different constructor from requestRouterInstance below;
        // groupReader takes it, and buildRuntimeResult resolves it as a QueryRunner.
        requestRouter = Providers.of(new RequestRouter(frameReader, routerLogger, accountSource, dataReader, routerHandler, 0));
        GroupReader groupReader = new GroupReader(appContext, requestRouter, 0);
        // Listener set: five providers (two module bindings, cachedClient, feedProvider,
        // groupReader) and three sets (two module sets plus callbackInvoker).
        List listenerProviders = new ArrayList<>(5);
        List listenerSets = new ArrayList<>(3);
        listenerProviders.add(this.moduleSet.firstListenerBinding);
        listenerSets.add(this.moduleSet.firstListenerBindingSet);
        listenerSets.add(this.moduleSet.secondListenerBindingSet);
        listenerProviders.add(this.moduleSet.secondListenerBinding);
        listenerProviders.add(cachedClient);
        listenerProviders.add(feedProvider);
        listenerSets.add(callbackInvoker);
        listenerProviders.add(groupReader);
        SetProvider listenerSet = new SetProvider(listenerProviders, listenerSets);
        // Read by lazyListeners, notifierSource, worker, batch, getListenerNode and
        // newResultBundle, so it must exist before all of them.
        listenerSource = Providers.of(new factories.ListProvider(listenerSet, 2));
        // Same factory class as syncGate but given pageLoader and pageStore; it joins the query
        // providers.
        pageGate = Providers.of(new GateProvider(pageLoader, pageStore, 1));
        Provider jobContext = this.appComponent.contextSource;
        Provider jobClients;
        // jobClients is the clientFactory alias, reused later by intentFeed.
        jobSource = Providers.of(new JobProvider(jobClients = clientFactoryRef, jobContext, 0));
        Provider feedLoaderCopy;
        DeferredProvider deferredProvider = new DeferredProvider(feedLoaderCopy = feedLoaderRef, executor, 1);
        // Query set: five providers (two module bindings, pageGate, jobSource, deferredProvider)
        // and only the two module sets.
        List queryProviders = new ArrayList<>(5);
        List querySets = new ArrayList<>(2);
        queryProviders.add(this.moduleSet.firstQueryBinding);
        queryProviders.add(this.moduleSet.secondQueryBinding);
        querySets.add(this.moduleSet.firstQueryBindingSet);
        querySets.add(this.moduleSet.secondQueryBindingSet);
        queryProviders.add(pageGate);
        queryProviders.add(jobSource);
        queryProviders.add(deferredProvider);
        SetProvider querySet = new SetProvider(queryProviders, querySets);
        // Backs getQueryModel and is the first input of worker, batch and newResultBundle.
        querySource = Providers.of(new RemoteProvider(0, querySet));
        Provider pendingUrlSource = this.appComponent.urlSource;
        // Same factory class as notifier but given prefs and the url source.
        pendingSource = Providers.of(new NotifierProvider(this.prefs, pendingUrlSource, 2));
        PendingProvider pendingProvider = new PendingProvider(pendingSource, executor, 1);
        List pendingProviders = new ArrayList<>(1);
        List pendingSets = new ArrayList<>(1);
        pendingSets.add(this.moduleSet.pendingBindingSet);
        pendingProviders.add(pendingProvider);
        // Pending set: the single pendingProvider plus the module pendingBindingSet.
        SetProvider pendingSet = new SetProvider(pendingProviders, pendingSets);
        pendingAggregate = Providers.of(new AggregateProvider(pendingSet, 4));
        Provider intentContext = this.appComponent.contextSource;
        // This FeedProvider is given clients and a context source, unlike the executor-based
        // FeedProvider wrappers above.
        intentFeed = Providers.of(new FeedProvider(jobClients, intentContext, 2));
        List intentProviders = new ArrayList<>(1);
        List intentSets = new ArrayList<>(1);
        intentSets.add(this.moduleSet.intentBindingSet);
        intentProviders.add(intentFeed);
        SetProvider intentSet = new SetProvider(intentProviders, intentSets);
        Provider intents;
        // intents aliases intentSource and is passed to worker.
        intentSource = intents = Providers.of(new TransformProvider(2, intentSet));
        // Unlike feedHook, this HookProvider is given sessionStore and resourceLoader.
        hookSource = Providers.of(new HookProvider(sessionStore, this.resourceLoader));
        HandlerProvider handlerProvider = new HandlerProvider(feedLoaderCopy, executor, 0);
        Provider monitorCopy;
        GeneratorProvider generatorProvider = new GeneratorProvider(appContext, monitorCopy = monitorRef, 2);
        AdRuntime runtime = this.moduleSet;
        Provider runtimeTokens = runtime.tokenProvider;
        ServerConfig routerConfig = this.appComponent.serverConfig;
        KeyManager routerKeys = runtime.keyManager;
        Provider exchangeRef = exchange;
        // Not wrapped in Providers.of; it goes straight into the online providers.
        RequestRouter requestRouterInstance = new RequestRouter(appContext, runtimeTokens, routerConfig, this.prefs, routerKeys);
        // Online set: eight providers (four module bindings, hookSource, handlerProvider,
        // generatorProvider, requestRouterInstance) and three module sets.
        List onlineProviders = new ArrayList<>(8);
        List onlineSets = new ArrayList<>(3);
        onlineProviders.add(this.moduleSet.firstOnlineBinding);
        onlineProviders.add(this.moduleSet.secondOnlineBinding);
        onlineProviders.add(this.moduleSet.thirdOnlineBinding);
        onlineSets.add(this.moduleSet.firstOnlineBindingSet);
        onlineSets.add(this.moduleSet.secondOnlineBindingSet);
        onlineSets.add(this.moduleSet.thirdOnlineBindingSet);
        onlineProviders.add(this.moduleSet.fourthOnlineBinding);
        onlineProviders.add(hookSource);
        onlineProviders.add(handlerProvider);
        onlineProviders.add(generatorProvider);
        onlineProviders.add(requestRouterInstance);
        SetProvider onlineSet = new SetProvider(onlineProviders, onlineSets);
        // buildRuntimeResult resolves it as OnlineState; batch and newResultBundle also consume
        // it.
        onlineSource = Providers.of(new ResultHandler(onlineSet, 1));
        lazyListeners = lazy.LazyProviders.of(listenerSource, 0);
        // Needs lazyListeners, so it follows that assignment.
        ClientLoader clientLoader = new ClientLoader(sessionStore, lazyListeners, 1);
        Provider networkContext = this.appComponent.contextSource;
        networkLoader = Providers.of(new NetworkLoader(clientFactory, networkContext, 0));
        ExecutorSource executorRef;
        // executorRef aliases executor; scheduleCache later receives the same tokenStore, executor
        // and connectionPool inputs.
        this.scheduler = Providers.of(new ScheduleProvider(this.tokenStore, executorRef = executor, this.connectionPool, 1));
        StreamLoader streamLoader = new StreamLoader(appContext, monitorCopy, 1);
        // Bridge set: three providers (clientLoader, networkLoader, streamLoader) and two sets
        // (module bridge set plus scheduler).
        List bridgeProviders = new ArrayList<>(3);
        List bridgeSets = new ArrayList<>(2);
        bridgeSets.add(this.moduleSet.bridgeBindingSet);
        bridgeProviders.add(clientLoader);
        bridgeProviders.add(networkLoader);
        bridgeSets.add(this.scheduler);
        bridgeProviders.add(streamLoader);
        SetProvider bridgeSet = new SetProvider(bridgeProviders, bridgeSets);
        Provider bridges;
        // bridges aliases bridgeSource for worker; joinSource, batch, getBridgeOptions and
        // newResultBundle also read it.
        this.bridgeSource = bridges = Providers.of(new MergeProvider(bridgeSet, 1));
        // The work set has no providers, only the module workQueue binding set.
        List workProviders = Collections.emptyList();
        List workSets = new ArrayList<>(1);
        workSets.add(this.moduleSet.workQueueBindingSet);
        SetProvider workSet = new SetProvider(workProviders, workSets);
        workQueue = Providers.of(new QueueProvider(workSet));
        pipeline = Providers.of(new PipelineProvider(pageLoader, executorRef, pageStore, 0));
        Provider exchangeCopy;
        AuthProvider viewAuth = new AuthProvider(appContext, exchangeCopy = exchangeRef, 2);
        // View set: pipeline as its one provider and viewAuth as its one set.
        List viewProviders = new ArrayList<>(1);
        List viewSets = new ArrayList<>(1);
        viewProviders.add(pipeline);
        viewSets.add(viewAuth);
        SetProvider viewSet = new SetProvider(viewProviders, viewSets);
        this.viewSource = Providers.of(new PageGroupProvider(viewSet, 1));
        Provider groupContext = this.appComponent.contextSource;
        // Same factory class as retryPolicy but given clientFactory and a context source.
        groupSource = Providers.of(new RequestProvider(clientFactory, groupContext, 1));
        ValidatorProvider validatorProvider = new ValidatorProvider(feedLoader, executorRef, 1);
        GroupManagerProvider groupManagerProvider = new GroupManagerProvider(appContext, exchangeCopy, 1);
        LogSource kernelLogger = this.appComponent.logger;
        Provider kernelClock = this.moduleSet.clock;
        kernel = Providers.of(new KernelLoader(kernelLogger, kernelClock, 7));
        InputProvider inputProvider = new InputProvider(appContext, kernel, 1);
        // Connector set: groupSource, validatorProvider and inputProvider as providers; the module
        // connector set and groupManagerProvider as sets.
        List connectorProviders = new ArrayList<>(3);
        List connectorSets = new ArrayList<>(2);
        connectorSets.add(this.moduleSet.connectorBindingSet);
        connectorProviders.add(groupSource);
        connectorProviders.add(validatorProvider);
        connectorSets.add(groupManagerProvider);
        connectorProviders.add(inputProvider);
        SetProvider connectorSet = new SetProvider(connectorProviders, connectorSets);
        // Not wrapped in Providers.of; bannerSource is its only consumer.
        ConnectorProvider connectorProvider = new ConnectorProvider(connectorSet);
        linkLoader = Providers.of(new LinkLoader(pageLoader, executorRef, pageStore, 0));
        List linkProviders = new ArrayList<>(1);
        // Link set holds only linkLoader and no binding sets.
        List linkSets = Collections.emptyList();
        linkProviders.add(linkLoader);
        SetProvider linkSet = new SetProvider(linkProviders, linkSets);
        Provider bannerSettings = this.appComponent.settingsSource;
        // bannerSource needs both connectorProvider and linkSet; buildRuntimeResult resolves it as
        // a BannerNode.
        bannerSource = Providers.of(new TaskQueueProvider(connectorProvider, linkSet, executorRef, bannerSettings, 1));
        // Wraps dispatcher directly instead of a SetProvider, so dispatcher must already exist.
        this.remoteSource = Providers.of(new RemoteProvider(2, dispatcher));
        AggregateProvider remoteAggregate = new AggregateProvider(this.remoteSource, 5);
        DataSetProvider dataSetProvider = new DataSetProvider(appContext, kernel, 1);
        List deliveryProviders = new ArrayList<>(1);
        List deliverySets = new ArrayList<>(1);
        // Delivery set: dataSetProvider as provider and remoteAggregate as its one set.
        deliverySets.add(remoteAggregate);
        deliveryProviders.add(dataSetProvider);
        SetProvider deliverySet = new SetProvider(deliveryProviders, deliverySets);
        this.deliveryQueue = Providers.of(new DeliveryQueueProvider(deliverySet, 0));
        this.joinSource = Providers.of(new JoinProvider(this.bridgeSource, this.deliveryQueue, 0));
        // Needs listenerSource and prefs; binderProvider consumes it.
        notifierSource = Providers.of(new NotifierProvider(listenerSource, this.prefs, 3));
        BinderProvider binderProvider = new BinderProvider(appContext, notifierSource, 2);
        List outputProviders = new ArrayList<>(1);
        // Output set holds only binderProvider.
        List outputSets = Collections.emptyList();
        outputProviders.add(binderProvider);
        SetProvider outputSet = new SetProvider(outputProviders, outputSets);
        outputQueue = Providers.of(new PriorityQueueProvider(0, outputSet));
        scheduleCache = Providers.of(new PageCacheProvider(this.tokenStore, executorRef, this.connectionPool, 1));
        DispatchJobProvider dispatchJobProvider = new DispatchJobProvider(appContext, exchange, 1);
        // Group queue set has no providers and three sets: the module set, scheduleCache and
        // dispatchJobProvider.
        List groupQueueProviders = Collections.emptyList();
        List groupQueueSets = new ArrayList<>(3);
        groupQueueSets.add(this.moduleSet.groupQueueBindingSet);
        groupQueueSets.add(scheduleCache);
        groupQueueSets.add(dispatchJobProvider);
        SetProvider groupQueueSet = new SetProvider(groupQueueProviders, groupQueueSets);
        Provider groupQueueTokens = this.moduleSet.tokenProvider;
        Provider groupQueues;
        groupQueue = groupQueues = Providers.of(new GroupQueueProvider(groupQueueTokens, groupQueueSet, this.prefs));
        Provider sessionTokens = this.moduleSet.tokenProvider;
        AppComponent component = this.appComponent;
        ServerConfig sessionConfig = component.serverConfig;
        SessionFactory sessionFactory = component.sessionFactory;
        Provider sessionMonitors;
        // Gets the timer field and the component sessionFactory; sessionMonitors aliases it for
        // worker.
        sessionMonitor = sessionMonitors = Providers.of(new MonitorProvider(this.timer, sessionTokens, sessionConfig, this.prefs, sessionFactory, 0));
        Provider overlayTokens = this.moduleSet.tokenProvider;
        Provider overlays;
        // Needs sessionMonitor, so it comes after it; overlays aliases it for worker.
        overlay = overlays = Providers.of(new OverlayProvider(this.metricsSource, overlayTokens, sessionMonitor));
        Provider routeContext = this.appComponent.contextSource;
        HandlerJobProvider handlerJobProvider = new HandlerJobProvider(appContext, routeContext, 2);
        List routeProviders = new ArrayList<>(1);
        List routeSets = new ArrayList<>(1);
        routeSets.add(this.moduleSet.routeBindingSet);
        routeProviders.add(handlerJobProvider);
        SetProvider routeSet = new SetProvider(routeProviders, routeSets);
        Provider routes;
        // routes aliases routeSource for worker.
        routeSource = routes = Providers.of(new RouteProvider(0, routeSet));
        AdRuntime workerRuntime = this.moduleSet;
        Provider triggerNodes = workerRuntime.triggerNodeProvider;
        Provider extraOptions = workerRuntime.extraOptionsProvider;
        AppComponent workerComponent = this.appComponent;
        Provider workerContext = workerComponent.contextSource;
        Provider workerKeys = workerComponent.keySource;
        Provider workerUris = workerComponent.uriSource;
        Provider workerUrls = workerComponent.urlSource;
        Provider workerMenus = workerComponent.menuSource;
        Provider workerThemes = workerComponent.themeSource;
        // Worker takes seventeen inputs, mostly the aliases above, so every provider it names must
        // be assigned first.
        worker = Providers.of(new WorkerProvider(querySource, listenerSource, triggerNodes, bridges, extraOptions, workerContext, groupQueues, this.tokenStore, overlays, sessionMonitors, workerKeys, routes, workerUris, workerUrls, workerMenus, workerThemes,
                intents));
        Provider batchOptions = this.moduleSet.extraOptionsProvider;
        // Takes the same eleven sources, in the same order, that newResultBundle resolves;
        // batchOptions is the module provider itself rather than its value.
        batch = Providers.of(new BatchProvider(querySource, intentSource, eventSource, listenerSource, onlineSource, bannerSource, batchOptions, workQueue, this.bridgeSource, outputQueue, this.viewSource));
    }

    /**
     * Resolves settings values, graph providers and module providers, checking several with
     * Checks.notNull, into an eight-part DataKeeper, a handler entry set and a value pack, then
     * returns an eleven-part BaseRuntimeResult.
     */
    @Override
    public final BaseRuntimeResult buildRuntimeResult() {
        VersionHolder versionHolder = (VersionHolder) this.settings.versionHolder;
        checks.Checks.notNull(versionHolder);
        // settings.options is read and checked three times, once each for DataKeeper,
        // MetadataModel and the final result.
        OptionsHolder options = (OptionsHolder) this.settings.options;
        checks.Checks.notNull(options);
        // Same dispatcher provider as getInitState, cast to InitState.
        InitState initState = (InitState) dispatcher.get();
        OnlineState onlineState = (OnlineState) onlineSource.get();
        NetworkGate networkGate = moduleSet.host.networkGate;
        OptionsHolder metadataOptions = (OptionsHolder) this.settings.options;
        checks.Checks.notNull(metadataOptions);
        String appId = this.settings.appId;
        DeviceInfo deviceInfo = (DeviceInfo) moduleSet.deviceInfoProvider.get();
        QueryHelper queryHelper = this.settings.queryHelper();
        String label = (String) moduleSet.labelProvider.get();
        // Metadata combines settings options, appId and queryHelper with the module device info
        // and label.
        MetadataModel metadata = new MetadataModel(metadataOptions, appId, deviceInfo, queryHelper, label);
        NodeOptions nodeOptions = (NodeOptions) clientFactory.get();
        int setMarker = FrozenSet.marker;
        FrozenSetBuilder entryBuilder = new FrozenSetBuilder(2);
        // Entries start from the host handlers, then add one pair of the module job scheduler with
        // the default policy.
        entryBuilder.addAll(moduleSet.host.handlers);
        JobScheduler jobScheduler = (JobScheduler) moduleSet.jobSchedulerProvider.get();
        HandlerPolicy defaultPolicy = HandlerPolicies.defaultPolicy;
        checks.Checks.notNull(defaultPolicy);
        entryBuilder.add(new EntryPair(jobScheduler, defaultPolicy));
        FrozenSet entries = entryBuilder.build();
        QueueNotifier queueNotifier = new QueueNotifier(entries);
        DataKeeper dataKeeper = new DataKeeper(versionHolder, options, initState, onlineState, networkGate, metadata, nodeOptions, queueNotifier);
        // The module tokenProvider value is cast to an Android Context here.
        Context context = (Context) moduleSet.tokenProvider.get();
        ContextRoot contextRoot = this.appContext;
        GroupConfig groupConfig = contextRoot.config;
        NetworkRoot network = contextRoot.network;
        checks.Checks.notNull(network);
        FrozenSetBuilder valueBuilder = new FrozenSetBuilder(3);
        // The exchange value is cast to WorkList and expanded by appContext.collect into the base
        // of the value set.
        Set set = this.appContext.collect((WorkList) exchange.get());
        checks.Checks.notNull(set);
        valueBuilder.addAll(set);
        // queryRunner and taskKernel are both paired with the fallback policy and added after the
        // collected set.
        QueryRunner queryRunner = (QueryRunner) requestRouter.get();
        HandlerPolicy fallbackPolicy = HandlerPolicies.fallbackPolicy;
        valueBuilder.add(new EntryPair(queryRunner, fallbackPolicy));
        TaskKernel taskKernel = (TaskKernel) kernel.get();
        valueBuilder.add(new EntryPair(taskKernel, fallbackPolicy));
        FrozenSet values = valueBuilder.build();
        ValuePack valuePack = new ValuePack(values);
        BannerNode bannerNode = (BannerNode) bannerSource.get();
        TriggerNode triggerNode = (TriggerNode) moduleSet.triggerNodeProvider.get();
        // Reads through lazyListeners, the wrapper, rather than listenerSource directly.
        QueueKeeper queueKeeper = (QueueKeeper) lazyListeners.get();
        OptionsHolder resultOptions = (OptionsHolder) this.settings.options;
        checks.Checks.notNull(resultOptions);
        MonitorNode monitorNode = (MonitorNode) this.appComponent.monitorSource.get();
        ExchangeHandler exchangeHandler = (ExchangeHandler) moduleSet.exchangeHandlerProvider.get();
        return new BaseRuntimeResult(dataKeeper, context, groupConfig, network, valuePack, bannerNode, triggerNode, queueKeeper, resultOptions, monitorNode, exchangeHandler);
    }

    /**
     * Resolves the eleven providers that batch is built from, in the same order, casting each
     * value to the type ResultBundle expects.
     */
    public final ResultBundle newResultBundle() {
        return new ResultBundle((QueryModel) querySource.get(), (IntentQueue) intentSource.get(), (EventNode) eventSource.get(), (ListenerNode) listenerSource.get(), (OnlineState) onlineSource.get(), (BannerNode) bannerSource.get(), (ExtraOptions) moduleSet.extraOptionsProvider.get(),
                (WorkQueue) workQueue.get(), (BridgeOptions) bridgeSource.get(), (OutputQueue) outputQueue.get(), (ViewOptions) viewSource.get());
    }

    /**
     * Resolves querySource, the same provider newResultBundle passes first.
     */
    @Override
    public final QueryModel getQueryModel() {
        return (QueryModel) querySource.get();
    }

    @Override
    public final EventNode getEventNode() {
        return (EventNode) eventSource.get();
    }

    @Override
    public final OutputQueue getOutputQueue() {
        return (OutputQueue) outputQueue.get();
    }

    /**
     * The input router comes from joinSource, which joins bridgeSource and deliveryQueue.
     */
    @Override
    public final InputRouter getInputRouter() {
        return (InputRouter) joinSource.get();
    }

    /**
     * Resolves worker, the provider built from the seventeen-input wiring.
     */
    @Override
    public final ExchangeWorker getExchangeWorker() {
        return (ExchangeWorker) worker.get();
    }

    public final BridgeOptions getBridgeOptions() {
        return (BridgeOptions) bridgeSource.get();
    }

    /**
     * Same dispatcher provider that buildRuntimeResult casts to InitState.
     */
    public final InitState getInitState() {
        return (InitState) dispatcher.get();
    }

    public final ListenerNode getListenerNode() {
        return (ListenerNode) listenerSource.get();
    }

    /**
     * Resolves batch, the provider over the eleven bundle sources.
     */
    public final AuditBatch getAuditBatch() {
        return (AuditBatch) batch.get();
    }
}
