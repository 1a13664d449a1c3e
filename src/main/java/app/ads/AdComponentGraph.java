/*
 * Builds the object graph behind ad loading in one constructor. Each step wraps a factory around
 * providers taken from appComponent, the constructor arguments or earlier steps, and stores it in
 * a public field or a local. Groups of listeners, tasks, settings and renderers are gathered into
 * ProviderSet, ProviderMap and SetBuilder collections that feed larger factories. The chain ends
 * in the ad loader and ad renderer providers, which getAdLoader and getAdRenderer read.
 * createAdSession hands appComponent and this graph to a new presentation graph. The only state is
 * the final fields, each set once in the constructor, so every input must be assigned before the
 * factory that takes it.
 */
package app.ads;

import base.FormatBindings;
import collections.SetBuilder;
import common.DerivedProviders;
import common.RequestIdBindings;
import common.ViewBindings;
import events.EventBindings;
import flags.SignalBindings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import listeners.ListenerFactory;
import listeners.SettingsErrorFactory;
import render.RendererBindings;
import reporting.ReportingController;
import requests.AdRequestInfo;
import signals.SignalFactory;
import wiring.ProviderLinks;

/** Component graph that builds and wires the providers used for loading ads. */
public final class AdComponentGraph extends AdComponent {

    /**
     * Field initializers run before the constructor body, so self already equals this when it is
     * wrapped as componentInstance and passed on in createAdSession.
     */
    public final AdComponentGraph self = this;
    /**
     * Unlike the constructor's locals, these public final fields stay reachable after
     * construction, for example by the presentation graph that createAdSession builds from self.
     */
    public final AppComponent appComponent;
    /**
     * Inside the constructor the parameter, not this field, goes to the ad renderer, the ad web
     * view, the recursive renderer's settings and many settings-based listener factories, each
     * paired with a leading int.
     */
    public final AdSettings settings;
    public final ValueProvider adInfoProvider;
    public final ClockListenerFactory clockListener;
    public final ContextInfoFactory contextInfo;
    public final ValueProvider signalSettingsProvider;
    public final ValueProvider adStateProvider;
    public final InstanceProvider stateInstance;
    public final ValueProvider stateListenerProvider;
    public final ValueProvider stateListenerPairProvider;
    public final LoaderConfigFactory loaderConfig;
    public final ValueProvider requestIdProvider;
    public final ValueProvider adRequestProvider;
    public final ValueProvider requestTimerProvider;
    public final ValueProvider signalConfigProvider;
    public final ValueProvider signalDataProvider;
    public final ValueProvider requestListenerProvider;
    public final ValueProvider collectorProvider;
    public final ReportingListenerFactory reportingListener;
    public final SettingsListenerFactory settingsListener;
    public final ValueProvider monitorProvider;
    public final InfoListenerFactory monitorListener;
    public final ValueProvider signalsProvider;
    public final ValueProvider rendererProvider;
    public final ValueProvider componentListenerProvider;
    public final ValueProvider formatListenerProvider;
    public final ValueProvider eventListenerProvider;
    public final ValueProvider combinedListenerProvider;
    public final ValueProvider reportSinkProvider;
    public final IdleSourceFactory idleSource;
    public final ValueProvider sourceListenerProvider;
    public final ValueProvider aggregateEmitterProvider;
    public final ValueProvider loaderContextProvider;
    public final LoaderInfoFactory loaderInfo;
    public final ValueProvider loaderStateProvider;
    public final ValueProvider linkedEmitterProvider;
    public final ValueProvider schedulerProvider;
    public final ValueProvider scheduledTaskProvider;
    public final TaskInfoFactory taskInfo;
    public final ValueProvider webViewTaskProvider;
    public final ValueProvider cacheConfigProvider;
    public final ValueProvider flagsConfigProvider;
    public final AdLoadTaskFactory adLoadTask;
    public final ValueProvider adLoadSourceProvider;
    public final ValueProvider adLoadListenerProvider;
    public final ValueProvider adRendererProvider;
    public final AdConfigurationFactory adConfiguration;
    public final ValueProvider contentUrlOptOutProvider;
    public final SettingDispatcherFactory settingDispatcher;
    public final ValueProvider requestIdSettingProvider;
    public final ValueProvider adWebViewProvider;
    public final ValueProvider viewStateProvider;
    public final ValueProvider adViewProvider;
    public final ValueProvider gestureTrackerProvider;
    public final ValueProvider firstPartyViewProvider;
    public final ValueProvider rendererRegistryProvider;
    public final ValueProvider stateTaskListenerProvider;
    public final ValueProvider containerListenerProvider;
    public final ValueProvider stateWebViewListenerProvider;
    public final ValueProvider impressionTrackerProvider;
    public final ValueProvider impressionListenerProvider;
    public final ValueProvider requestSignalListenerProvider;
    public final ValueProvider packageListenerProvider;
    public final ValueProvider adLoaderProvider;
    public final ReportingClickFactory reportingClickListener;
    public final SettingsClickFactory settingsClickListener;
    public final ContainerClickFactory containerClickListener;
    public final CollectorClickFactory collectorClickListener;
    public final SettingsImpressionFactory settingsImpressionListener;
    public final ValueProvider tickerProvider;
    public final LoaderSettingFactory tickerListener;
    public final ContainerAdListenerFactory containerAdListener;
    public final ValueProvider stateAdListenerProvider;
    public final ReportingAdListenerFactory reportingAdListener;
    public final MonitorSettingFactory settingsAdListener;
    public final SettingsVideoFactory settingsVideoListener;
    public final ContainerVideoFactory containerVideoListener;
    public final ValueProvider stateVideoListenerProvider;
    public final ListenerFactory reportingVideoListener;
    public final SettingsAppEventFactory settingsAppEventListener;
    public final SettingsRewardFactory settingsRewardListener;
    public final ConfigFactory settingsConfigListener;
    public final ValueProvider containerStateProvider;
    public final ValueProvider stateClickListenerProvider;
    public final ValueProvider requestEventListenerProvider;
    public final ReportingLoadFactory reportingLoadListener;
    public final PolicySettingFactory settingsLoadListener;
    public final CacheConfigFactory settingsLoadConfig;
    public final ValueProvider adLoadSourceListenerProvider;
    public final ValueProvider combinedEventListenerProvider;
    public final SettingsOptionsFactory settingsOptions;
    public final ContextListenerFactory contextListener;
    public final SettingsSessionFactory settingsSession;
    public final ValueProvider errorHandlerProvider;
    public final SettingsErrorReporterFactory settingsErrorReporter;
    public final SettingsDebugFactory settingsDebugListener;

    /**
     * Assignments run from top to bottom, and each factory takes only providers built before it.
     * Java rejects reading a blank final field, whether written as name or as this.name, before it
     * is assigned. So moving a field's assignment below a line that reads it fails to compile
     * instead of passing null. The constructor itself never calls get on any provider; it only
     * builds and links factories.
     */
    public AdComponentGraph(AppComponent appComponent, AppContainer appContainer, Clock clock, SignalFactory factory,
                             ReportingController controller, AdSettings settings, LoaderModule loader,
                             TimerModule timers, StateModule state, ManagerModule manager) {
        // Assigned first because three later steps read it through this.appComponent rather than
        // the parameter: the consent and cookie manager entries of the task set, and the flags
        // derivation.
        this.appComponent = appComponent;
        this.settings = settings;
        // adInfoProvider is read by clockListener on the next line and by adTask below.
        this.adInfoProvider = ProviderCache.of(new InfoListenerFactory(appComponent.contextProvider, appComponent.versionInfoProvider, 5));
        // One of the five single contributions to the ad listener set that feeds the ad renderer.
        this.clockListener = new ClockListenerFactory(clock, this.adInfoProvider, 2);
        // Read by the ad state factory on the next line and again by adLoadTask much later.
        this.contextInfo = new ContextInfoFactory(appComponent.contextProvider);
        // Shared by adStateProvider, the derived signal config, signalTask in the task set and
        // adLoadTask.
        this.signalSettingsProvider = ProviderCache.of(SignalFactory.SETTINGS_FACTORY);
        // Feeds stateListenerProvider, the component map and the first-party view, so all three
        // see the same ad state provider.
        this.adStateProvider = ProviderCache.of(new AdStateFactory(appComponent.contextProvider, this.contextInfo, appComponent.executorProvider, ExecutorBindings.UI_EXECUTOR, this.signalSettingsProvider));
        // state comes straight from the caller and is wrapped with ofNullable, as manager is
        // below. The graph itself is wrapped with of as componentInstance.
        this.stateInstance = InstanceProvider.ofNullable(state);
        // Base for six derived listener providers: the pair on the next line, plus the task, web
        // view, ad, video and click listeners built near the end.
        this.stateListenerProvider = ProviderCache.of(new StateListenerFactory(this.adStateProvider, this.stateInstance, 4));
        // Read once and passed to most listener and task factories below, so they all share this
        // one ExecutorProvider value.
        ExecutorProvider listenerExecutor = ExecutorBindings.LISTENER_EXECUTOR;
        this.stateListenerPairProvider = ProviderCache.of(new StateListenerPairFactory(this.stateListenerProvider, listenerExecutor, 2));
        // The loader module reaches the graph here and, directly, through the loader context,
        // loader options, loader view and renderer options factories.
        this.loaderConfig = new LoaderConfigFactory(loader);
        // Shared by the ad request, the monitor, signalTask and the request-id setting provider.
        this.requestIdProvider = ProviderCache.of(RequestIdBindings.FACTORY);
        // This single format binding is reused wherever a factory takes a format. The format
        // listener set uses FORMAT_LISTENER, a different binding.
        FormatProvider format = FormatBindings.FORMAT;
        // The ad request feeds the request timer, the format listener provider, adTask and the ad
        // configuration.
        this.adRequestProvider = ProviderCache.of(new AdRequestFactory(appComponent.uptimeProvider, appComponent.versionInfoProvider, this.loaderConfig, this.requestIdProvider, format));
        // The request timer is linked to adRequestProvider, so it must follow it. It is reused by
        // the request listener, the request signal listener and the request event listener.
        this.requestTimerProvider = ProviderLinks.link(this.adRequestProvider, appComponent.uptimeProvider, 2);
        // Derived from signalSettingsProvider, so it must follow it. It is read by
        // signalDataProvider and by the event listener provider.
        this.signalConfigProvider = DerivedProviders.derive(this.signalSettingsProvider, 2);
        // Shared by the request listener, the request signal listener and the request event
        // listener. Each of them is also given requestTimerProvider.
        this.signalDataProvider = ProviderCache.of(new SignalConfigFactory(this.signalConfigProvider, appComponent.uiThreadProvider, appComponent.versionInfoProvider, 1));
        // Enters the ad listener set as a single contribution.
        this.requestListenerProvider = ProviderCache.of(new RequestListenerFactory(this.requestTimerProvider, listenerExecutor, this.signalDataProvider, 0));
        // Paired with controller in each reporting factory: the reporting listener, the reporting
        // handler, the reporting events, and the click, ad, video, load and event reporting
        // factories. It is also used alone by the collector click listener.
        this.collectorProvider = ProviderCache.of(new CollectorFactory(appComponent.signalCollectorProvider, appComponent.applicationInstance, 1));
        // This and the settings listener below go into the ad listener set as collection
        // contributions, not as single entries.
        this.reportingListener = new ReportingListenerFactory(controller, this.collectorProvider);
        this.settingsListener = new SettingsListenerFactory(2, settings);
        // Combines the ad monitor with loader config and request ids. It feeds monitorListener,
        // which joins the ad listener set, and the monitor events in the impression set.
        this.monitorProvider = ProviderCache.of(new MonitorFactory(appComponent.adMonitorProvider, this.loaderConfig, this.requestIdProvider, 1));
        this.monitorListener = new InfoListenerFactory(this.monitorProvider, listenerExecutor, 3);
        this.signalsProvider = ProviderCache.of(SignalBindings.FACTORY);
        this.rendererProvider = ProviderCache.of(RendererBindings.FACTORY);
        int mapMarker = ProviderMap.initMarker;
        // Capacity 2 matches the two keyed entries. The keys are ComponentType values, unlike the
        // string-keyed maps further down.
        ProviderMapBuilder componentBuilder = new ProviderMapBuilder(2);
        componentBuilder.put(ComponentType.SIGNALS, this.signalsProvider);
        componentBuilder.put(ComponentType.RENDERER, this.rendererProvider);
        ProviderMap components = componentBuilder.build();
        // Pairs adStateProvider with the two-entry map. Its only reader is the component listener,
        // which becomes a collection contribution of the aggregate set.
        ComponentMapFactory componentMap = new ComponentMapFactory(this.adStateProvider, components);
        this.componentListenerProvider = ProviderCache.of(new ComponentListenerFactory(listenerExecutor, componentMap, 1));
        int setMarker = ProviderSet.initMarker;
        List formatListeners = new ArrayList<>(2);
        // Collections.emptyList is immutable, so contributing a collection here means replacing it
        // with an ArrayList first. Calling add on it throws UnsupportedOperationException. The
        // same holds for the event, format-set, container, load-event and error sets below.
        List formatCollections = Collections.emptyList();
        formatListeners.add(FormatBindings.FORMAT_LISTENER);
        formatListeners.add(SignalFactory.LISTENER_FACTORY);
        // The set holds FORMAT_LISTENER and the signal listener factory as single entries, with no
        // collection contributions. The resulting provider is one half of
        // combinedListenerProvider.
        ProviderSet formatListenerSet = new ProviderSet(formatListeners, formatCollections);
        this.formatListenerProvider = ProviderCache.of(new ListenerSetFactory(this.adRequestProvider, formatListenerSet, appComponent.scheduledExecutorProvider, 2));
        List eventListeners = new ArrayList<>(1);
        List eventCollections = Collections.emptyList();
        eventListeners.add(EventBindings.LISTENER);
        ProviderSet eventListenerSet = new ProviderSet(eventListeners, eventCollections);
        // Uses the same factory class as stateListenerProvider, but is built from an event set and
        // the signal config. It is the other half of combinedListenerProvider.
        this.eventListenerProvider = ProviderCache.of(new StateListenerFactory(eventListenerSet, this.signalConfigProvider, 6));
        this.combinedListenerProvider = ProviderCache.of(new ListenerFactory(this.formatListenerProvider, listenerExecutor, this.eventListenerProvider, 4));
        // Kept local because its only use is as a collection contribution to the aggregate set.
        ReportingHandlerFactory reportingHandler = new ReportingHandlerFactory(controller, this.collectorProvider);
        // The report sink is shared by the reported source, adLoadSource and the signal collection
        // task.
        this.reportSinkProvider = ProviderCache.of(ReportingController.SINK_FACTORY);
        // This starts a chain of four factories: the context source, the idle source over it, the
        // timed source over that, and the reported source joining it with the sink.
        // sourceListenerProvider wraps the last link.
        ContextSourceFactory contextSource = new ContextSourceFactory(appComponent.contextProvider);
        // Kept as a field rather than a local because adLoadSource reads it as well.
        this.idleSource = new IdleSourceFactory(contextSource, appComponent.idleStateProvider);
        TimedSourceFactory timedSource = new TimedSourceFactory(this.idleSource, appComponent.timeProvider);
        ReportedSourceFactory reportedSource = new ReportedSourceFactory(this.reportSinkProvider, timedSource);
        this.sourceListenerProvider = ProviderCache.of(new SourceListenerFactory(reportedSource, listenerExecutor, 3));
        // Two single entries, the combined and source listeners, and two collection contributions,
        // the component listener and the reporting handler. The interleaved add calls still leave
        // each list in that order.
        List aggregateListeners = new ArrayList<>(2);
        List aggregateCollections = new ArrayList<>(2);
        aggregateCollections.add(this.componentListenerProvider);
        aggregateListeners.add(this.combinedListenerProvider);
        aggregateCollections.add(reportingHandler);
        aggregateListeners.add(this.sourceListenerProvider);
        ProviderSet aggregateSet = new ProviderSet(aggregateListeners, aggregateCollections);
        AggregateListenerFactory aggregateListener = new AggregateListenerFactory(aggregateSet);
        // The aggregate emitter is shared by the linked emitter, adLoadTask, the RTB interstitial,
        // third-party and custom renderers, the presenter and the ad loader.
        this.aggregateEmitterProvider = ProviderCache.of(new ReportingHandlerFactory(listenerExecutor, appComponent.backgroundExecutorProvider, aggregateListener, 1));
        // The loader context is read by the loader info and state, the linked emitter, several
        // tasks, the interstitial, third-party, first-party, custom and custom-tabs renderer
        // factories, the first-party view, the signal source and the ad view.
        this.loaderContextProvider = ProviderCache.of(new LoaderContextFactory(loader, appComponent.contextProvider, 0));
        // Shared by the loader state on the next line, the loader state task and adLoadTask.
        this.loaderInfo = new LoaderInfoFactory(this.loaderContextProvider);
        this.loaderStateProvider = ProviderCache.of(new LoaderStateFactory(this.loaderContextProvider, this.loaderInfo, 2));
        // The linked emitter reads both the aggregate emitter and the loader context, so it must
        // follow both.
        this.linkedEmitterProvider = ProviderLinks.link(this.aggregateEmitterProvider, this.loaderContextProvider, 3);
        // The scheduler comes first, then the scheduled task over it. The scheduled task is reused
        // by taskInfo, adTask and six container factories, each of which pairs it with
        // appContainer.
        this.schedulerProvider = ProviderCache.of(new SchedulerFactory(appComponent.scheduledExecutorProvider, appComponent.versionInfoProvider, this.loaderConfig, 0));
        this.scheduledTaskProvider = ProviderCache.of(new ScheduledTaskFactory(appComponent.scheduledExecutorProvider, this.schedulerProvider, 0));
        // taskInfo wraps scheduledTaskProvider and is shared by adTask and the ad view.
        this.taskInfo = new TaskInfoFactory(this.scheduledTaskProvider);
        // adTask is the first entry of the task set. It reads adInfoProvider, the scheduled task
        // and the ad request, which is why those are built earlier.
        AdTaskFactory adTask = new AdTaskFactory(this.taskInfo, appComponent.eventLoggerProvider, this.scheduledTaskProvider, this.adInfoProvider, this.loaderConfig, this.adRequestProvider);
        ConsentTaskFactory consentTask = new ConsentTaskFactory(appComponent.consentProvider, this.loaderConfig, appComponent.contextProvider, appComponent.preferencesProvider, 1);
        TimedTaskFactory timedTask = new TimedTaskFactory(appComponent.scheduledExecutorProvider, this.loaderConfig, 2);
        // One formatSet instance backs both formatTask and formatSetTask. It holds the same format
        // used by the ad request, request task, session task, app task and ad configuration.
        List formats = new ArrayList<>(1);
        List formatSetCollections = Collections.emptyList();
        formats.add(format);
        ProviderSet formatSet = new ProviderSet(formats, formatSetCollections);
        // formatTask and formatSetTask are separate entries of the task set, both built from the
        // same formatSet object.
        ListenerSetFactory formatTask = new ListenerSetFactory(listenerExecutor, appComponent.contextProvider, formatSet, 3);
        CacheTaskFactory cacheTask = new CacheTaskFactory(listenerExecutor, appComponent.cacheProvider, appComponent.networkStateProvider, appComponent.storageProvider, 1);
        ScheduledTaskFactory loaderTask = new ScheduledTaskFactory(this.loaderContextProvider, listenerExecutor, 2);
        SetTaskFactory formatSetTask = new SetTaskFactory(formatSet, 3);
        LoaderOptionsFactory loaderOptions = new LoaderOptionsFactory(loader);
        OptionsTaskFactory optionsTask = new OptionsTaskFactory(listenerExecutor, loaderOptions, 3);
        ContextTaskFactory contextTask = new ContextTaskFactory(appComponent.contextProvider, listenerExecutor, 1);
        LoaderTaskFactory loaderStateTask = new LoaderTaskFactory(this.loaderInfo, this.loaderStateProvider, 4);
        StateTaskFactory stateTask = new StateTaskFactory(this.stateInstance, 3);
        ExecutorTaskFactory executorTask = new ExecutorTaskFactory(listenerExecutor, this.loaderConfig, appComponent.executorProvider, appComponent.versionInfoProvider, 0);
        ScheduledTaskFactory contextLoaderTask = new ScheduledTaskFactory(listenerExecutor, appComponent.contextProvider, 1);
        // Kept as a cached field, then wrapped again by webViewTask on the next line. The wrapped
        // form is the one that enters the task set.
        this.webViewTaskProvider = ProviderCache.of(new ReportingListenerFactory(appComponent.webViewFactoryProvider, appComponent.contextProvider, listenerExecutor, 2));
        WebViewTaskFactory webViewTask = new WebViewTaskFactory(this.webViewTaskProvider, listenerExecutor, 5);
        BackgroundTaskFactory backgroundTask = new BackgroundTaskFactory(listenerExecutor, appComponent.contextProvider, appComponent.executorProvider, 1);
        CollectorFactory collectorTask = new CollectorFactory(listenerExecutor, appComponent.contextProvider, 2);
        SimpleTaskFactory simpleTask = new SimpleTaskFactory(listenerExecutor, 6);
        MonitorFactory packageTask = new MonitorFactory(appComponent.packageInfoProvider, listenerExecutor, appComponent.contextProvider, 2);
        DirectTaskFactory directTask = new DirectTaskFactory(listenerExecutor, 4);
        ContextTaskFactory deviceTask = new ContextTaskFactory(listenerExecutor, appComponent.deviceInfoProvider, 2);
        PreferenceTaskFactory preferenceTask = new PreferenceTaskFactory(listenerExecutor, appComponent.preferencesProvider, 4);
        // Shared by requestTask here and by the cache renderer inside the RTB interstitial
        // renderer.
        this.cacheConfigProvider = ProviderCache.of(new CacheConfigFactory(3, appComponent.cacheProvider));
        RequestTaskFactory requestTask = new RequestTaskFactory(appComponent.backgroundExecutorProvider, format, appComponent.requestQueueProvider, this.loaderContextProvider, this.loaderConfig, this.cacheConfigProvider, appComponent.cacheProvider);
        ListenerTaskFactory listenerTask = new ListenerTaskFactory(listenerExecutor, appComponent.contextProvider, 3);
        InstanceProvider managerInstance = InstanceProvider.ofNullable(manager);
        ManagerTaskFactory managerTask = new ManagerTaskFactory(managerInstance, 2);
        // signalTask uses the same factory class as preferenceTask and monitorTask, but takes
        // signal settings and request ids instead of an executor.
        PreferenceTaskFactory signalTask = new PreferenceTaskFactory(this.signalSettingsProvider, this.requestIdProvider, 6);
        SessionTaskFactory sessionTask = new SessionTaskFactory(listenerExecutor, appComponent.sessionProvider, this.loaderConfig, format, 1);
        PreferenceTaskFactory monitorTask = new PreferenceTaskFactory(listenerExecutor, appComponent.adMonitorProvider, 5);
        AppTaskFactory appTask = new AppTaskFactory(appComponent.backgroundExecutorProvider, format, this.loaderContextProvider, this.loaderConfig, appComponent.applicationInstance);
        LoaderTaskFactory loaderConfigTask = new LoaderTaskFactory(listenerExecutor, this.loaderConfig, 3);
        PreferenceSyncFactory preferenceSyncTask = new PreferenceSyncFactory(appComponent.contextProvider, appComponent.preferencesProvider, appComponent.backgroundExecutorProvider, listenerExecutor, 1);
        UserAgentTaskFactory userAgentTask = new UserAgentTaskFactory(listenerExecutor, this.loaderConfig, appComponent.userAgentProvider, 3);
        DirectTaskFactory contextDirectTask = new DirectTaskFactory(appComponent.contextProvider, 3);
        // The first argument, 34, equals the number of add calls that follow, and 0
        // matches the absence of collection contributions. Adding or removing a task means keeping
        // this count in step.
        SetBuilder taskSetBuilder = new SetBuilder(34, 0);
        taskSetBuilder.add(adTask);
        taskSetBuilder.add(consentTask);
        taskSetBuilder.add(timedTask);
        taskSetBuilder.add(formatTask);
        taskSetBuilder.add(cacheTask);
        taskSetBuilder.add(loaderTask);
        taskSetBuilder.add(formatSetTask);
        taskSetBuilder.add(optionsTask);
        taskSetBuilder.add(contextTask);
        taskSetBuilder.add(loaderStateTask);
        taskSetBuilder.add(stateTask);
        taskSetBuilder.add(executorTask);
        taskSetBuilder.add(contextLoaderTask);
        taskSetBuilder.add(webViewTask);
        taskSetBuilder.add(backgroundTask);
        // The set mixes factories built in this graph with providers taken directly from
        // appComponent, here and two adds further on.
        taskSetBuilder.add(this.appComponent.consentProvider);
        taskSetBuilder.add(collectorTask);
        taskSetBuilder.add(this.appComponent.cookieManagerProvider);
        taskSetBuilder.add(simpleTask);
        taskSetBuilder.add(packageTask);
        taskSetBuilder.add(directTask);
        taskSetBuilder.add(deviceTask);
        taskSetBuilder.add(preferenceTask);
        taskSetBuilder.add(requestTask);
        taskSetBuilder.add(listenerTask);
        taskSetBuilder.add(managerTask);
        taskSetBuilder.add(signalTask);
        taskSetBuilder.add(sessionTask);
        taskSetBuilder.add(monitorTask);
        taskSetBuilder.add(appTask);
        taskSetBuilder.add(loaderConfigTask);
        taskSetBuilder.add(preferenceSyncTask);
        taskSetBuilder.add(userAgentTask);
        taskSetBuilder.add(contextDirectTask);
        // The built set has a single reader, taskRunner.
        ProviderSet taskSet = taskSetBuilder.build();
        // flagsConfigProvider must be set before taskRunner, since the task runner, configuration,
        // gesture tracker, presenter and signal collection task all take it.
        this.flagsConfigProvider = DerivedProviders.derive(this.appComponent.flagsProvider, 5);
        // taskRunner stays local; its only reader is adLoadTask.
        TaskRunnerFactory taskRunner = new TaskRunnerFactory(appComponent.contextProvider, taskSet, this.flagsConfigProvider, appComponent.buildInfoProvider);
        // adLoadTask is read by adLoadSource and again by the loader, so it must stay above both. It also takes
        // taskRunner, which carries the 34-entry task set.
        this.adLoadTask = new AdLoadTaskFactory(this.aggregateEmitterProvider, appComponent.executorProvider, this.loaderInfo, this.contextInfo, this.loaderStateProvider, this.linkedEmitterProvider, appComponent.timeProvider, this.signalSettingsProvider, taskRunner);
        // Combines adLoadTask with the report sink, idleSource and time. The options wrapper on
        // the next line is cached and read by both the load listener and
        // adLoadSourceListenerProvider.
        AdLoadSourceFactory adLoadSource = new AdLoadSourceFactory(appComponent.contextProvider, this.adLoadTask, this.reportSinkProvider, this.idleSource, appComponent.timeProvider);
        this.adLoadSourceProvider = ProviderCache.of(new OptionsTaskFactory(adLoadSource, appComponent.timeProvider, 2));
        this.adLoadListenerProvider = ProviderCache.of(new InfoListenerFactory(this.adLoadSourceProvider, listenerExecutor, 4));
        // Five single entries and two collection contributions, matching the capacities 5 and 2.
        // The clock, state pair, request, monitor and ad load listeners go in singly; the
        // reporting and settings listeners go in as collections.
        List adListeners = new ArrayList<>(5);
        List adListenerCollections = new ArrayList<>(2);
        adListeners.add(this.clockListener);
        adListeners.add(this.stateListenerPairProvider);
        adListeners.add(this.requestListenerProvider);
        adListenerCollections.add(this.reportingListener);
        adListenerCollections.add(this.settingsListener);
        adListeners.add(this.monitorListener);
        adListeners.add(this.adLoadListenerProvider);
        ProviderSet adListenerSet = new ProviderSet(adListeners, adListenerCollections);
        // getAdRenderer reads this provider. Its graph inputs are settings and the ad listener
        // set, besides the trailing int.
        this.adRendererProvider = ProviderCache.of(new AdRendererFactory(settings, adListenerSet, 0));
        // Read only by the ad loader. It reuses the shared format, flags config and ad request.
        this.adConfiguration = new AdConfigurationFactory(appComponent.applicationInstance, appComponent.contextProvider, appComponent.executorProvider, this.loaderConfig, format, this.flagsConfigProvider, this.adRequestProvider);
        // A one-entry map kept apart from the eight named handlers below. The dispatcher receives
        // the two maps as separate arguments.
        MeasurementSettingFactory measurementSetting = new MeasurementSettingFactory(0, appComponent.measurementProvider);
        ProviderMapBuilder measurementBuilder = new ProviderMapBuilder(1);
        measurementBuilder.put("setAppMeasurementNPA", measurementSetting);
        ProviderMap measurementSettings = measurementBuilder.build();
        LoaderSettingFactory cookieSetting = new LoaderSettingFactory(this.loaderContextProvider, 0);
        DeviceSettingFactory renderInBrowserSetting = new DeviceSettingFactory(appComponent.deviceInfoProvider, 0);
        // contentUrlOptOutProvider is the only setting handler stored as a cached field. The other
        // seven handlers are locals.
        this.contentUrlOptOutProvider = ProviderCache.of(new TimedSettingFactory(appComponent.timeProvider, 0));
        ContentSettingFactory contentVerticalSetting = new ContentSettingFactory(appComponent.timeProvider, 0);
        SimpleTaskFactory consentConfigSetting = new SimpleTaskFactory(appComponent.contextProvider, 1);
        MonitorSettingFactory inspectorGestureSetting = new MonitorSettingFactory(0, appComponent.adMonitorProvider);
        SetTaskFactory testModeSetting = new SetTaskFactory(appComponent.adMonitorProvider, 0);
        PolicySettingFactory policyViolationSetting = new PolicySettingFactory(1, appComponent.adMonitorProvider);
        // Capacity 8 matches the eight put calls. Each string key maps to the factory that handles
        // that setting.
        ProviderMapBuilder settingBuilder = new ProviderMapBuilder(8);
        settingBuilder.put("setCookie", cookieSetting);
        settingBuilder.put("setRenderInBrowser", renderInBrowserSetting);
        settingBuilder.put("contentUrlOptedOutSetting", this.contentUrlOptOutProvider);
        settingBuilder.put("contentVerticalOptedOutSetting", contentVerticalSetting);
        settingBuilder.put("setAppMeasurementConsentConfig", consentConfigSetting);
        settingBuilder.put("setInspectorGesture", inspectorGestureSetting);
        settingBuilder.put("setTestMode", testModeSetting);
        settingBuilder.put("setPolicyViolations", policyViolationSetting);
        ProviderMap settingHandlers = settingBuilder.build();
        // Read by the ad loader.
        this.settingDispatcher = new SettingDispatcherFactory(measurementSettings, settingHandlers);
        // Kept local; its only use is the ad web view.
        SafeBrowsingFactory safeBrowsing = new SafeBrowsingFactory(appComponent.safeBrowsingProvider, appComponent.appStateProvider, appComponent.buildInfoProvider, appComponent.uiThreadProvider);
        // Request ids reused as a setting provider. It is shared by the ad web view, the presenter
        // and the ad loader.
        this.requestIdSettingProvider = ProviderCache.of(new DeviceSettingFactory(this.requestIdProvider, 1));
        this.adWebViewProvider = ProviderCache.of(new AdWebViewFactory(settings, appComponent.scheduledExecutorProvider, safeBrowsing, this.requestIdSettingProvider, appComponent.offlineProvider, 1));
        LoaderViewFactory loaderView = new LoaderViewFactory(loader);
        this.viewStateProvider = ProviderCache.of(ViewBindings.FACTORY);
        // Reads the ad web view, so it must follow it. It also shares taskInfo with adTask.
        this.adViewProvider = ProviderCache.of(new AdViewFactory(this.adWebViewProvider, appComponent.executorProvider, this.taskInfo, appComponent.eventLoggerProvider, this.loaderContextProvider, loaderView, this.viewStateProvider, appComponent.scheduledExecutorProvider, appComponent.webViewFactoryProvider));
        // Built after the ad view and before the five renderer factories that take it. Those five
        // are the interstitial renderer, the third-party adapter, the first-party renderer, the
        // custom renderer adapter and the custom-tabs renderer. The graph is wrapped while its
        // constructor is still running, so any field assigned below this line, adLoaderProvider
        // among them, is still null at this point.
        InstanceProvider componentInstance = InstanceProvider.of(this.self);
        InterstitialRendererFactory interstitialRenderer = new InterstitialRendererFactory(this.loaderContextProvider, componentInstance);
        CacheRendererFactory cacheRenderer = new CacheRendererFactory(this.cacheConfigProvider);
        // Wraps both the interstitial renderer and the cache renderer around the aggregate emitter
        // and activity tracker.
        RtbInterstitialRendererFactory rtbInterstitialRenderer = new RtbInterstitialRendererFactory(this.aggregateEmitterProvider, appComponent.activityTrackerProvider, interstitialRenderer, cacheRenderer);
        ThirdPartyAdapterFactory thirdPartyAdapter = new ThirdPartyAdapterFactory(this.loaderContextProvider, appComponent.executorProvider, componentInstance);
        ThirdPartyRendererFactory thirdPartyRenderer = new ThirdPartyRendererFactory(this.aggregateEmitterProvider, appComponent.activityTrackerProvider, appComponent.thirdPartyRendererProvider, thirdPartyAdapter);
        // Flags config enters here too. The gesture tracker is read only by the first-party view.
        this.gestureTrackerProvider = ProviderCache.of(new GestureTrackerFactory(appComponent.contextProvider, appComponent.backgroundExecutorProvider, appComponent.gestureProvider, this.flagsConfigProvider, 0));
        InspectorSourceFactory inspectorSource = new InspectorSourceFactory(appComponent.inspectorProvider, 0);
        this.firstPartyViewProvider = ProviderCache.of(new FirstPartyViewFactory(this.loaderContextProvider, appComponent.webViewFactoryProvider, this.gestureTrackerProvider, appComponent.executorProvider, appComponent.nativeConfigProvider, this.adStateProvider, inspectorSource));
        FirstPartyRendererFactory firstPartyRenderer = new FirstPartyRendererFactory(this.loaderContextProvider, appComponent.executorProvider, this.loaderConfig, appComponent.mainLooperProvider, componentInstance, this.firstPartyViewProvider);
        // The timers module is used by only two factories here: this one and the recursive
        // renderer's timer.
        CustomRendererSourceFactory customRendererSource = new CustomRendererSourceFactory(timers);
        CustomRendererAdapterFactory customRendererAdapter = new CustomRendererAdapterFactory(this.loaderContextProvider, componentInstance);
        CustomRendererFactory customRenderer = new CustomRendererFactory(this.aggregateEmitterProvider, appComponent.activityTrackerProvider, customRendererSource, customRendererAdapter, 1);
        CustomTabsRendererFactory customTabsRenderer = new CustomTabsRendererFactory(this.loaderContextProvider, appComponent.mainLooperProvider, componentInstance, appComponent.deviceInfoProvider, 3);
        RendererOptionsFactory rendererOptions = new RendererOptionsFactory(loader);
        TimerRendererFactory recursiveRendererTimer = new TimerRendererFactory(timers);
        SettingsRendererFactory recursiveRendererSettings = new SettingsRendererFactory(settings);
        // Built with ConsentTaskFactory, the class used for consentTask in the task set, but from
        // different arguments: the application instance, renderer options, timer and settings.
        ConsentTaskFactory recursiveRenderer = new ConsentTaskFactory(appComponent.applicationInstance, rendererOptions, recursiveRendererTimer, recursiveRendererSettings, 0);
        // The capacity, 6, matches the six renderer names put below. The resulting map is the only
        // input to rendererRegistryProvider.
        ProviderMapBuilder rendererBuilder = new ProviderMapBuilder(6);
        rendererBuilder.put("RtbRendererInterstitial", rtbInterstitialRenderer);
        rendererBuilder.put("ThirdPartyRenderer", thirdPartyRenderer);
        rendererBuilder.put("FirstPartyRenderer", firstPartyRenderer);
        rendererBuilder.put("CustomRenderer", customRenderer);
        rendererBuilder.put("CustomTabsRenderer", customTabsRenderer);
        rendererBuilder.put("RecursiveRenderer", recursiveRenderer);
        ProviderMap renderers = rendererBuilder.build();
        // The registry wraps the six-entry renderer map with SimpleTaskFactory, a class also used
        // for simpleTask and the consent config setting.
        this.rendererRegistryProvider = ProviderCache.of(new SimpleTaskFactory(renderers, 2));
        // The presenter combines the web view, renderer, view and renderer-registry providers.
        // These are built above, so it cannot move above any of them.
        AdPresenterFactory adPresenter = new AdPresenterFactory(appComponent.contextProvider, this.aggregateEmitterProvider, this.adWebViewProvider, this.adRendererProvider, this.adViewProvider, appComponent.offlineProvider, this.rendererRegistryProvider, appComponent.backgroundExecutorProvider, this.requestIdSettingProvider, this.flagsConfigProvider);
        // containerListener and stateTaskListenerProvider are the two single entries of the
        // container set, which has no collection contributions.
        ContainerTaskFactory containerListener = new ContainerTaskFactory(appContainer, this.scheduledTaskProvider, 0);
        this.stateTaskListenerProvider = ProviderCache.of(new ListenerTaskFactory(this.stateListenerProvider, listenerExecutor, 0));
        List containerListeners = new ArrayList<>(2);
        List containerCollections = Collections.emptyList();
        containerListeners.add(containerListener);
        containerListeners.add(this.stateTaskListenerProvider);
        ProviderSet containerListenerSet = new ProviderSet(containerListeners, containerCollections);
        // Read by the ad loader.
        this.containerListenerProvider = ProviderCache.of(new MeasurementSettingFactory(2, containerListenerSet));
        // A provider made from null. It is passed to the ad loader right after the container
        // listener provider.
        InstanceProvider emptyInstance = InstanceProvider.ofNullable(null);
        DeviceInfoFactory deviceInfo = new DeviceInfoFactory(appComponent.contextProvider);
        // deviceState is shared by deviceSignal and loaderSignal. deviceSignal goes straight to
        // the ad loader.
        DeviceStateFactory deviceState = new DeviceStateFactory(appComponent.contextProvider, appComponent.mainLooperProvider, appComponent.packageManagerProvider, appComponent.telephonyProvider, appComponent.batteryProvider, appComponent.flagsProvider);
        DeviceSignalFactory deviceSignal = new DeviceSignalFactory(deviceInfo, deviceState);
        LoaderSignalSourceFactory loaderSignalSource = new LoaderSignalSourceFactory(this.loaderContextProvider);
        LoaderSignalFactory loaderSignal = new LoaderSignalFactory(loaderSignalSource, deviceState);
        // The only task placed in signalTasks. It reads loaderSignal, the report sink and flags
        // config.
        SignalTaskFactory signalCollectionTask = new SignalTaskFactory(appComponent.contextProvider, this.loaderConfig, loaderSignal, appComponent.backgroundExecutorProvider, this.reportSinkProvider, this.flagsConfigProvider);
        ProviderSetBuilder signalTaskBuilder = new ProviderSetBuilder();
        signalTaskBuilder.add(signalCollectionTask);
        // The signal task group holds exactly one task and is combined with the listener registry
        // below.
        ProviderGroup signalTasks = signalTaskBuilder.build();
        // The same factory class as contextTask in the task set, here given appContainer and the
        // scheduled task.
        ContextTaskFactory containerStateListener = new ContextTaskFactory(appContainer, this.scheduledTaskProvider);
        this.stateWebViewListenerProvider = ProviderCache.of(new WebViewTaskFactory(this.stateListenerProvider, listenerExecutor, 4));
        this.impressionTrackerProvider = ProviderCache.of(new ImpressionTrackerFactory(appComponent.contextProvider, this.loaderConfig, appComponent.executorProvider, appComponent.timeProvider, appComponent.networkStateProvider, appComponent.flagsProvider));
        // The constructor's factory argument is used only here.
        this.impressionListenerProvider = ProviderCache.of(new SignalImpressionFactory(factory, this.impressionTrackerProvider, 0));
        // Uses the same request timer and signal data as requestListenerProvider, so request data
        // reaches both the ad listener set and the impression set.
        this.requestSignalListenerProvider = ProviderCache.of(new UserAgentTaskFactory(this.requestTimerProvider, listenerExecutor, this.signalDataProvider, 1));
        // These two go into the impression set as collection contributions; monitorEvents and the
        // package listener are single entries.
        ReportingEventFactory reportingEvents = new ReportingEventFactory(controller, this.collectorProvider, 1);
        MeasurementSettingFactory settingsEvents = new MeasurementSettingFactory(4, settings);
        StateListenerFactory monitorEvents = new StateListenerFactory(this.monitorProvider, listenerExecutor, 5);
        PackageSignalFactory packageSignal = new PackageSignalFactory(appComponent.contextProvider, appComponent.packageInfoProvider);
        this.packageListenerProvider = ProviderCache.of(new ListenerTaskFactory(packageSignal, listenerExecutor, 2));
        // There are six single contributions and two collection contributions. These match the
        // capacities 6 and 2.
        List impressionListeners = new ArrayList<>(6);
        List impressionCollections = new ArrayList<>(2);
        impressionListeners.add(containerStateListener);
        impressionListeners.add(this.stateWebViewListenerProvider);
        impressionListeners.add(this.impressionListenerProvider);
        impressionListeners.add(this.requestSignalListenerProvider);
        impressionCollections.add(reportingEvents);
        impressionCollections.add(settingsEvents);
        impressionListeners.add(monitorEvents);
        impressionListeners.add(this.packageListenerProvider);
        ProviderSet impressionListenerSet = new ProviderSet(impressionListeners, impressionCollections);
        // The registry wraps the impression set. The signal registry joins it with signalTasks and
        // is handed to the ad loader.
        ListenerRegistryFactory listenerRegistry = new ListenerRegistryFactory(impressionListenerSet);
        SignalRegistryFactory signalRegistry = new SignalRegistryFactory(signalTasks, listenerRegistry);
        // Takes eleven arguments, gathering most of what was built above either directly or
        // through the sets and maps: configuration, emitter, setting dispatcher, presenter,
        // container listener, the null-built provider, device signal, adLoadTask, signal registry
        // and request-id setting. getAdLoader reads this provider.
        this.adLoaderProvider = ProviderCache.of(new AdLoaderFactory(this.adConfiguration, this.loaderConfig, this.aggregateEmitterProvider, this.settingDispatcher, adPresenter, this.containerListenerProvider, emptyInstance, deviceSignal, this.adLoadTask, signalRegistry, this.requestIdSettingProvider));
        // None of the factories from here to the end is passed to the ad loader or the ad
        // renderer, since both are already built. They are reachable only through their public
        // fields.
        this.reportingClickListener = new ReportingClickFactory(controller, this.collectorProvider);
        this.settingsClickListener = new SettingsClickFactory(2, settings);
        this.containerClickListener = new ContainerClickFactory(appContainer, this.scheduledTaskProvider);
        this.collectorClickListener = new CollectorClickFactory(this.collectorProvider);
        this.settingsImpressionListener = new SettingsImpressionFactory(1, settings);
        // The ticker comes first, then a listener over it. The ticker field's only reader is
        // tickerListener.
        this.tickerProvider = ProviderCache.of(ExecutorBindings.TICKER_FACTORY);
        this.tickerListener = new LoaderSettingFactory(this.tickerProvider, 1);
        this.containerAdListener = new ContainerAdListenerFactory(appContainer, this.scheduledTaskProvider, 1);
        this.stateAdListenerProvider = ProviderCache.of(new PreferenceTaskFactory(this.stateListenerProvider, listenerExecutor, 1));
        this.reportingAdListener = new ReportingAdListenerFactory(controller, this.collectorProvider);
        this.settingsAdListener = new MonitorSettingFactory(4, settings);
        this.settingsVideoListener = new SettingsVideoFactory(2, settings);
        this.containerVideoListener = new ContainerVideoFactory(appContainer, this.scheduledTaskProvider, 1);
        this.stateVideoListenerProvider = ProviderCache.of(new TimedTaskFactory(this.stateListenerProvider, listenerExecutor, 1));
        this.reportingVideoListener = new ListenerFactory(controller, this.collectorProvider);
        this.settingsAppEventListener = new SettingsAppEventFactory(2, settings);
        this.settingsRewardListener = new SettingsRewardFactory(1, settings);
        this.settingsConfigListener = new ConfigFactory(2, settings);
        this.containerStateProvider = ProviderCache.of(new LoaderStateFactory(appContainer, this.scheduledTaskProvider));
        this.stateClickListenerProvider = ProviderCache.of(new ContainerClickFactory(this.stateListenerProvider, listenerExecutor, 2));
        this.requestEventListenerProvider = ProviderCache.of(new RequestEventFactory(this.requestTimerProvider, this.signalDataProvider));
        this.reportingLoadListener = new ReportingLoadFactory(controller, this.collectorProvider, 1);
        this.settingsLoadListener = new PolicySettingFactory(4, settings);
        this.settingsLoadConfig = new CacheConfigFactory(4, settings);
        // The second reader of adLoadSourceProvider, alongside the ad load listener in the ad
        // listener set.
        this.adLoadSourceListenerProvider = ProviderCache.of(new LoaderTaskFactory(this.adLoadSourceProvider, listenerExecutor, 1));
        RequestEventFactory reportingEventListener = new RequestEventFactory(controller, this.collectorProvider);
        NativeConfigFactory settingsEventListener = new NativeConfigFactory(1, settings);
        // The load event set has no single entries and two collection contributions.
        List loadEventListeners = Collections.emptyList();
        List loadEventCollections = new ArrayList<>(2);
        loadEventCollections.add(reportingEventListener);
        loadEventCollections.add(settingsEventListener);
        ProviderSet loadEventListenerSet = new ProviderSet(loadEventListeners, loadEventCollections);
        this.combinedEventListenerProvider = ProviderCache.of(new MonitorSettingFactory(2, loadEventListenerSet));
        this.settingsOptions = new SettingsOptionsFactory(1, settings);
        this.contextListener = new ContextListenerFactory();
        this.settingsSession = new SettingsSessionFactory(1, settings);
        SettingsErrorFactory settingsErrorListener = new SettingsErrorFactory(1, settings);
        // The error set has no single entries and one collection contribution, which the error
        // handler provider wraps.
        List errorListeners = Collections.emptyList();
        List errorCollections = new ArrayList<>(1);
        errorCollections.add(settingsErrorListener);
        ProviderSet errorListenerSet = new ProviderSet(errorListeners, errorCollections);
        this.errorHandlerProvider = ProviderCache.of(new ErrorHandlerFactory(errorListenerSet, 0));
        this.settingsErrorReporter = new SettingsErrorReporterFactory(2, settings);
        this.settingsDebugListener = new SettingsDebugFactory(1, settings);
    }

    /**
     * Calls get on adLoaderProvider on every call and casts the result. A result of any other type
     * throws ClassCastException. Whether repeated calls return one loader depends on the provider,
     * not on this method.
     */
    @Override
    public final AdLoader getAdLoader() {
        return (AdLoader) adLoaderProvider.get();
    }

    /**
     * Reads adRendererProvider on every call. The renderer behind it was built from settings and
     * the ad listener set.
     */
    @Override
    public final AdRenderer getAdRenderer() {
        // The cast relies on AdRendererFactory, wrapped in the constructor, producing an AdRenderer.
        return (AdRenderer) adRendererProvider.get();
    }

    /**
     * Each call creates a new presentation graph and hands it appComponent and self, so the child
     * can reach every public field of this graph. request and config are passed on as given.
     */
    @Override
    public final AdPresentationComponentGraph createAdSession(AdRequestInfo request, AdSessionConfig config) {
        return new AdPresentationComponentGraph(appComponent, self, request, config);
    }

}
