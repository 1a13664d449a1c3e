/*
 * Assembles the player's object graph from the app and session components, an optional
 * PlayerModule, a ContextModule and a RuntimeModule, building every provider in the constructor
 * and keeping most of them as final fields. Most provider fields are wrapped by
 * ScopedProviders.cached. Groups of listener providers are gathered into SetBinding instances,
 * each built from a source list and a target list that mix providers from the session component
 * with providers made here. The recorder providers and the recorder itself need each other, so
 * they are joined through lazyHolder, whose delegate is assigned after recorderProvider is built.
 * Once construction is done, the getters and buildState call get on the finished providers.
 */
package app.ads;

import bindings.Bindings;
import checks.Checks;
import defaults.DefaultBindings;
import dispatch.DispatchBindings;
import factories.StatsBindings;
import instances.InstanceBindings;
import kits.MonitorBindings;
import modules.PlayerModule;
import runtime.RuntimeModule;
import wiring.InputFactory;
import wiring.SourceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayerComponent extends MediaComponent {
    public final AppComponent appComponent;
    public final SessionComponent sessionComponent;
    /**
     * Created by this component rather than passed in, and shared by inputListenerProvider,
     * storeInputProvider and bridgeFactory.
     */
    public final EventStore store;
    public final ContextModule context;
    public final RuntimeModule environment;
    public final InstanceProvider baseProvider;
    /**
     * Wraps the optional module and is handed to most factories below, so it reaches tracker,
     * input, request, view, module-event, recorder and report providers.
     */
    public final ModuleBinding moduleProvider;
    public final RuntimeLoader loader;
    public final InstanceProvider cacheProvider;
    /**
     * Consumers receive this holder rather than cacheProvider itself: sourceProvider,
     * playlistProvider, recorderStateSource and recorderProvider.
     */
    public final CacheHolder cacheHolder;
    public final InstanceProvider sourceProvider;
    public final InstanceProvider trackerProvider;
    public final InstanceProvider trackerStateProvider;
    public final InstanceProvider trackerStatsProvider;
    public final InstanceProvider sessionStateProvider;
    public final InstanceProvider sessionListenerProvider;
    public final InstanceProvider inputProvider;
    public final InstanceProvider inputListenerProvider;
    public final InstanceProvider inputListeners;
    public final InstanceProvider dispatcherProvider;
    public final InstanceProvider dispatcherListenerProvider;
    public final OptionsBinding options;
    public final SettingsBinding settings;
    public final InstanceProvider requestProvider;
    public final InstanceProvider requestHandlerProvider;
    public final InstanceProvider requestListeners;
    public final InstanceProvider viewProvider;
    public final InstanceProvider viewStateProvider;
    public final InstanceProvider viewListenerProvider;
    public final InstanceProvider dispatcherViewProvider;
    public final InstanceProvider viewListeners;
    public final InstanceProvider sessionEventProvider;
    public final InstanceProvider viewEventProvider;
    public final InstanceProvider dispatcherEventProvider;
    public final InstanceProvider dispatcherStateProvider;
    public final InstanceProvider monitorProvider;
    public final InstanceProvider monitorListeners;
    /**
     * Built from the context and shared by playlistProvider, sessionControllerProvider,
     * playlistBinding, recorderStateSource, all five recorder providers and recorderProvider.
     */
    public final PlaylistHolder playlistHolder;
    public final InstanceProvider playlistProvider;
    public final InstanceProvider eventListeners;
    public final InstanceProvider moduleEventProvider;
    public final InstanceProvider moduleListeners;
    public final InstanceProvider dispatcherStatsProvider;
    public final InstanceProvider statsListeners;
    public final InstanceProvider storeInputProvider;
    public final InstanceProvider inputEventListeners;
    public final InstanceProvider requestListenerBridge;
    public final InstanceProvider dispatcherReportProvider;
    public final InstanceProvider reportListeners;
    public final InstanceProvider sessionListeners;
    public final InstanceProvider viewReportProvider;
    public final InstanceProvider viewReportListeners;
    public final InstanceProvider dispatcherLoadProvider;
    public final InstanceProvider viewLoadProvider;
    public final InstanceProvider loadListeners;
    public final InstanceProvider recorderStateProvider;
    public final InstanceProvider sessionLoadProvider;
    public final InstanceProvider sessionLoadListeners;
    public final InstanceProvider sessionControllerProvider;
    public final InstanceProvider trackerConfigProvider;
    public final InstanceProvider trackerOutputProvider;
    public final InstanceProvider playlistListeners;
    /**
     * Has no delegate when created; the constructor assigns recorderProvider to it only after
     * building every provider that recorderProvider takes.
     */
    public final DelegatingProvider lazyHolder;
    public final InstanceProvider recorderInputProvider;
    public final InstanceProvider recorderOutputProvider;
    public final InstanceProvider recorderStreamProvider;
    public final InstanceProvider recorderQueueProvider;
    public final InstanceProvider recorderStateSourceProvider;
    public final InstanceProvider reportProvider;
    public final InstanceProvider statsInputProvider;
    /**
     * Returned, cast to PlayerStats, by getStats.
     */
    public final InstanceProvider statsProvider;
    public final InstanceProvider debugProvider;

    /**
     * Each provider is built only from arguments and from fields assigned above it, so statement
     * order is dependency order. Moving a line above a field it reads fails to compile, because
     * Java rejects reading a blank final field before it is assigned. The optional module feeds
     * moduleProvider, options, settings and flags. environment feeds the loader, sourceProvider,
     * runtimeEventFactory and runtimeHolder.
     */
    public PlayerComponent(AppComponent appComponent, SessionComponent sessionComponent, PlayerModule optional, ContextModule context, RuntimeModule environment) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
        this.store = new EventStore();
        this.context = context;
        this.environment = environment;
        // baseProvider feeds trackerStatsProvider and sessionStateProvider below.
        this.baseProvider = ScopedProviders.cached(new SourceFactory(appComponent.baseSource, 1));
        this.moduleProvider = new ModuleBinding(optional);
        // The loader is reused by cacheProvider and by sessionControllerProvider.
        this.loader = new RuntimeLoader(environment);
        this.cacheProvider = ScopedProviders.cached(new PairFactory(this.moduleProvider, this.loader, 2));
        this.cacheHolder = new CacheHolder(this.cacheProvider);
        this.sourceProvider = ScopedProviders.cached(new RuntimeFactory(environment, this.cacheHolder, 2));
        // Both trackerStateProvider and trackerStatsProvider read trackerProvider, and
        // sessionStateProvider reads those two, so a change here reaches the session state.
        this.trackerProvider = ScopedProviders.cached(new TrackerFactory(this.moduleProvider, appComponent.handler, this.sourceProvider, DefaultBindings.layout, 0));
        this.trackerStateProvider = ScopedProviders.cached(new StateFactory(appComponent.context, this.trackerProvider, 0));
        this.trackerStatsProvider = ScopedProviders.cached(new StatsFactory(this.trackerProvider, this.baseProvider, StatsBindings.stats, 0));
        // sessionStateProvider is read by sessionListenerProvider, sessionEventProvider,
        // sessionLoadProvider and sessionControllerProvider, so a change to its inputs reaches all
        // four.
        this.sessionStateProvider = ScopedProviders.cached(new SessionStateFactory(this.baseProvider, this.trackerStateProvider, appComponent.scheduler, this.trackerStatsProvider, appComponent.timeSource, 0));
        this.sessionListenerProvider = ScopedProviders.cached(new ListenerFactory(this.sessionStateProvider, this.sourceProvider, 0));
        this.inputProvider = ScopedProviders.cached(new InputFactory(sessionComponent.sessionSource, this.moduleProvider, appComponent.input, 2));
        // Pairs this component's own store with inputProvider; storeInputProvider below reads the
        // same two.
        this.inputListenerProvider = ScopedProviders.cached(new StoreFactory(this.store, this.inputProvider, 1));
        int sizeHint = SetBinding.sizeHint;
        // Each list's initial capacity equals the number of providers added to it, here one source
        // and three targets; ArrayList grows past it, so the number only sizes the list.
        List sourceProviders = new ArrayList<>(1);
        List targetProviders = new ArrayList<>(3);
        // The targets are the two session-level input listener sets plus sessionListenerProvider,
        // and the single source is inputListenerProvider.
        targetProviders.add(sessionComponent.sharedInputListeners);
        targetProviders.add(sessionComponent.extraInputListeners);
        targetProviders.add(this.sessionListenerProvider);
        sourceProviders.add(this.inputListenerProvider);
        SetBinding inputSet = new SetBinding(sourceProviders, targetProviders);
        // inputListeners is later handed to inputListenerFactory together with
        // inputEventListeners.
        this.inputListeners = ScopedProviders.cached(new ListenerSetFactory(1, inputSet));
        // Every dispatcher-prefixed provider below pairs this dispatcher with
        // appComponent.scheduler, and inputListenerFactory receives it directly.
        this.dispatcherProvider = ScopedProviders.cached(DispatchBindings.dispatcher);
        // Made through InstanceBindings.create without ScopedProviders.cached, and added as a
        // source of requestSet.
        this.dispatcherListenerProvider = InstanceBindings.create(this.dispatcherProvider, appComponent.scheduler, 0);
        // options feeds the request handler, view, view state and inputListenerFactory; settings
        // feeds the request provider, moduleFlagsFactory and reportProvider.
        this.options = new OptionsBinding(optional);
        this.settings = new SettingsBinding(optional);
        this.requestProvider = ScopedProviders.cached(new RequestFactory(appComponent.requestSource, appComponent.moduleSource, this.moduleProvider, this.settings, sessionComponent.sessionConfig));
        // These two context factories are locals used only as arguments to RequestHandlerFactory.
        ContextFactory contextFactory = new ContextFactory(2, context);
        ContextAdapterFactory contextAdapterFactory = new ContextAdapterFactory(2, context);
        // Five helper factories below read requestHandlerProvider, each paired with
        // EventStore.executor and each feeding a different set: requestSet, viewSet, eventSet,
        // inputEventSet and loadSet.
        this.requestHandlerProvider = ScopedProviders.cached(new RequestHandlerFactory(appComponent.context, appComponent.scheduler, appComponent.backgroundExecutor, this.options, this.moduleProvider, sessionComponent.requestConfig, this.requestProvider, contextFactory, contextAdapterFactory, appComponent.layoutSource, sessionComponent.requestOptions, appComponent.timing, sessionComponent.sessionConfig));
        HandlerListenerFactory requestHandlerListener = new HandlerListenerFactory(this.requestHandlerProvider, EventStore.executor, 1);
        List sourceProviders2 = new ArrayList<>(3);
        List targetProviders2 = new ArrayList<>(2);
        // requestSet takes the session request listener, dispatcherListenerProvider and
        // requestHandlerListener as sources, and the two session request listener sets as targets.
        sourceProviders2.add(sessionComponent.requestListener);
        targetProviders2.add(sessionComponent.sharedRequestListeners);
        targetProviders2.add(sessionComponent.extraRequestListeners);
        sourceProviders2.add(this.dispatcherListenerProvider);
        sourceProviders2.add(requestHandlerListener);
        SetBinding requestSet = new SetBinding(sourceProviders2, targetProviders2);
        // requestListeners is read by requestListenerBridge, reportProvider and debugProvider.
        this.requestListeners = ScopedProviders.cached(new SourceFactory(requestSet, 2));
        // viewProvider and viewStateProvider share the context, view source, options,
        // moduleProvider and request source; the view event, report and load providers below each
        // take both of them with EventStore.executor between.
        this.viewProvider = ScopedProviders.cached(new ViewFactory(appComponent.context, appComponent.viewSource, appComponent.viewConfig, this.options, this.moduleProvider, appComponent.requestSource));
        this.viewStateProvider = ScopedProviders.cached(new ViewStateFactory(appComponent.context, appComponent.viewSource, this.options, this.moduleProvider, appComponent.requestSource, appComponent.viewOptions, sessionComponent.viewSettings, 0));
        this.viewListenerProvider = ScopedProviders.cached(new ListenerFactory(this.viewProvider, this.viewStateProvider, 1));
        this.dispatcherViewProvider = ScopedProviders.cached(new DispatcherFactory(this.dispatcherProvider, appComponent.scheduler, 0));
        RequestListenerFactory requestListener = new RequestListenerFactory(this.requestHandlerProvider, EventStore.executor, 1);
        List sourceProviders3 = new ArrayList<>(5);
        List targetProviders3 = new ArrayList<>(2);
        // viewSet has five sources, the two session view listeners, viewListenerProvider,
        // dispatcherViewProvider and requestListener, and the two session view listener sets as
        // targets.
        sourceProviders3.add(sessionComponent.viewListener);
        sourceProviders3.add(sessionComponent.secondaryViewListener);
        targetProviders3.add(sessionComponent.sharedViewListeners);
        targetProviders3.add(sessionComponent.extraViewListeners);
        sourceProviders3.add(this.viewListenerProvider);
        sourceProviders3.add(this.dispatcherViewProvider);
        sourceProviders3.add(requestListener);
        SetBinding viewSet = new SetBinding(sourceProviders3, targetProviders3);
        // viewListeners is read by sessionControllerProvider, reportProvider and debugProvider.
        this.viewListeners = ScopedProviders.cached(new ViewListenerSetFactory(0, viewSet));
        this.sessionEventProvider = ScopedProviders.cached(new SessionEventFactory(this.sessionStateProvider, EventStore.executor, this.sourceProvider, 0));
        this.viewEventProvider = ScopedProviders.cached(new EventFactory(this.viewProvider, EventStore.executor, this.viewStateProvider, 2));
        this.dispatcherEventProvider = ScopedProviders.cached(new EventSourceFactory(this.dispatcherProvider, appComponent.scheduler, 1));
        this.dispatcherStateProvider = ScopedProviders.cached(new DispatcherStateFactory(this.dispatcherProvider, appComponent.scheduler, 0));
        // monitorProvider comes from MonitorBindings.monitor and is used both by monitorFactory
        // and by recorderProvider.
        this.monitorProvider = ScopedProviders.cached(MonitorBindings.monitor);
        MonitorFactory monitorFactory = new MonitorFactory(this.monitorProvider, EventStore.executor, 1);
        List sourceProviders4 = new ArrayList<>(2);
        List targetProviders4 = new ArrayList<>(1);
        targetProviders4.add(sessionComponent.monitorListeners);
        sourceProviders4.add(this.dispatcherStateProvider);
        sourceProviders4.add(monitorFactory);
        SetBinding monitorSet = new SetBinding(sourceProviders4, targetProviders4);
        // monitorListeners is built from monitorSet plus moduleProvider and then wrapped by
        // monitorListener, which is a source of eventSet, so the monitor set feeds into the event
        // set.
        this.monitorListeners = ScopedProviders.cached(new MonitorFactory(monitorSet, this.moduleProvider, 0));
        HandlerListenerFactory monitorListener = new HandlerListenerFactory(this.monitorListeners, EventStore.executor, 0);
        RequestEventFactory requestEventFactory = new RequestEventFactory(this.requestHandlerProvider, EventStore.executor, 0);
        this.playlistHolder = new PlaylistHolder(context);
        this.playlistProvider = ScopedProviders.cached(new DispatcherFactory(this.playlistHolder, this.cacheHolder, 1));
        // runtimeEventFactory joins the environment with playlistProvider and becomes the last
        // source of eventSet.
        RuntimeEventFactory runtimeEventFactory = new RuntimeEventFactory(environment, this.playlistProvider, 1);
        List sourceProviders5 = new ArrayList<>(7);
        List targetProviders5 = new ArrayList<>(3);
        // eventSet has seven sources, the two session event listeners, viewEventProvider,
        // dispatcherEventProvider, monitorListener, requestEventFactory and runtimeEventFactory,
        // and three targets, the two session sets plus sessionEventProvider.
        sourceProviders5.add(this.sessionComponent.eventListener);
        sourceProviders5.add(this.sessionComponent.secondaryEventListener);
        targetProviders5.add(this.sessionComponent.sharedEventListeners);
        targetProviders5.add(this.sessionComponent.extraEventListeners);
        targetProviders5.add(this.sessionEventProvider);
        sourceProviders5.add(this.viewEventProvider);
        sourceProviders5.add(this.dispatcherEventProvider);
        sourceProviders5.add(monitorListener);
        sourceProviders5.add(requestEventFactory);
        sourceProviders5.add(runtimeEventFactory);
        SetBinding eventSet = new SetBinding(sourceProviders5, targetProviders5);
        // eventListeners is passed to sessionControllerProvider.
        this.eventListeners = ScopedProviders.cached(new EventSetFactory(eventSet, 3));
        this.moduleEventProvider = ScopedProviders.cached(new EventSourceFactory(this.moduleProvider, this.appComponent.moduleSource, 2));
        // PairFactory here joins moduleEventProvider with EventStore.executor, unlike its earlier
        // use with moduleProvider and the loader.
        PairFactory moduleEventFactory = new PairFactory(this.moduleEventProvider, EventStore.executor, 1);
        List sourceProviders6 = new ArrayList<>(1);
        List targetProviders6 = new ArrayList<>(1);
        targetProviders6.add(this.sessionComponent.moduleListeners);
        sourceProviders6.add(moduleEventFactory);
        SetBinding moduleSet = new SetBinding(sourceProviders6, targetProviders6);
        this.moduleListeners = ScopedProviders.cached(new EventSetFactory(moduleSet, 4));
        this.dispatcherStatsProvider = ScopedProviders.cached(new HandlerListenerFactory(this.dispatcherProvider, this.appComponent.scheduler, 2));
        List sourceProviders7 = new ArrayList<>(1);
        List targetProviders7 = new ArrayList<>(1);
        targetProviders7.add(this.sessionComponent.statsListeners);
        sourceProviders7.add(this.dispatcherStatsProvider);
        SetBinding statsSet = new SetBinding(sourceProviders7, targetProviders7);
        this.statsListeners = ScopedProviders.cached(new StatsSetFactory(2, statsSet));
        // RequestEventFactory is used here with two arguments, the store and inputProvider, unlike
        // the three-argument form used for requestEventFactory.
        this.storeInputProvider = ScopedProviders.cached(new RequestEventFactory(this.store, this.inputProvider));
        HandlerEventFactory handlerEventFactory = new HandlerEventFactory(this.requestHandlerProvider, EventStore.executor, 0);
        List sourceProviders8 = new ArrayList<>(6);
        List targetProviders8 = new ArrayList<>(3);
        // inputEventSet takes four session input event listeners, storeInputProvider and
        // handlerEventFactory as sources, and three session input event listener sets as targets.
        sourceProviders8.add(this.sessionComponent.inputEventListener);
        sourceProviders8.add(this.sessionComponent.secondaryInputEventListener);
        sourceProviders8.add(this.sessionComponent.tertiaryInputEventListener);
        targetProviders8.add(this.sessionComponent.sharedInputEventListeners);
        targetProviders8.add(this.sessionComponent.extraInputEventListeners);
        targetProviders8.add(this.sessionComponent.moreInputEventListeners);
        sourceProviders8.add(this.sessionComponent.lastInputEventListener);
        sourceProviders8.add(this.storeInputProvider);
        sourceProviders8.add(handlerEventFactory);
        SetBinding inputEventSet = new SetBinding(sourceProviders8, targetProviders8);
        this.inputEventListeners = ScopedProviders.cached(new InputSetFactory(inputEventSet, 1));
        // The bridge over requestListeners is combined with the store in bridgeFactory, which
        // becomes a source of reportSet.
        this.requestListenerBridge = Bindings.bridge(this.requestListeners, 0);
        BridgeFactory bridgeFactory = new BridgeFactory(this.store, this.requestListenerBridge, 1);
        this.dispatcherReportProvider = ScopedProviders.cached(new ReportFactory(this.dispatcherProvider, this.appComponent.scheduler, 0));
        List sourceProviders9 = new ArrayList<>(2);
        List targetProviders9 = new ArrayList<>(1);
        targetProviders9.add(this.sessionComponent.reportListeners);
        sourceProviders9.add(bridgeFactory);
        sourceProviders9.add(this.dispatcherReportProvider);
        SetBinding reportSet = new SetBinding(sourceProviders9, targetProviders9);
        this.reportListeners = ScopedProviders.cached(new ReportSetFactory(reportSet, 1));
        // Collections.emptyList is immutable, so adding a source to this set requires replacing it
        // with a mutable list first.
        List sourceProviders10 = Collections.emptyList();
        List targetProviders10 = new ArrayList<>(1);
        targetProviders10.add(this.sessionComponent.sessionListeners);
        SetBinding sessionSet = new SetBinding(sourceProviders10, targetProviders10);
        this.sessionListeners = ScopedProviders.cached(new SessionSetFactory(sessionSet));
        this.viewReportProvider = ScopedProviders.cached(new ViewReportFactory(this.viewProvider, EventStore.executor, this.viewStateProvider, 0));
        List sourceProviders11 = new ArrayList<>(1);
        // This set has one source and no targets; the immutable empty list rejects add calls.
        List targetProviders11 = Collections.emptyList();
        sourceProviders11.add(this.viewReportProvider);
        SetBinding viewReportSet = new SetBinding(sourceProviders11, targetProviders11);
        this.viewReportListeners = ScopedProviders.cached(new ViewReportSetFactory(viewReportSet, 1));
        this.dispatcherLoadProvider = ScopedProviders.cached(new StateFactory(this.dispatcherProvider, this.appComponent.scheduler, 1));
        LoadFactory loadFactory = new LoadFactory(this.requestHandlerProvider, EventStore.executor, 1);
        List sourceProviders12 = new ArrayList<>(2);
        List targetProviders12 = new ArrayList<>(1);
        targetProviders12.add(this.sessionComponent.loadListeners);
        sourceProviders12.add(this.dispatcherLoadProvider);
        sourceProviders12.add(loadFactory);
        SetBinding loadSet = new SetBinding(sourceProviders12, targetProviders12);
        // loadSetFactory is not stored; it goes, together with viewLoadSet, EventStore.executor
        // and appComponent.backgroundExecutor, into loadListeners.
        LoadSetFactory loadSetFactory = new LoadSetFactory(loadSet);
        this.viewLoadProvider = ScopedProviders.cached(new ViewLoadFactory(this.viewProvider, EventStore.executor, this.viewStateProvider, 0));
        List sourceProviders13 = new ArrayList<>(1);
        List targetProviders13 = Collections.emptyList();
        sourceProviders13.add(this.viewLoadProvider);
        SetBinding viewLoadSet = new SetBinding(sourceProviders13, targetProviders13);
        this.loadListeners = ScopedProviders.cached(new LoadListenerFactory(loadSetFactory, viewLoadSet, EventStore.executor, this.appComponent.backgroundExecutor, 1));
        // flags is read by moduleFlagsFactory and by the recorder input, output and stream
        // providers.
        FlagsBinding flags = new FlagsBinding(optional);
        ModuleFlagsFactory moduleFlagsFactory = new ModuleFlagsFactory(this.moduleProvider, flags, this.sessionComponent.moduleSource, this.settings, this.sessionComponent.flagSource);
        List sourceProviders14 = new ArrayList<>(1);
        List targetProviders14 = new ArrayList<>(1);
        targetProviders14.add(this.sessionComponent.moduleSetListeners);
        sourceProviders14.add(this.sessionComponent.moduleSetListener);
        SetBinding moduleFlagSet = new SetBinding(sourceProviders14, targetProviders14);
        ModuleSetFactory moduleSetFactory = new ModuleSetFactory(moduleFlagSet);
        // inputListenerFactory is a local used only as the first argument of recorderProvider.
        InputListenerFactory inputListenerFactory = new InputListenerFactory(this.options, this.moduleProvider, this.inputListeners, this.inputEventListeners, this.sessionComponent.moduleListener, moduleFlagsFactory, this.dispatcherProvider, moduleSetFactory);
        // runtimeHolder is shared by recorderStateProvider, sessionControllerProvider,
        // outputFactory and runtimeOutputFactory.
        RuntimeHolder runtimeHolder = new RuntimeHolder(environment);
        this.recorderStateProvider = ScopedProviders.cached(new RecorderStateFactory(runtimeHolder, this.appComponent.timeSource, 1));
        this.sessionLoadProvider = ScopedProviders.cached(new EventFactory(this.sessionStateProvider, EventStore.executor, this.sourceProvider, 1));
        List sourceProviders15 = Collections.emptyList();
        List targetProviders15 = new ArrayList<>(2);
        targetProviders15.add(this.sessionComponent.sessionLoadListeners);
        // sessionLoadSet has no sources and two targets, the session load listeners and
        // sessionLoadProvider.
        targetProviders15.add(this.sessionLoadProvider);
        SetBinding sessionLoadSet = new SetBinding(sourceProviders15, targetProviders15);
        this.sessionLoadListeners = ScopedProviders.cached(new SessionLoadFactory(this.sessionComponent.sessionSource, sessionLoadSet, this.moduleProvider));
        this.sessionControllerProvider = ScopedProviders.cached(new SessionControllerFactory(this.sessionComponent.sessionSource, this.sessionComponent.logger, this.loader, runtimeHolder, this.playlistHolder, this.appComponent.layoutSource, this.eventListeners, this.viewListeners, this.statsListeners, this.moduleProvider, this.appComponent.handler, this.sessionComponent.device, this.sessionStateProvider, this.recorderStateProvider, this.appComponent.timeSource, this.sessionLoadListeners, this.appComponent.moduleSource, this.sessionComponent.sessionConfig));
        // The holder over sessionControllerProvider is what outputFactory and recorderProvider
        // receive.
        SessionControllerHolder sessionControllerHolder = new SessionControllerHolder(this.sessionControllerProvider);
        this.trackerConfigProvider = ScopedProviders.cached(new LoadFactory(this.appComponent.handler, DefaultBindings.layout, 2));
        // trackerOutputProvider reads trackerConfigProvider and is itself read by outputFactory
        // and statsProvider.
        this.trackerOutputProvider = ScopedProviders.cached(new TrackerOutputFactory(this.trackerConfigProvider, this.appComponent.scheduler, this.sessionComponent.sessionSource, this.appComponent.timeSource));
        OutputFactory outputFactory = new OutputFactory(this.sessionComponent.outputSource, runtimeHolder, this.trackerOutputProvider, sessionControllerHolder, 1);
        RuntimeOutputFactory runtimeOutputFactory = new RuntimeOutputFactory(this.sessionComponent.outputSource, runtimeHolder, 0);
        PlaylistBinding playlistBinding = new PlaylistBinding(this.playlistHolder);
        // playlistListeners is built from playlistBinding and read by recorderStateSource and
        // recorderProvider.
        this.playlistListeners = ScopedProviders.cached(new ListenerSetFactory(3, playlistBinding));
        // recorderStateSource is a local passed both to recorderStateSourceProvider and to
        // recorderProvider.
        RecorderStateSource recorderStateSource = new RecorderStateSource(this.appComponent.storage, this.sessionComponent.device, this.cacheHolder, this.playlistHolder, outputFactory, runtimeOutputFactory, this.appComponent.scheduler, this.playlistListeners);
        this.lazyHolder = new DelegatingProvider();
        // These five recorder providers take lazyHolder while it is still empty, because the
        // recorder they lead to is built only afterwards from these same providers.
        this.recorderInputProvider = ScopedProviders.cached(new RecorderInputFactory(flags, this.lazyHolder, this.playlistHolder, 1));
        this.recorderOutputProvider = ScopedProviders.cached(new RecorderOutputFactory(flags, this.lazyHolder, this.playlistHolder, 0));
        this.recorderStreamProvider = ScopedProviders.cached(new InputFactory(flags, this.lazyHolder, this.playlistHolder, 3));
        this.recorderQueueProvider = ScopedProviders.cached(new HandlerEventFactory(this.lazyHolder, this.playlistHolder, 1));
        this.recorderStateSourceProvider = ScopedProviders.cached(new RecorderStateSourceFactory(this.appComponent.context, this.playlistHolder, recorderStateSource, this.lazyHolder, 1));
        DeviceContextBinding deviceContext = new DeviceContextBinding(this.appComponent.context, this.sessionComponent.device);
        // recorderProvider is a local, so after construction it is reached only through
        // lazyHolder, as getRecorder does.
        InstanceProvider recorderProvider = ScopedProviders.cached(new RecorderFactory(inputListenerFactory, this.appComponent.scheduler, this.playlistHolder, sessionControllerHolder, recorderStateSource, this.cacheHolder, this.sessionComponent.logger, this.recorderInputProvider, this.recorderOutputProvider, this.recorderStreamProvider, this.recorderQueueProvider, this.recorderStateSourceProvider, deviceContext, this.appComponent.layoutSource, this.appComponent.handler, this.appComponent.context, this.playlistListeners, this.monitorProvider,
                this.appComponent.statsSource));
        // The delegate may only be set once.
        if (this.lazyHolder.delegate != null) {
            throw new IllegalStateException();
        }
        // Assigning the delegate after recorderProvider exists closes the cycle: the recorder
        // providers above hold lazyHolder, and calls made through it now reach recorderProvider.
        this.lazyHolder.delegate = recorderProvider;
        // reportProvider and debugProvider share the view and request listeners, report source,
        // report listeners and report config; the report adds moduleProvider and settings, the
        // debug info adds statsListeners.
        this.reportProvider = ScopedProviders.cached(new ReportBuilderFactory(this.viewListeners, this.requestListeners, this.sessionComponent.reportSource, this.reportListeners, this.sessionComponent.reportConfig, this.moduleProvider, this.settings));
        this.statsInputProvider = ScopedProviders.cached(new HandlerListenerFactory(this.sessionComponent.sessionSource, this.moduleProvider, 3));
        // statsProvider combines the scheduler, trackerOutputProvider and statsInputProvider.
        this.statsProvider = ScopedProviders.cached(new EventFactory(this.appComponent.scheduler, this.trackerOutputProvider, this.statsInputProvider, 3));
        this.debugProvider = ScopedProviders.cached(new DebugInfoFactory(this.viewListeners, this.requestListeners, this.sessionComponent.reportSource, this.reportListeners, this.sessionComponent.reportConfig, this.statsListeners));
    }

    public final Recorder getRecorder() {
        // Reads through lazyHolder rather than a stored recorder field; the cast throws
        // ClassCastException if the delegate yields something other than a Recorder.
        return (Recorder) this.lazyHolder.get();
    }

    public final PlayerStats getStats() {
        return (PlayerStats) this.statsProvider.get();
    }

    public final PlayerReport getReport() {
        // Casts whatever reportProvider yields to PlayerReport.
        return (PlayerReport) this.reportProvider.get();
    }

    public final DebugInfo getDebugInfo() {
        // Casts whatever debugProvider yields to DebugInfo.
        return (DebugInfo) this.debugProvider.get();
    }

    public final PlayerState buildState() {
        // Each of the three inputs is read from a public field of another component, cast, and
        // passed to Checks.notNull before the state is built.
        SessionInfo info = (SessionInfo) sessionComponent.session.info;
        Checks.notNull(info);
        PlayerSettings playerSettings = (PlayerSettings) this.context.settings;
        Checks.notNull(playerSettings);
        RuntimeReporter reporter = (RuntimeReporter) this.environment.reporter;
        Checks.notNull(reporter);
        // ScopedProviders.lazy wraps recorderStateSourceProvider, so buildState itself never calls
        // get on it.
        LazyInstance stateSource = ScopedProviders.lazy(this.recorderStateSourceProvider);
        return new PlayerState(info, playerSettings, reporter, stateSource);
    }
}
