/*
 * Builds a fixed graph of providers in its constructor for one ad request and one host. It then
 * uses that graph to hand out presenters, outcome and record bundles, service sets, snapshots and
 * single parts. Each provider is made from the app module, the render component, the request or
 * the host state, and most are wrapped by CachedProviders.cached before being stored. Group
 * providers are ProviderSet pairs that join single providers with provider collections. The public
 * methods mostly call get() on the stored providers and combine the values. componentRef closes a
 * cycle: it is handed to the presenter factory unbound and bound at the end of the presenter
 * wiring.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import binding.ProviderBinder;
import checks.NullChecks;
import config.ConfigDefaults;
import events.EventBus;
import inject.ProviderSetBuilder;
import providers.IndexedFactory;
import providers.SwitchFactory;
import request.AdRequestInfo;
import sets.SetHelpers;
import signals.SignalDefaults;
import wrap.ProviderWrapper;

/**
 * Every field is public final and set once in the constructor; most Provider fields hold the
 * CachedProviders.cached wrapper, while yieldGuard comes from ProviderBinder.bind and
 * wrappedListenerSet from ProviderWrapper.wrap.
 */
public final class AdPresenterComponent extends BaseAdComponent {
    public final CoreModule appModule;
    public final RenderComponent appConfig;
    public final SessionStore sessionStore;
    public final HostState hostState;
    public final AdRequestInfo adRequest;
    public final EventBus eventBus;
    public final CombinedTimer timer;
    /**
     * Built from adRequest and shared by many factories below (clock source, identity loader,
     * content source, tokens, adapters, trackers, request queue, session flow), so they all see
     * this one instance.
     */
    public final CacheSource cacheSource;
    public final Provider clockSource;
    public final Provider ageProvider;
    public final Provider localeSource;
    public final Provider identityLoader;
    public final Provider contentSource;
    public final Provider pathResolver;
    public final Provider requestProvider;
    public final Provider pageManager;
    public final Provider pageBinding;
    public final SessionHolder sessionHolder;
    public final Provider signalSet;
    public final Provider clockProvider;
    public final Provider yieldGuard;
    public final SessionLoader sessionLoader;
    public final Reporter reporter;
    public final Provider tokenProvider;
    public final HostInfo hostInfo;
    public final Provider renderState;
    public final Provider listenerSet;
    public final Provider adapterSource;
    public final Provider adapterSink;
    public final Provider adapterBinding;
    public final Provider clockBinding;
    public final Provider eventHandlers;
    public final Provider identityTracker;
    public final Provider adapterBannerHandler;
    public final Provider clockBannerHandler;
    public final Provider clockLinkHandler;
    public final Provider linkResolver;
    public final Provider pageBannerGroup;
    public final Provider bannerProvider;
    public final Provider cacheLifecycleHandler;
    public final Provider loadListenerSet;
    public final Provider clockInteractionHandler;
    public final Provider interactionSet;
    public final Provider clockPageHandler;
    public final Provider pageLoader;
    public final Provider tracker;
    public final Provider pingService;
    public final Provider wrappedListenerSet;
    public final Provider clockRuleHandler;
    public final Provider ruleSet;
    public final Provider configSet;
    public final Provider adapterEventHandler;
    public final Provider eventSet;
    public final Provider clockRendererHandler;
    public final Provider adapterStorageHandler;
    public final Provider logger;
    /**
     * Delegate whose target is still unset when PresenterFactory receives it; the constructor
     * binds it to the presenter composite, and createPresenter reads it only through a lazy value.
     */
    public final ProviderDelegate componentRef;
    public final Provider fetchTask;
    public final Provider pageSessionHandler;
    public final Provider sessionFlow;
    public final Provider requestQueue;
    public final Provider responseCache;
    public final Provider signalCollector;
    public final Provider dispatchGroup;
    
    /**
     * Statement order matters here: each factory is given fields assigned above it, and a field
     * read through this before its assignment is still null, so moving a line above the field it
     * reads would wire in a null provider. Locals that are not stored are used only as members of
     * the sets built next to them.
     */
    public AdPresenterComponent(final CoreModule appModule, final RenderComponent appConfig, final AdRequestInfo adRequest, final HostState hostState) {
        this.appModule = appModule;
        this.appConfig = appConfig;
        // One store per component, shared by ageProvider, pingService and the page set listener.
        this.sessionStore = new SessionStore();
        final SignalDefaults signalDefaults = new SignalDefaults();
        this.hostState = hostState;
        this.adRequest = adRequest;
        this.eventBus = new EventBus();
        this.timer = new CombinedTimer();
        this.cacheSource = new CacheSource(adRequest);
        final Provider contextProvider = appConfig.contextProvider;
        final RegionSource regionSource = appModule.regionSource;
        // Needs cacheSource, so cacheSource must be assigned before this line.
        this.clockSource = CachedProviders.cached(new IndexedFactory(contextProvider, this.cacheSource, regionSource, 2));
        this.ageProvider = CachedProviders.cached(new AgeProviderFactory(this.sessionStore, this.clockSource, 1));
        final Provider localeInput = appModule.localeInput;
        this.localeSource = CachedProviders.cached(new SwitchFactory(localeInput, 1));
        this.identityLoader = CachedProviders.cached(new IdentityLoaderFactory(this.cacheSource, 0));
        final HostModule hostModule = appModule.hostModule;
        final ExecutorRoute defaultRoute = EventBus.DEFAULT_ROUTE;
        this.contentSource = CachedProviders.cached(new ContentSourceFactory(this.cacheSource, hostModule, this.identityLoader, defaultRoute, 0));
        this.pathResolver = CachedProviders.cached(new PathResolverFactory(appModule.globalModule, this.contentSource, 0));
        final ExecutorRoute fallbackRoute = ConfigDefaults.FALLBACK_ROUTE;
        this.requestProvider = CachedProviders.cached(new RequestProviderFactory(this.contentSource, this.localeSource, fallbackRoute, 0));
        this.pageManager = CachedProviders.cached(new PageManagerFactory(this.localeSource, this.pathResolver, appModule.executorProvider, this.requestProvider, appModule.pageInput, 0));
        final StoreRoute storeRoute = SessionStore.STORE_ROUTE;
        this.pageBinding = CachedProviders.cached(new BindingPairFactory(this.pageManager, this.identityLoader, 0));
        // Wraps hostState and is shared by the session signals below, render state, identity
        // tracker and presenter factory.
        this.sessionHolder = new SessionHolder(hostState);
        final SessionExtractor sessionExtractor = new SessionExtractor(this.sessionHolder);
        final SessionSignalFactory sessionSignals = new SessionSignalFactory(signalDefaults, sessionExtractor);
        final int defaultCapacity = ProviderSet.DEFAULT_CAPACITY;
        // Each ProviderSet pairs a list of single providers with a list of provider collections;
        // the initial list sizes equal the adds that follow, here 2 providers (ageProvider,
        // session signals) and 3 collections. The adds are interleaved, but each list keeps its
        // own add order.
        final List signalProviders = new ArrayList<>(2);
        final List signalCollections = new ArrayList<>(3);
        signalCollections.add(appConfig.baseSignalSets);
        signalCollections.add(appConfig.extraSignalSets);
        signalProviders.add(this.ageProvider);
        signalCollections.add(this.pageBinding);
        signalProviders.add(sessionSignals);
        final ProviderSet signalSets = new ProviderSet(signalProviders, signalCollections);
        this.signalSet = CachedProviders.cached(new SignalSetFactory(1, signalSets));
        this.clockProvider = CachedProviders.cached(SignalDefaults.FACTORY);
        // Bound rather than cached; it joins the listener set below as a single provider.
        this.yieldGuard = ProviderBinder.bind(this.clockProvider, appModule.executorProvider, 0);
        this.sessionLoader = new SessionLoader(adRequest);
        this.reporter = new Reporter(adRequest);
        // Takes reporter, so reporter is created on the line above.
        this.tokenProvider = CachedProviders.cached(new TokenProviderFactory(appModule.tokenStore, appModule.tokenCache, this.cacheSource, this.reporter, appConfig.requestConfig));
        this.hostInfo = new HostInfo(hostState);
        this.renderState = CachedProviders.cached(new RenderStateFactory(appModule.globalModule, appModule.executorProvider, appModule.appContext, this.sessionLoader, this.cacheSource, appConfig.renderOptions, this.tokenProvider, this.hostInfo, this.sessionHolder, appModule.configStore, appConfig.renderFlags, appModule.trackingModule, appConfig.requestConfig));
        final ListenerBindingFactory renderListener = new ListenerBindingFactory(this.renderState, storeRoute, 1);
        // Listener set: 3 providers (base listener, yieldGuard, render listener) and 2
        // collections.
        final List listenerProviders = new ArrayList<>(3);
        final List listenerCollections = new ArrayList<>(2);
        listenerProviders.add(appConfig.baseListener);
        listenerCollections.add(appConfig.listenerGroup);
        listenerCollections.add(appConfig.extraListenerGroup);
        listenerProviders.add(this.yieldGuard);
        listenerProviders.add(renderListener);
        final ProviderSet listenerSets = new ProviderSet(listenerProviders, listenerCollections);
        // Later wrapped for the page set listener and also read by dispatchGroup, buildOutcome and
        // buildRecord.
        this.listenerSet = CachedProviders.cached(new SwitchFactory(listenerSets, 2));
        this.adapterSource = CachedProviders.cached(new AdapterSourceFactory(appModule.globalModule, appModule.adapterInput, appModule.adapterConfig, this.sessionLoader, this.cacheSource, appModule.tokenStore));
        this.adapterSink = CachedProviders.cached(new AdapterSinkFactory(appModule.globalModule, appModule.adapterInput, this.sessionLoader, this.cacheSource, appModule.tokenStore, appModule.deviceProvider, appConfig.renderContext, 0));
        this.adapterBinding = CachedProviders.cached(new BindingPairFactory(this.adapterSource, this.adapterSink, 1));
        final Provider clock = this.clockProvider;
        this.clockBinding = CachedProviders.cached(new ClockBindingFactory(clock, appModule.executorProvider, 0));
        final RenderEventFactory renderEvents = new RenderEventFactory(this.renderState, storeRoute, 1);
        // Handler set: 5 providers (two from appConfig, adapterBinding, clockBinding, render
        // events) and 2 collections.
        final List handlerProviders = new ArrayList<>(5);
        final List handlerCollections = new ArrayList<>(2);
        handlerProviders.add(appConfig.eventHandler);
        handlerProviders.add(appConfig.extraEventHandler);
        handlerCollections.add(appConfig.eventHandlerGroup);
        handlerCollections.add(appConfig.extraEventHandlerGroup);
        handlerProviders.add(this.adapterBinding);
        handlerProviders.add(this.clockBinding);
        handlerProviders.add(renderEvents);
        final ProviderSet handlerSets = new ProviderSet(handlerProviders, handlerCollections);
        this.eventHandlers = CachedProviders.cached(new EventHandlersFactory(0, handlerSets));
        this.identityTracker = CachedProviders.cached(new IdentityTrackerFactory(appModule.globalModule, this.sessionHolder, this.cacheSource, appModule.hostModule));
        // Used only as a member of the banner set.
        final HostIdentityFactory hostIdentity = new HostIdentityFactory(hostState, this.identityTracker, 1);
        this.adapterBannerHandler = CachedProviders.cached(new HandlerTripleFactory(this.adapterSource, storeRoute, this.adapterSink, 0));
        this.clockBannerHandler = CachedProviders.cached(new FlagFactory(clock, appModule.executorProvider, 1));
        this.clockLinkHandler = CachedProviders.cached(new SessionSignalFactory(clock, appModule.executorProvider, 0));
        final List linkProviders = new ArrayList<>(1);
        final List linkCollections = new ArrayList<>(1);
        linkCollections.add(appConfig.linkGroup);
        linkProviders.add(this.clockLinkHandler);
        final ProviderSet linkSets = new ProviderSet(linkProviders, linkCollections);
        this.linkResolver = CachedProviders.cached(new LinkResolverFactory(linkSets, this.cacheSource, 0));
        final ListenerBindingFactory linkListener = new ListenerBindingFactory(this.linkResolver, storeRoute, 0);
        final PingFactory renderPing = new PingFactory(this.renderState, storeRoute, 0);
        // Must exist before the banner set because it is added to it as a collection.
        this.pageBannerGroup = CachedProviders.cached(new LoaderPoolFactory(this.pageManager, storeRoute, this.identityLoader, 0));
        // Banner set: 7 providers and 3 collections, matching the initial list sizes.
        final List bannerProviders = new ArrayList<>(7);
        final List bannerCollections = new ArrayList<>(3);
        bannerProviders.add(appConfig.bannerHandler);
        bannerProviders.add(appConfig.extraBannerHandler);
        bannerCollections.add(appConfig.bannerGroup);
        bannerCollections.add(appConfig.extraBannerGroup);
        bannerProviders.add(hostIdentity);
        bannerProviders.add(this.adapterBannerHandler);
        bannerProviders.add(this.clockBannerHandler);
        bannerProviders.add(linkListener);
        bannerProviders.add(renderPing);
        bannerCollections.add(this.pageBannerGroup);
        final ProviderSet bannerSets = new ProviderSet(bannerProviders, bannerCollections);
        this.bannerProvider = CachedProviders.cached(new BannerFactory(bannerSets, 3));
        // Chain: cacheLifecycleHandler feeds lifecycleListener, which feeds loadListenerSet;
        // loadListenerSet is also given to PresenterFactory and read by createPresenter and
        // buildSnapshot.
        this.cacheLifecycleHandler = CachedProviders.cached(new FlagFactory(this.cacheSource, appModule.tokenCache, 2));
        final LifecycleListenerFactory lifecycleListener = new LifecycleListenerFactory(this.cacheLifecycleHandler, storeRoute, 1);
        final List lifecycleProviders = new ArrayList<>(1);
        final List lifecycleCollections = new ArrayList<>(1);
        lifecycleCollections.add(appConfig.lifecycleGroup);
        lifecycleProviders.add(lifecycleListener);
        final ProviderSet lifecycleSets = new ProviderSet(lifecycleProviders, lifecycleCollections);
        this.loadListenerSet = CachedProviders.cached(new BannerFactory(lifecycleSets, 4));
        this.clockInteractionHandler = CachedProviders.cached(new ListenerBindingFactory(clock, appModule.executorProvider, 2));
        final List interactionProviders = new ArrayList<>(1);
        final List interactionCollections = new ArrayList<>(1);
        interactionCollections.add(appConfig.interactionGroup);
        interactionProviders.add(this.clockInteractionHandler);
        final ProviderSet interactionSets = new ProviderSet(interactionProviders, interactionCollections);
        this.interactionSet = CachedProviders.cached(new InteractionSetFactory(2, interactionSets));
        this.clockPageHandler = CachedProviders.cached(new OptionsFactory(clock, appModule.executorProvider, 0));
        final TrackerListenerFactory linkTracker = new TrackerListenerFactory(this.linkResolver, storeRoute, 0);
        final List pageProviders = new ArrayList<>(2);
        final List pageCollections = new ArrayList<>(1);
        pageCollections.add(appConfig.pageLoadGroup);
        pageProviders.add(this.clockPageHandler);
        pageProviders.add(linkTracker);
        final ProviderSet pageSets = new ProviderSet(pageProviders, pageCollections);
        this.pageLoader = CachedProviders.cached(new EventHandlersFactory(1, pageSets));
        // Combines bannerProvider and pageLoader, so both are built first; the tracker also feeds
        // hostTracker, hostTrackerBinding and buildServiceSet.
        this.tracker = CachedProviders.cached(new TrackerFactory(this.cacheSource, this.bannerProvider, this.pageLoader, 0));
        this.pingService = CachedProviders.cached(new PingFactory(this.sessionStore, this.clockSource));
        // Not cached; used only by the page set listener in the rule set.
        this.wrappedListenerSet = ProviderWrapper.wrap(this.listenerSet, 0);
        final PageSetListenerFactory pageSetListener = new PageSetListenerFactory(this.sessionStore, this.wrappedListenerSet, 1);
        this.clockRuleHandler = CachedProviders.cached(new PagerSourceFactory(clock, appModule.executorProvider, 0));
        final List ruleProviders = new ArrayList<>(2);
        final List ruleCollections = new ArrayList<>(1);
        ruleCollections.add(appConfig.ruleGroup);
        ruleProviders.add(pageSetListener);
        ruleProviders.add(this.clockRuleHandler);
        final ProviderSet ruleSets = new ProviderSet(ruleProviders, ruleCollections);
        this.ruleSet = CachedProviders.cached(new RuleSetFactory(ruleSets, 1));
        // Collections.emptyList is immutable, so this set gets no single providers and its members
        // come only from appConfig.configGroup.
        final List configProviders = Collections.emptyList();
        final List configCollections = new ArrayList<>(1);
        configCollections.add(appConfig.configGroup);
        final ProviderSet configSets = new ProviderSet(configProviders, configCollections);
        this.configSet = CachedProviders.cached(new ConfigSetFactory(configSets));
        this.adapterEventHandler = CachedProviders.cached(new AdapterEventFactory(this.adapterSource, storeRoute, this.adapterSink, 0));
        final List eventProviders = new ArrayList<>(1);
        // No collections; the event set holds only adapterEventHandler.
        final List eventCollections = Collections.emptyList();
        eventProviders.add(this.adapterEventHandler);
        final ProviderSet eventSets = new ProviderSet(eventProviders, eventCollections);
        this.eventSet = CachedProviders.cached(new EventSetFactory(eventSets, 1));
        this.clockRendererHandler = CachedProviders.cached(new PathResolverFactory(this.clockProvider, appModule.executorProvider, 1));
        final TrackerListenerFactory renderTracker = new TrackerListenerFactory(this.renderState, storeRoute, 1);
        final List rendererProviders = new ArrayList<>(2);
        final List rendererCollections = new ArrayList<>(1);
        rendererCollections.add(appConfig.rendererGroup);
        rendererProviders.add(this.clockRendererHandler);
        rendererProviders.add(renderTracker);
        final ProviderSet rendererSets = new ProviderSet(rendererProviders, rendererCollections);
        // Not cached; it and the storage set go into the CompositeFactory that becomes logger.
        final RendererSetFactory rendererSetFactory = new RendererSetFactory(rendererSets);
        this.adapterStorageHandler = CachedProviders.cached(new StorageFactory(this.adapterSource, storeRoute, this.adapterSink, 0));
        final List storageProviders = new ArrayList<>(1);
        final List storageCollections = Collections.emptyList();
        storageProviders.add(this.adapterStorageHandler);
        final ProviderSet storageSets = new ProviderSet(storageProviders, storageCollections);
        this.logger = CachedProviders.cached(new CompositeFactory(rendererSetFactory, storageSets, storeRoute, appModule.appContext, 1));
        final HostTrackerFactory hostTracker = new HostTrackerFactory(hostState, this.tracker, 1);
        final HostIdentityTrackerFactory hostIdentityTracker = new HostIdentityTrackerFactory(hostState, this.identityTracker, 0);
        final HostContextFactory hostContext = new HostContextFactory(hostState, appConfig.contextProvider, appModule.hostModule, this.cacheSource, appConfig.renderKeys);
        final RenderHookFactory renderHook = new RenderHookFactory(this.renderState, storeRoute, 0);
        // Sized 8 and 4 to match the 8 addProvider and 4 addCollection calls that follow;
        // hostTracker goes in as a collection.
        final ProviderSetBuilder hostSetBuilder = new ProviderSetBuilder(8, 4);
        hostSetBuilder.addProvider(appConfig.primaryListener);
        hostSetBuilder.addProvider(appConfig.secondaryListener);
        hostSetBuilder.addProvider(appConfig.tertiaryListener);
        hostSetBuilder.addCollection(appConfig.hostListenerGroup);
        hostSetBuilder.addCollection(appConfig.extraHostListenerGroup);
        hostSetBuilder.addCollection(appConfig.lateHostListenerGroup);
        hostSetBuilder.addProvider(appConfig.closingListener);
        hostSetBuilder.addCollection(hostTracker);
        hostSetBuilder.addProvider(hostIdentityTracker);
        hostSetBuilder.addProvider(hostContext);
        // pingService and the listeners from appConfig also appear in buildServiceSet, so the same
        // providers feed both the host set and the service set.
        hostSetBuilder.addProvider(this.pingService);
        hostSetBuilder.addProvider(renderHook);
        final ProviderSet hostSets = hostSetBuilder.toProviderSet();
        final HostSetFactory hostSetFactory = new HostSetFactory(hostState, hostSets, 1);
        final RequestInfoFactory requestInfo = new RequestInfoFactory(adRequest);
        // Used by the ad loader; createPresenter builds its own RequestModel directly instead of
        // going through this factory.
        final RequestModelFactory requestModel = new RequestModelFactory(this.cacheSource, requestInfo, appConfig.errorLogger, this.reporter, appConfig.versionProvider);
        final List requestSignalProviders = new ArrayList<>(1);
        final List requestSignalCollections = new ArrayList<>(1);
        requestSignalCollections.add(appConfig.requestSignalGroup);
        requestSignalProviders.add(appConfig.requestSignal);
        final ProviderSet requestSignalSets = new ProviderSet(requestSignalProviders, requestSignalCollections);
        final RequestSignalsFactory requestSignals = new RequestSignalsFactory(requestSignalSets);
        final RenderPolicy renderPolicy = appConfig.renderPolicy;
        // The ad loader joins session loader, cache source, signalSet, host set, render policy,
        // request model, clock and request signals, so all of them must already exist.
        final AdLoaderFactory adLoader = new AdLoaderFactory(this.sessionLoader, this.cacheSource, this.signalSet, hostSetFactory, renderPolicy, requestModel, this.clockProvider, requestSignals);
        final HostSignalsFactory hostSignals = new HostSignalsFactory(hostState);
        final HostActionsFactory hostActions = new HostActionsFactory(hostState);
        // presenterComposite wraps presenterBinding, which wraps presenterFactory, which holds
        // this delegate; binding it to presenterComposite below closes that loop.
        this.componentRef = new ProviderDelegate();
        final RenderRegistry renderRegistry = appConfig.renderRegistry;
        final PresenterFactory presenterFactory = new PresenterFactory(adLoader, appConfig.contextProvider, hostSignals, this.hostInfo, this.sessionHolder, hostActions, renderRegistry, this.loadListenerSet, this.componentRef, appModule.executorProvider);
        final PresenterBindingFactory presenterBinding = new PresenterBindingFactory(presenterFactory);
        final RenderValidator renderValidator = appConfig.renderValidator;
        final CompositeFactory presenterComposite = new CompositeFactory(appConfig.contextProvider, renderValidator, appConfig.renderKeys, presenterBinding, 2);
        // componentRef is handed out before it is bound, so it may only be bound once here
        if (this.componentRef.delegate != null) {
            throw new IllegalStateException();
        }
        this.componentRef.delegate = presenterComposite;
        final HostTrackerBindingFactory hostTrackerBinding = new HostTrackerBindingFactory(hostState, this.tracker, 0);
        final FetchTaskModuleFactory fetchTaskModule = new FetchTaskModuleFactory(appModule.globalModule, appConfig.renderKeys);
        this.fetchTask = CachedProviders.cached(new FetchTaskFactory(1, fetchTaskModule));
        final FetchBindingFactory fetchBinding = new FetchBindingFactory(hostState, this.fetchTask, 0);
        this.pageSessionHandler = CachedProviders.cached(new HandlerTripleFactory(this.pageManager, storeRoute, this.identityLoader, 1));
        final List sessionProviders = new ArrayList<>(1);
        // Session set: 1 provider (fetchBinding) and 3 collections, including hostTrackerBinding
        // and pageSessionHandler.
        final List sessionCollections = new ArrayList<>(3);
        sessionCollections.add(appConfig.sessionGroup);
        sessionCollections.add(hostTrackerBinding);
        sessionProviders.add(fetchBinding);
        sessionCollections.add(this.pageSessionHandler);
        final ProviderSet sessionSets = new ProviderSet(sessionProviders, sessionCollections);
        this.sessionFlow = CachedProviders.cached(new SessionFlowFactory(appConfig.contextProvider, sessionSets, this.cacheSource));
        final NetworkModule networkModule = appModule.networkModule;
        // Uses timer; responseCache on the next line needs requestQueue and eventBus, so this
        // order is required.
        this.requestQueue = CachedProviders.cached(new RequestQueueFactory(this.timer, appConfig.contextProvider, appModule.hostModule, this.cacheSource, networkModule, 0));
        this.responseCache = CachedProviders.cached(new ResponseCacheFactory(this.eventBus, appConfig.contextProvider, this.requestQueue));
        final RenderTelemetry telemetry = appConfig.telemetry;
        final SignalCollectorBindingFactory collectorBinding = new SignalCollectorBindingFactory(hostState, telemetry, 0);
        final List collectorProviders = new ArrayList<>(1);
        final List collectorCollections = new ArrayList<>(1);
        collectorCollections.add(appConfig.collectorGroup);
        collectorProviders.add(collectorBinding);
        final ProviderSet collectorSets = new ProviderSet(collectorProviders, collectorCollections);
        this.signalCollector = CachedProviders.cached(new SignalCollectorFactory(0, collectorSets));
        // Built last because its seventeen arguments include providers assigned throughout the
        // constructor, from eventHandlers to interactionSet.
        this.dispatchGroup = CachedProviders.cached(new DispatchGroupFactory(this.eventHandlers, this.listenerSet, appConfig.dispatchConfig, this.ruleSet, appConfig.impressionProvider, appModule.executorProvider, this.sessionFlow, this.pageManager, this.responseCache, this.requestQueue, appModule.configStore, this.signalCollector, appModule.tokenStore, appModule.tokenCache, appModule.adapterConfig, appModule.deviceProvider, this.interactionSet));
    }

    @Override
    public final AdPresenter createPresenter() {
        // Spec and config are each cast and passed through NullChecks before any provider is read.
        final RequestSpec requestSpec = (RequestSpec) this.adRequest.spec;
        NullChecks.checkNotNull(requestSpec);
        final RequestConfig requestConfig = (RequestConfig) this.adRequest.config;
        NullChecks.checkNotNull(requestConfig);
        final SignalSet signalSetValue = (SignalSet) this.signalSet.get();
        final ServiceSet serviceSet = this.buildServiceSet();
        final AdConfig adConfig = this.appConfig.shared.adConfig;
        // Reads the same adRequest.config field again, this time for the request model built
        // below.
        final RequestConfig modelConfig = (RequestConfig) this.adRequest.config;
        NullChecks.checkNotNull(modelConfig);
        final String requestKey = this.adRequest.requestKey;
        final ErrorLogger errorLogger = (ErrorLogger) this.appConfig.errorLogger.get();
        final RequestContext requestContext = this.adRequest.buildContext();
        final String version = (String) this.appConfig.versionProvider.get();
        // Built directly from config, request key, error logger, request context and version,
        // unlike the factory route used by the ad loader.
        final RequestModel requestModel = new RequestModel(modelConfig, requestKey, errorLogger, requestContext, version);
        final ClockState clockState = (ClockState) this.clockProvider.get();
        // Presenter listeners: the shared presenterListeners plus the script listener on the
        // DEFAULT slot.
        final UniqueSetBuilder listenerBuilder = new UniqueSetBuilder(2);
        listenerBuilder.addAll(this.appConfig.shared.presenterListeners);
        final ScriptListener scriptListener = (ScriptListener) this.appConfig.scriptListener.get();
        final ExecutorSlot defaultSlot = ExecutorSlots.DEFAULT;
        NullChecks.checkNotNull(defaultSlot);
        listenerBuilder.add(new ListenerEntry(scriptListener, defaultSlot));
        final UniqueSet listeners = listenerBuilder.build();
        final ListenerGroup listenerGroup = new ListenerGroup(listeners);
        final AdRequestState requestState = new AdRequestState(requestSpec, requestConfig, signalSetValue, serviceSet, adConfig, requestModel, clockState, listenerGroup);
        final Context context = (Context) this.appConfig.contextProvider.get();
        final HostViewConfig viewConfig = this.hostState.viewConfig;
        NullChecks.checkNotNull(viewConfig);
        final View view = this.hostState.view;
        NullChecks.checkNotNull(view);
        final HostState hostState = this.hostState;
        // Read from the same host state as view and callbacks, but not passed through NullChecks.
        final HostWebView webView = hostState.webView;
        final HostCallbacks callbacks = hostState.callbacks;
        NullChecks.checkNotNull(callbacks);
        final ViewState viewState = (ViewState) this.appConfig.container.viewState;
        NullChecks.checkNotNull(viewState);
        final LoadListenerSet loadListeners = (LoadListenerSet) this.loadListenerSet.get();
        // The presenter composite is reached lazily through componentRef rather than resolved
        // here.
        final LazyValue presenter = CachedProviders.lazyOf(this.componentRef);
        final Executor executor = (Executor) this.appModule.executorProvider.get();
        return new AdPresenter(requestState, context, viewConfig, view, webView, callbacks, viewState, loadListeners, presenter, executor);
    }

    /**
     * Each call runs buildServiceSet again, so it builds a new listener set and service set; the
     * other nine values come from providers.
     */
    public final AdOutcome buildOutcome() {
        return new AdOutcome((EventHandlerSet) this.eventHandlers.get(), (InteractionSet) this.interactionSet.get(), (BannerState) this.bannerProvider.get(), (ListenerSet) this.listenerSet.get(), this.buildServiceSet(), (ImpressionSet) this.appConfig.impressionProvider.get(), (RuleSet) this.ruleSet.get(), (ConfigSet) this.configSet.get(), (EventSet) this.eventSet.get(), (LogSet) this.logger.get());
    }

    /**
     * Takes the same ten values in the same order as buildOutcome; only the result type differs,
     * so changes to either should be kept in step.
     */
    public final AdRecord buildRecord() {
        return new AdRecord((EventHandlerSet) this.eventHandlers.get(), (InteractionSet) this.interactionSet.get(), (BannerState) this.bannerProvider.get(), (ListenerSet) this.listenerSet.get(), this.buildServiceSet(), (ImpressionSet) this.appConfig.impressionProvider.get(), (RuleSet) this.ruleSet.get(), (ConfigSet) this.configSet.get(), (EventSet) this.eventSet.get(), (LogSet) this.logger.get());
    }

    /**
     * Gathers listener entries in a fixed order and asks hostState to turn them into a service
     * set, so the result depends on the host state at call time.
     */
    public final ServiceSet buildServiceSet() {
        final HostState hostState = this.hostState;
        final int sizeLimit = UniqueSet.SIZE_LIMIT;
        final UniqueSetBuilder listenerBuilder = new UniqueSetBuilder(12);
        // These appConfig providers already yield ListenerEntry values, so their entries carry
        // whatever slot those values hold.
        listenerBuilder.add((ListenerEntry) this.appConfig.primaryListener.get());
        listenerBuilder.add((ListenerEntry) this.appConfig.secondaryListener.get());
        listenerBuilder.add((ListenerEntry) this.appConfig.tertiaryListener.get());
        final MetricsListener metricsListener = (MetricsListener) this.appConfig.metricsListener.get();
        final ExecutorSlot defaultSlot = ExecutorSlots.DEFAULT;
        NullChecks.checkNotNull(defaultSlot);
        // The metrics listener is wrapped into a set on the DEFAULT slot before being added.
        final Set metricsListeners = SetHelpers.listenerSetOf(metricsListener, defaultSlot);
        NullChecks.checkNotNull(metricsListeners);
        listenerBuilder.addAll(metricsListeners);
        listenerBuilder.addAll(this.appConfig.shared.serviceListeners);
        final Set emptySet = Collections.emptySet();
        NullChecks.checkNotNull(emptySet);
        listenerBuilder.addAll(emptySet);
        listenerBuilder.add((ListenerEntry) this.appConfig.closingListener.get());
        final Tracker trackerValue = (Tracker) this.tracker.get();
        // Slots used here: tracker and device signal listener on PARALLEL, identity tracker on
        // SERIAL, metrics and render state on DEFAULT.
        final ExecutorSlot parallelSlot = ExecutorSlots.PARALLEL;
        final Set trackerListeners = Collections.singleton(new ListenerEntry(trackerValue, parallelSlot));
        NullChecks.checkNotNull(trackerListeners);
        listenerBuilder.addAll(trackerListeners);
        final IdentityTracker identityTrackerValue = (IdentityTracker) this.identityTracker.get();
        listenerBuilder.add(new ListenerEntry(identityTrackerValue, ExecutorSlots.SERIAL));
        final Context context = (Context) this.appConfig.contextProvider.get();
        final DeviceInfo deviceInfo = (DeviceInfo) this.appModule.environment.deviceInfo;
        NullChecks.checkNotNull(deviceInfo);
        final RequestConfig requestConfig = (RequestConfig) this.adRequest.config;
        NullChecks.checkNotNull(requestConfig);
        final RuntimeSettings settings = this.appConfig.runtime.settings;
        NullChecks.checkNotNull(settings);
        // A new device signal listener is made on every call from context, device info, request
        // config and runtime settings.
        listenerBuilder.add(new ListenerEntry(new DeviceSignalListener(context, deviceInfo, requestConfig, settings), parallelSlot));
        // The ping provider already yields a ListenerEntry, so it is added without a slot here.
        listenerBuilder.add((ListenerEntry) this.pingService.get());
        // The same render state value that the constructor's render listener, events, ping,
        // tracker and hook factories were built around.
        final RenderStateListener renderListener = (RenderStateListener) this.renderState.get();
        listenerBuilder.add(new ListenerEntry(renderListener, defaultSlot));
        return hostState.createServiceSet(listenerBuilder.build());
    }

    /**
     * Each getter returns its stored provider's get() value cast to the expected type.
     */
    @Override
    public final BannerState getBannerState() {
        return (BannerState) this.bannerProvider.get();
    }

    public final SignalSet getSignalSet() {
        return (SignalSet) this.signalSet.get();
    }

    public final SessionFlow getSessionFlow() {
        return (SessionFlow) this.sessionFlow.get();
    }

    public final DispatchGroup getDispatchGroup() {
        return (DispatchGroup) this.dispatchGroup.get();
    }

    /**
     * Snapshot of five parts; the page manager's value is used as the PageState.
     */
    public final AdSnapshot buildSnapshot() {
        final EventHandlerSet eventHandlerSet = (EventHandlerSet) this.eventHandlers.get();
        final BannerState bannerState = (BannerState) this.bannerProvider.get();
        final LoadListenerSet loadListeners = (LoadListenerSet) this.loadListenerSet.get();
        final SessionFlow flow = (SessionFlow) this.sessionFlow.get();
        final PageState pageState = (PageState) this.pageManager.get();
        return new AdSnapshot(eventHandlerSet, bannerState, loadListeners, flow, pageState);
    }
}
