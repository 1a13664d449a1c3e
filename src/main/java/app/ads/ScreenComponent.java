/*
 * Builds the provider graph for one screen, then produces that screen's presenter, action emitter
 * and state from it. The constructor runs once and assigns every provider field in dependency
 * order. Each factory takes only providers created above it, or ones supplied by pageConfig,
 * appComponent, viewHost or viewParams. Many groups put single providers in one list and
 * listener-collection providers in a second list, pass both lists to hd2, and the resulting
 * provider feeds a later factory. createPresenter reads viewHost, viewParams and several providers
 * anew on every call, while getContent and getState only call c() on providers built here.
 */
package app.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-screen object graph: the constructor wires every provider from pageConfig, appComponent,
 * viewHost and viewParams, and the getters read from those providers when called.
 */
public final class ScreenComponent extends BaseScreenComponent {
    public final PageConfig pageConfig;
    public final AppComponent appComponent;
    /**
     * Created per component and shared by three consumers: sessionProvider and pollProvider pair
     * it with dataSource, and the session pipe pairs it with pipeProvider.
     */
    public final SessionCache sessionCache = new SessionCache();
    public final host.ViewHost viewHost;
    public final ViewParams viewParams;
    public final events.EventBus eventBus;
    public final Navigator navigator;
    /**
     * Built from viewHost and passed to most factories below, either directly or through the
     * presenters and presenterRef locals, which hold this same instance.
     */
    public final PresenterFactory presenterFactory;
    /**
     * Built from appComponent's consent provider, this presenterFactory and the page context
     * factory; only sessionProvider and pollProvider read it, each together with sessionCache.
     */
    public final jd2 dataSource;
    public final jd2 sessionProvider;
    public final jd2 pageProvider;
    public final jd2 contentProvider;
    public final jd2 presenterProvider;
    public final jd2 navigationProvider;
    public final jd2 routeProvider;
    public final jd2 stateProvider;
    public final jd2 listProvider;
    /**
     * createPresenter reads this provider and casts the result to GateListeners.
     */
    public final jd2 gateProvider;
    public final jd2 linkProvider;
    public final jd2 hostProvider;
    public final jd2 screenProvider;
    public final jd2 viewProvider;
    public final jd2 eventProvider;
    public final jd2 dialogProvider;
    public final jd2 overlayProvider;
    public final jd2 cacheProvider;
    public final jd2 loaderProvider;
    public final jd2 adapterProvider;
    public final jd2 bindingProvider;
    public final jd2 mapperProvider;
    public final jd2 factoryProvider;
    public final jd2 builderProvider;
    public final jd2 resolverProvider;
    /**
     * getContent returns this provider's value, and clockProvider is also built on it.
     */
    public final jd2 actionProvider;
    public final jd2 effectProvider;
    public final jd2 storeProvider;
    public final jd2 sinkProvider;
    public final jd2 sourceProvider;
    public final jd2 tickerProvider;
    public final jd2 timerProvider;
    public final jd2 clockProvider;
    public final jd2 pollProvider;
    /**
     * createPresenter reads this provider and casts the result to QueueListeners.
     */
    public final jd2 queueProvider;
    public final jd2 pipeProvider;
    public final jd2 switchProvider;
    public final jd2 toggleProvider;
    public final jd2 flagProvider;
    public final jd2 labelProvider;
    public final jd2 iconProvider;
    public final jd2 themeProvider;
    public final jd2 styleProvider;
    public final jd2 sizeProvider;
    public final jd2 reducerProvider;
    public final jd2 fontProvider;
    public final jd2 stringProvider;
    public final jd2 eventBusProvider;
    public final jd2 textProvider;
    /**
     * getState returns this provider's value; it is assigned last because its factory takes
     * seventeen inputs gathered from across the graph.
     */
    public final jd2 screenStateProvider;

    public ScreenComponent(PageConfig pageConfig, AppComponent appComponent, host.ViewHost viewHost, ViewParams viewParams) {
        this.pageConfig = pageConfig;
        this.appComponent = appComponent;
        this.viewHost = viewHost;
        this.viewParams = viewParams;

        // This component builds its own bus, navigator and presenter factory instead of taking
        // them from pageConfig or appComponent.
        this.eventBus = new events.EventBus();
        this.navigator = new Navigator();
        this.presenterFactory = new PresenterFactory(viewHost);

        jd2 consent = appComponent.consentProvider;
        ContextFactory contextFactory = pageConfig.contextFactory;
        // dataSource must be assigned before sessionProvider here and before pollProvider much
        // further down, because both take it as an argument.
        this.dataSource = ad2.b(new switching.RequestScopedFactory(consent, this.presenterFactory, contextFactory, 2));
        sessionProvider = ad2.b(new SessionFactory(this.sessionCache, this.dataSource, 1));
        jd2 time = pageConfig.timeProvider;
        // pageProvider and eventProvider both use switching.IndexedFactory, but with different
        // inputs and trailing ints: the page time provider with 1 here, and the event set with 2
        // later.
        pageProvider = ad2.b(new switching.IndexedFactory(time, 1));
        this.contentProvider = ad2.b(new ContentFactory(this.presenterFactory, 0));
        ContextSupplier contextSupplier = pageConfig.contextSupplier;
        LayoutInflaterFactory inflaterFactory = LayoutInflaters.DEFAULT;
        // presenterProvider takes contentProvider, so contentProvider has to be assigned first.
        // The inflater and orientation factories are fixed defaults and are not taken from
        // pageConfig.
        presenterProvider = ad2.b(new PresenterModuleFactory(this.presenterFactory, contextSupplier, this.contentProvider, inflaterFactory, 0));
        ExecutorSupplier executorSupplier = pageConfig.executorSupplier;
        navigationProvider = ad2.b(new NavigationFactory(executorSupplier, presenterProvider, 0));
        OrientationFactory orientationFactory = orientation.Orientations.DEFAULT;
        routeProvider = ad2.b(new RouteFactory(presenterProvider, pageProvider, orientationFactory, 0));
        jd2 executor = pageConfig.executorProvider;
        jd2 scheduler = pageConfig.schedulerProvider;
        jd2 content = this.contentProvider;
        // stateProvider needs pageProvider, navigationProvider and routeProvider to be assigned
        // already. It then feeds listProvider, resolverProvider, reducerProvider and
        // screenStateProvider.
        this.stateProvider = ad2.b(new StateFactory(pageProvider, navigationProvider, executor, routeProvider, scheduler, 0));
        // This single TimeSource is handed to many listener, observer, binding, label, style, size
        // and resolver factories below.
        TimeSource timeSource = SessionCache.TIME_SOURCE;
        // CombinedFactory is used twice: here with state and content and trailing 0, and later for
        // cacheProvider with dialog and overlay and trailing 1.
        listProvider = ad2.b(new CombinedFactory(this.stateProvider, content, 0));
        int sizeHint = hd2.c;
        // Each list's capacity equals the number of entries added to it. Here sessionProvider is
        // the single individual entry, and the app gate listeners, app gate callbacks and
        // listProvider make up the three collection entries.
        List gateIndividual = new ArrayList<>(1);
        List gateCollections = new ArrayList<>(3);
        gateCollections.add(appComponent.gateListeners);
        gateCollections.add(appComponent.gateCallbacks);
        gateIndividual.add(sessionProvider);
        gateCollections.add(listProvider);
        hd2 gateSet = new hd2(gateIndividual, gateCollections);
        gateProvider = ad2.b(new GateFactory(1, gateSet));
        linkProvider = ad2.b(links.LinkFactories.DEFAULT);
        // Unlike its neighbours, hostProvider is created by hosts.HostProviders.create and is not
        // passed through ad2.b. It joins the event set later under the name hostSource.
        hostProvider = hosts.HostProviders.create(linkProvider, pageConfig.executorProvider, 0);
        // Both factories wrap viewHost. configFactory goes only to screenProvider, while
        // responseFactory is shared by the view, dialog and overlay factories.
        HostResponseFactory responseFactory = new HostResponseFactory(viewHost);
        HostConfigFactory configFactory = new HostConfigFactory(viewHost);
        jd2 config = pageConfig.configProvider;
        jd2 settings = pageConfig.settingsProvider;
        jd2 screenFormat = appComponent.formatProvider;
        screenProvider = ad2.b(new ScreenFactory(config, settings, this.presenterFactory, configFactory, screenFormat));
        // sizeFactory and slotFactory are built from viewParams and used only by viewFactory.
        ViewSizeFactory sizeFactory = new ViewSizeFactory(0, viewParams);
        ViewSlotFactory slotFactory = new ViewSlotFactory(0, viewParams);
        ExecutorSupplier viewExecutorSupplier = pageConfig.executorSupplier;
        jd2 viewExecutor = pageConfig.executorProvider;
        jd2 mainHandler = pageConfig.mainHandlerProvider;
        jd2 layout = appComponent.layoutProvider;
        jd2 link = linkProvider;
        jd2 preferences = pageConfig.preferencesProvider;
        jd2 hostSource = hostProvider;
        jd2 sizeInfo = appComponent.sizeInfoProvider;
        VersionInfoFactory versionInfoFactory = pageConfig.versionInfoFactory;
        jd2 viewFormat = appComponent.formatProvider;
        PresenterFactory presenters = this.presenterFactory;
        jd2 state = this.stateProvider;
        // viewProvider must come after screenProvider. It then backs five per-view factories:
        // viewListener, adapterListener, viewSessionListener, viewEvents and viewObserver.
        viewProvider = ad2.b(new ViewFactory(viewExecutorSupplier, viewExecutor, mainHandler, responseFactory, this.presenterFactory, layout, screenProvider, sizeFactory, slotFactory, preferences, sizeInfo, versionInfoFactory, viewFormat));
        BoundListenerFactory viewListener = new BoundListenerFactory(viewProvider, timeSource, 1);
        // The event group has three single entries (the app event listener, hostSource and
        // viewListener) and two collections (the app event listeners and event callbacks).
        List eventIndividual = new ArrayList<>(3);
        List eventCollections = new ArrayList<>(2);
        eventIndividual.add(appComponent.eventListener);
        eventCollections.add(appComponent.eventListeners);
        eventCollections.add(appComponent.eventCallbacks);
        eventIndividual.add(hostSource);
        eventIndividual.add(viewListener);
        hd2 eventSet = new hd2(eventIndividual, eventCollections);
        eventProvider = ad2.b(new switching.IndexedFactory(eventSet, 2));
        ExecutorSupplier dialogExecutorSupplier = pageConfig.executorSupplier;
        jd2 sdkInfo = pageConfig.sdkInfoProvider;
        jd2 monitor = pageConfig.monitorProvider;
        jd2 dialogConfig = pageConfig.configProvider;
        dialogProvider = ad2.b(new DialogFactory(dialogExecutorSupplier, sdkInfo, monitor, responseFactory, presenters, dialogConfig));
        ExecutorSupplier overlayExecutorSupplier = pageConfig.executorSupplier;
        jd2 overlaySdkInfo = pageConfig.sdkInfoProvider;
        jd2 overlayConfig = pageConfig.configProvider;
        jd2 tracker = pageConfig.trackerProvider;
        jd2 webView = appComponent.webViewProvider;
        // eventSource holds eventProvider for pipeProvider, which is created much later.
        jd2 eventSource = eventProvider;
        overlayProvider = ad2.b(new OverlayFactory(overlayExecutorSupplier, overlaySdkInfo, responseFactory, presenters, overlayConfig, tracker, webView, 0));
        // cacheProvider merges the dialog and overlay providers and is then added as a single
        // entry in the adapter group.
        cacheProvider = ad2.b(new CombinedFactory(dialogProvider, overlayProvider, 1));
        jd2 loaderExecutor = pageConfig.executorProvider;
        jd2 linkSource;
        // From here on, linkSource holds the same object as linkProvider. It is the first argument
        // to the loader, mapper, handler, sink, ticker, switch and theme factories.
        loaderProvider = ad2.b(new LoaderFactory(linkSource = link, loaderExecutor, 0));
        AdapterListenerFactory adapterListener = new AdapterListenerFactory(viewProvider, timeSource, 1);
        // Five single entries are added: the app adapter listener and observer, cacheProvider,
        // loaderProvider, and adapterListener. The two collections are the app adapter listeners
        // and observers.
        List adapterIndividual = new ArrayList<>(5);
        List adapterCollections = new ArrayList<>(2);
        adapterIndividual.add(appComponent.adapterListener);
        adapterIndividual.add(appComponent.adapterObserver);
        adapterCollections.add(appComponent.adapterListeners);
        adapterCollections.add(appComponent.adapterObservers);
        adapterIndividual.add(cacheProvider);
        adapterIndividual.add(loaderProvider);
        adapterIndividual.add(adapterListener);
        hd2 adapterSet = new hd2(adapterIndividual, adapterCollections);
        jd2 adapters;
        // The adapters local passes this provider on to screenStateProvider.
        adapterProvider = adapters = ad2.b(new ListenerGroupFactory(0, adapterSet));
        bindingProvider = ad2.b(new BindingFactory(dialogProvider, timeSource, overlayProvider, 2));
        jd2 mapperExecutor = pageConfig.executorProvider;
        mapperProvider = ad2.b(new MapperFactory(linkSource, mapperExecutor, 1));
        jd2 handlerExecutor = pageConfig.executorProvider;
        factoryProvider = ad2.b(new HandlerFactory(linkSource, handlerExecutor, 0));
        List builderIndividual = new ArrayList<>(1);
        List builderCollections = new ArrayList<>(1);
        builderCollections.add(appComponent.builderListeners);
        builderIndividual.add(factoryProvider);
        hd2 builderSet = new hd2(builderIndividual, builderCollections);
        PresenterFactory presenterRef;
        // presenterRef holds this component's presenterFactory. builderProvider later backs both
        // builderListener and builderObserver.
        builderProvider = ad2.b(new BuilderFactory(builderSet, presenterRef = presenters, 0));
        BoundListenerFactory builderListener = new BoundListenerFactory(builderProvider, timeSource, 0);
        SessionListenerFactory viewSessionListener = new SessionListenerFactory(viewProvider, timeSource, 0);
        jd2 dialogs = dialogProvider;
        jd2 overlays = overlayProvider;
        resolverProvider = ad2.b(new ResolverFactory(state, timeSource, content, 0));
        // The action group has six single entries (the app action listener and observer,
        // bindingProvider, mapperProvider, builderListener, viewSessionListener) and three
        // collections (the app action listeners and observers, plus resolverProvider).
        List actionIndividual = new ArrayList<>(6);
        List actionCollections = new ArrayList<>(3);
        actionIndividual.add(appComponent.actionListener);
        actionIndividual.add(appComponent.actionObserver);
        actionCollections.add(appComponent.actionListeners);
        actionCollections.add(appComponent.actionObservers);
        actionIndividual.add(bindingProvider);
        actionIndividual.add(mapperProvider);
        actionIndividual.add(builderListener);
        actionIndividual.add(viewSessionListener);
        actionCollections.add(resolverProvider);
        hd2 actionSet = new hd2(actionIndividual, actionCollections);
        actionProvider = ad2.b(new EmitterFactory(actionSet, 3));
        jd2 effectSettings = pageConfig.settingsProvider;
        // MapperFactory is reused here with presenterRef and page settings and trailing 2, whereas
        // mapperProvider used a link and an executor. effectProvider reaches the store group only
        // through effectListener.
        effectProvider = ad2.b(new MapperFactory(presenterRef, effectSettings, 2));
        EffectListenerFactory effectListener = new EffectListenerFactory(effectProvider, timeSource, 1);
        List storeIndividual = new ArrayList<>(1);
        List storeCollections = new ArrayList<>(1);
        storeCollections.add(appComponent.storeListeners);
        storeIndividual.add(effectListener);
        hd2 storeSet = new hd2(storeIndividual, storeCollections);
        storeProvider = ad2.b(new EmitterFactory(storeSet, 4));
        jd2 sinkExecutor = pageConfig.executorProvider;
        // sinkProvider is the only single entry in the source group. The resulting sourceProvider
        // becomes the last argument of screenStateProvider.
        sinkProvider = ad2.b(new BoundListenerFactory(linkSource, sinkExecutor, 2));
        List sourceIndividual = new ArrayList<>(1);
        List sourceCollections = new ArrayList<>(1);
        sourceCollections.add(appComponent.sourceListeners);
        sourceIndividual.add(sinkProvider);
        hd2 sourceSet = new hd2(sourceIndividual, sourceCollections);
        jd2 sources;
        sourceProvider = sources = ad2.b(new SourceFactory(2, sourceSet));
        jd2 tickerExecutor = pageConfig.executorProvider;
        tickerProvider = ad2.b(new TickerFactory(linkSource, tickerExecutor, 0));
        // The timer group combines tickerProvider and builderObserver with the app timer
        // listeners. timerProvider and actionProvider together feed clockProvider.
        ObserverFactory builderObserver = new ObserverFactory(builderProvider, timeSource, 0);
        List timerIndividual = new ArrayList<>(2);
        List timerCollections = new ArrayList<>(1);
        timerCollections.add(this.appComponent.timerListeners);
        timerIndividual.add(tickerProvider);
        timerIndividual.add(builderObserver);
        hd2 timerSet = new hd2(timerIndividual, timerCollections);
        timerProvider = ad2.b(new ListenerGroupFactory(1, timerSet));
        // clockProvider backs two viewParams-based factories: viewController, which joins the
        // queue collections, and controllerListener, which joins the font collections.
        clockProvider = ad2.b(new ControllerFactory(presenterRef, actionProvider, timerProvider, 0));
        ViewControllerFactory viewController = new ViewControllerFactory(viewParams, clockProvider, 0);
        // pollProvider takes the same sessionCache and dataSource pair as sessionProvider, but
        // uses SessionListenerFactory and no trailing int.
        pollProvider = ad2.b(new SessionListenerFactory(this.sessionCache, this.dataSource));
        ViewEventFactory viewEvents = new ViewEventFactory(viewProvider, timeSource, 0);
        // The queue group has six single entries (four app queue entries, pollProvider and
        // viewEvents) and four collections (three app queue collections plus viewController).
        List queueIndividual = new ArrayList<>(6);
        List queueCollections = new ArrayList<>(4);
        queueIndividual.add(this.appComponent.queueListener);
        queueIndividual.add(this.appComponent.queueObserver);
        queueIndividual.add(this.appComponent.queueHandler);
        queueCollections.add(this.appComponent.queueListeners);
        queueCollections.add(this.appComponent.queueObservers);
        queueCollections.add(this.appComponent.queueHandlers);
        queueIndividual.add(this.appComponent.queueWatcher);
        queueCollections.add(viewController);
        queueIndividual.add(pollProvider);
        queueIndividual.add(viewEvents);
        hd2 queueSet = new hd2(queueIndividual, queueCollections);
        queueProvider = ad2.b(new QueueFactory(queueSet, 1));
        // pipeProvider is built by lazy.LazyProviders.of over eventProvider and not through ad2.b.
        // sessionPipe then combines it with sessionCache and joins the toggle group.
        this.pipeProvider = lazy.LazyProviders.of(eventSource, 0);
        SessionPipeFactory sessionPipe = new SessionPipeFactory(this.sessionCache, this.pipeProvider, 1);
        jd2 switchExecutor = this.pageConfig.executorProvider;
        switchProvider = ad2.b(new SwitchFactory(linkSource, switchExecutor, 0));
        List toggleIndividual = new ArrayList<>(2);
        List toggleCollections = new ArrayList<>(1);
        toggleCollections.add(this.appComponent.toggleListeners);
        toggleIndividual.add(sessionPipe);
        toggleIndividual.add(switchProvider);
        hd2 toggleSet = new hd2(toggleIndividual, toggleCollections);
        jd2 toggles;
        // The toggles local passes toggleProvider on to screenStateProvider.
        toggleProvider = toggles = ad2.b(new ToggleFactory(toggleSet, 1));
        // When a group has only collection entries, its individual list is an immutable empty
        // list. The icon and style groups do the opposite, leaving the collection list empty.
        List flagIndividual = Collections.emptyList();
        List flagCollections = new ArrayList<>(1);
        flagCollections.add(this.appComponent.flagListeners);
        hd2 flagSet = new hd2(flagIndividual, flagCollections);
        flagProvider = ad2.b(new FlagFactory(flagSet));
        jd2 dialogRef;
        jd2 overlayRef;
        // labelProvider and styleProvider both take dialogProvider, timeSource and overlayProvider
        // through the dialogRef and overlayRef locals.
        labelProvider = ad2.b(new LabelFactory(dialogRef = dialogs, timeSource, overlayRef = overlays, 0));
        List iconIndividual = new ArrayList<>(1);
        List iconCollections = Collections.emptyList();
        iconIndividual.add(labelProvider);
        hd2 iconSet = new hd2(iconIndividual, iconCollections);
        iconProvider = ad2.b(new IconFactory(iconSet, 1));
        jd2 themeExecutor = this.pageConfig.executorProvider;
        this.themeProvider = ad2.b(new NavigationFactory(linkSource, themeExecutor, 1));
        ObserverFactory viewObserver = new ObserverFactory(viewProvider, timeSource, 1);
        List themeIndividual = new ArrayList<>(2);
        List themeCollections = new ArrayList<>(1);
        themeCollections.add(this.appComponent.themeListeners);
        themeIndividual.add(this.themeProvider);
        themeIndividual.add(viewObserver);
        hd2 themeSet = new hd2(themeIndividual, themeCollections);
        // themeSetFactory is not passed through ad2.b; it is used only as the first argument of
        // SizeFactory, alongside styleSet and the page main handler.
        ThemeSetFactory themeSetFactory = new ThemeSetFactory(themeSet);
        styleProvider = ad2.b(new StyleFactory(dialogRef, timeSource, overlayRef, 0));
        List styleIndividual = new ArrayList<>(1);
        List styleCollections = Collections.emptyList();
        styleIndividual.add(styleProvider);
        hd2 styleSet = new hd2(styleIndividual, styleCollections);
        jd2 sizeMainHandler = this.pageConfig.mainHandlerProvider;
        sizeProvider = ad2.b(new SizeFactory(themeSetFactory, styleSet, timeSource, sizeMainHandler, 1));
        ViewControllerListenerFactory controllerListener = new ViewControllerListenerFactory(viewParams, clockProvider, 0);
        // BindingFactory is reused here with state and content and trailing 1, in contrast to
        // bindingProvider, which took dialog and overlay with trailing 2.
        reducerProvider = ad2.b(new BindingFactory(this.stateProvider, timeSource, this.contentProvider, 1));
        // The font group has no single entries; its three collections are the app font listeners,
        // controllerListener and reducerProvider.
        List fontIndividual = Collections.emptyList();
        List fontCollections = new ArrayList<>(3);
        fontCollections.add(this.appComponent.fontListeners);
        fontCollections.add(controllerListener);
        fontCollections.add(reducerProvider);
        hd2 fontSet = new hd2(fontIndividual, fontCollections);
        // The same consent provider also feeds dataSource, stringProvider and eventBusProvider.
        jd2 fontConsent = this.appComponent.consentProvider;
        jd2 fonts;
        fontProvider = fonts = ad2.b(new FontFactory(fontConsent, fontSet, this.presenterFactory));
        jd2 stringConsent = this.appComponent.consentProvider;
        PageConfig stringPage = this.pageConfig;
        ContextSupplier stringContext = stringPage.contextSupplier;
        StorageFactory storageFactory = stringPage.storageFactory;
        jd2 strings;
        // Must precede eventBusProvider, which takes stringProvider.
        this.stringProvider = strings = ad2.b(new StringFactory(this.navigator, stringConsent, stringContext, this.presenterFactory, storageFactory, 0));
        jd2 busConsent = this.appComponent.consentProvider;
        jd2 bus;
        // eventBusProvider wraps the eventBus this component created itself, and it needs
        // stringProvider to be assigned first.
        this.eventBusProvider = bus = ad2.b(new EventBusFactory(this.eventBus, busConsent, this.stringProvider));
        List textIndividual = Collections.emptyList();
        List textCollections = new ArrayList<>(1);
        textCollections.add(this.appComponent.textListeners);
        hd2 textSet = new hd2(textIndividual, textCollections);
        jd2 texts;
        this.textProvider = texts = ad2.b(new TextFactory(0, textSet));
        // The remaining inputs for screenStateProvider are read into locals from appComponent and
        // pageConfig.
        AppComponent args = this.appComponent;
        jd2 displayListeners = args.displayListeners;
        jd2 reloadListeners = args.reloadListeners;
        PageConfig page = this.pageConfig;
        jd2 stateExecutor = page.executorProvider;
        jd2 statePreferences = page.preferencesProvider;
        jd2 stateConfig = page.configProvider;
        jd2 stateSettings = page.settingsProvider;
        jd2 stateMonitor = page.monitorProvider;
        jd2 stateTracker = page.trackerProvider;
        // This factory consumes the outputs of the adapter, event, toggle, font, state, bus,
        // string, text and source providers, so it must stay after all of them.
        screenStateProvider = ad2.b(new ScreenStateFactory(adapters, eventProvider, displayListeners, toggles, reloadListeners, stateExecutor, fonts, this.stateProvider, bus, strings, statePreferences, texts, stateConfig, stateSettings, stateMonitor, stateTracker,
                sources));
    }

    /**
     * Builds a new ScreenPresenter on each call and reads every provider it needs at that point,
     * not in the constructor. It combines a ScreenSetup made from response, config, listener
     * groups, request context, link info and identity listeners with the view parameters and a
     * MonitorBinding.
     */
    @Override
    public final ScreenPresenter createPresenter() {
        ResponseInfo response = (ResponseInfo) viewHost.response;
        // The response and config are each checked through checks.Nullness.verify. viewHost.config
        // is read and checked again as requestConfig, and viewHost.response again as
        // bindingResponse.
        checks.Nullness.verify(response);
        ResponseConfig config = (ResponseConfig) viewHost.config;
        checks.Nullness.verify(config);
        GateListeners gateListeners = (GateListeners) gateProvider.c();
        QueueListeners queueListeners = (QueueListeners) queueProvider.c();
        HostOptions options = appComponent.hostConfig.options;
        ResponseConfig requestConfig = (ResponseConfig) viewHost.config;
        checks.Nullness.verify(requestConfig);
        String requestId = viewHost.requestId;
        Renderer renderer = (Renderer) appComponent.renderProvider.c();
        RequestMeta requestMeta = viewHost.requestMeta();
        String defaultValue = (String) appComponent.defaultProvider.c();
        // RequestContext combines the config, requestId and request metadata from viewHost with
        // the renderer and the default string supplied by appComponent.
        RequestContext requestContext = new RequestContext(requestConfig, requestId, renderer, requestMeta, defaultValue);
        LinkInfo linkInfo = (LinkInfo) linkProvider.c();
        int setHint = zs1.k;
        // The identity listener set is formed from the host config's identity listeners plus one
        // IdentityListener that binds the current identity to TaskExecutors.DEFAULT. The ys1
        // builder's u() output is then wrapped in IdentityListeners.
        ys1 builder = new ys1(2);
        builder.t(appComponent.hostConfig.identityListeners);
        Identity identity = (Identity) appComponent.identityProvider.c();
        TaskExecutor executor = TaskExecutors.DEFAULT;
        checks.Nullness.verify(executor);
        builder.s(new IdentityListener(identity, executor));
        zs1 identityListenerSet = builder.u();
        IdentityListeners identityListeners = new IdentityListeners(identityListenerSet);
        ScreenSetup setup = new ScreenSetup(response, config, gateListeners, queueListeners, options, requestContext, linkInfo, identityListeners);
        // Each field is copied out of viewParams into a local in the order the ScreenPresenter
        // constructor takes them.
        ViewParams params = this.viewParams;
        View view = params.view;
        SizeSpec size = params.size;
        SlotInfo slot = params.slot;
        int index = params.index;
        boolean visible = params.visible;
        boolean enabled = params.enabled;
        Monitor monitor = (Monitor) this.pageConfig.monitorProvider.c();
        ResponseInfo bindingResponse = (ResponseInfo) viewHost.response;
        checks.Nullness.verify(bindingResponse);
        Tracker tracker = (Tracker) this.pageConfig.trackerProvider.c();
        // MonitorBinding pairs the page monitor and tracker with the separately verified response.
        MonitorBinding monitorBinding = new MonitorBinding(monitor, bindingResponse, tracker);
        return new ScreenPresenter(setup, view, size, slot, index, visible, enabled, monitorBinding);
    }

    @Override
    public final ActionEmitter getContent() {
        // The result is cast to ActionEmitter, and each call goes back to actionProvider.
        return (ActionEmitter) actionProvider.c();
    }

    public final ScreenState getState() {
        // The result is cast to ScreenState, and each call goes back to screenStateProvider.
        return (ScreenState) screenStateProvider.c();
    }
}
