/*
 * Builds a playback engine's object graph in a single constructor. Each collaborator is a factory
 * over sources built earlier, and most are wrapped by SourceCaching.memoize and kept in a final
 * field. Groups of them are merged with entries and collections from PlayerConfig and
 * PlayerSettings through ProviderList. Factories take already-built sources as arguments, so the
 * statements must stay in dependency order. The final player graph needs the engine itself, so an
 * empty EngineRef is given to several factories first and filled with the graph at the end. The
 * accessors call get() on stored sources and cast the results.
 */
package app.ads;

import clock.ClockDefaults;
import datasource.DataSourceFactory;
import decoding.DecoderDefaults;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import support.ProviderFactory2Helper;
import timing.ClockBuilder;
import wiring.ClientFactory2;
import wiring.ListBuilder;
import wiring.LoaderFactory;

public final class EngineGraph extends BaseEngine {
    /**
     * Supplies the context, executors, clock, config and settings sources, host info and tracker
     * source used while wiring.
     */
    public final PlayerConfig config;
    /**
     * Supplies the entries and collections merged into the ProviderList groups. It also holds the
     * settings handler source read by createBundle and createSnapshot.
     */
    public final PlayerSettings settings;
    public final InstanceSource adaptiveSelector;
    public final InstanceSource analyticsCollector;
    public final InstanceSource clockHandler;
    public final InstanceSource audioSink;
    /**
     * Plain instance, not a source. It is built from the constructor's data source factory
     * argument and shared by the player holder, track group, stream loader and event buffer.
     */
    public final BandwidthTracker bandwidthMeter;
    public final InstanceSource bufferPolicy;
    /**
     * Plain instance shared by most factories below, built from the data source factory argument.
     */
    public final CacheStore cacheStore;
    public final InstanceSource captionDecoder;
    public final InstanceSource chunkSource;
    public final InstanceSource clockProvider;
    public final InstanceSource framePipeline;
    /**
     * Holds the memoized loader factory over settings.baseSource, not the constructor argument of
     * the same name.
     */
    public final InstanceSource dataSourceFactory;
    public final InstanceSource drmSession;
    public final InstanceSource errorHandler;
    public final InstanceSource eventDispatcher;
    public final InstanceSource sourceHolder;
    public final InstanceSource eventRouter;
    /**
     * Starts empty and receives the player graph source as the constructor's last step. Factories
     * handed this reference earlier can therefore reach the engine later, and getEngine reads it.
     */
    public final EngineRef engineRef;
    public final InstanceSource frameProcessor;
    public final InstanceSource loadControl;
    public final InstanceSource manifestParser;
    public final InstanceSource mediaPeriod;
    public final InstanceSource mediaSource;
    public final InstanceSource mediaSourceList;
    public final InstanceSource metadataSource;
    public final InstanceSource outputController;
    public final InstanceSource periodSelector;
    public final InstanceSource playbackController;
    public final InstanceSource playerHolder;
    public final InstanceSource playlistSource;
    public final InstanceSource renderer;
    public final InstanceSource renderers;
    public final InstanceSource sampleQueue;
    public final InstanceSource seekController;
    public final InstanceSource streamLoader;
    public final InstanceSource streamReader;
    public final InstanceSource subtitleSource;
    public final InstanceSource surfaceHolder;
    public final InstanceSource syncController;
    public final InstanceSource textRenderer;
    public final InstanceSource timelineSource;
    public final InstanceSource trackGroups;
    public final InstanceSource trackSelector;
    public final InstanceSource videoProcessor;
    public final InstanceSource videoSink;

    public EngineGraph(
        PlayerConfig config,
        PlayerSettings settings,
        DataSourceFactory dataSourceFactory,
        EventHandler eventHandler,
        AppContext appContext
    ) {
        this.config = config;
        this.settings = settings;
        // One FactoryHolder is shared by the media source, DRM session and cache factories.
        FactoryHolder factoryHolder = new FactoryHolder();
        this.cacheStore = new CacheStore(dataSourceFactory);
        InstanceSource baseSource = settings.baseSource;
        ProviderFactory2 factoryConfig = config.factoryConfig;
        // From here on, bare dataSourceFactory means the constructor argument, used for the cache
        // store, bandwidth tracker, OkHttp source and source cache. this.dataSourceFactory means
        // this memoized loader. Swapping them wires a different source into those objects.
        this.dataSourceFactory = SourceCaching.memoize(new LoaderFactory(baseSource, this.cacheStore, factoryConfig, 2));
        this.mediaSource = SourceCaching.memoize(new PeriodFactory(factoryHolder, this.dataSourceFactory, 1));
        int defaultSize = ProviderList.DEFAULT_SIZE;
        // Renderer providers hold one built entry, the media source, plus two settings
        // collections. Each list's initial capacity matches its number of add calls.
        List rendererEntries = new ArrayList<>(1);
        List rendererCollections = new ArrayList<>(2);
        rendererCollections.add(settings.rendererCollection);
        rendererCollections.add(settings.extraRendererCollection);
        rendererEntries.add(this.mediaSource);
        ProviderList rendererProviders = new ProviderList(rendererEntries, rendererCollections);
        this.renderers = SourceCaching.memoize(new ListFactory(1, rendererProviders));
        // One memoized clock provider is reused by the load control, period selector, timeline,
        // sink, buffer policy, stream reader, surface holder and event buffer.
        this.clockProvider = SourceCaching.memoize(ClockDefaults.CLOCK);
        // Unlike most sources here, the load control comes straight from ClockBuilder.create
        // without SourceCaching.memoize.
        this.loadControl = ClockBuilder.create(this.clockProvider, config.clockSource, 0);
        this.bandwidthMeter = new BandwidthTracker(dataSourceFactory);
        // One OkHttpSource over the data source factory argument is shared by the renderer factory
        // and, later, the listener factory.
        OkHttpSource okHttpSource = new OkHttpSource(dataSourceFactory);
        RendererFactory rendererFactory = new RendererFactory(config.executorSource, config.scheduledExecutorSource, this.cacheStore, okHttpSource, settings.environmentSource);
        this.renderer = SourceCaching.memoize(rendererFactory);
        // Both factories wrap the same event handler and are passed only into the player holder
        // builder.
        EventDispatchFactory eventDispatchFactory = new EventDispatchFactory(2, eventHandler);
        EventFactory eventFactory = new EventFactory(2, eventHandler);
        // This shared default factory is handed to every service, session, selector, post, holder,
        // task, manifest, error, metadata and playlist factory below.
        SharedFactory sharedFactory = FactoryHolder.defaultFactory;
        PlayerHolderBuilder playerHolderBuilder = new PlayerHolderBuilder(
            config.context,
            config.clockSource,
            config.configSource,
            this.bandwidthMeter,
            this.cacheStore,
            settings.userSource,
            this.renderer,
            eventDispatchFactory,
            eventFactory,
            config.settingsSource,
            settings.experimentSource,
            config.options,
            settings.environmentSource
        );
        // The player holder feeds the service factory here and, later, the player service,
        // session, holder and player task factories, so it must be built before all of them.
        this.playerHolder = SourceCaching.memoize(playerHolderBuilder);
        ServiceFactory serviceFactory = new ServiceFactory(this.playerHolder, sharedFactory, 1);
        // Source-list entries in add order are the settings entry, the load control and the
        // service factory. ArrayList keeps that order, so each one's index follows from the order
        // of the add calls.
        List sourceListEntries = new ArrayList<>(3);
        List sourceListCollections = new ArrayList<>(2);
        sourceListEntries.add(settings.sourceListEntry);
        sourceListCollections.add(settings.sourceListCollection);
        sourceListCollections.add(settings.extraSourceListCollection);
        sourceListEntries.add(this.loadControl);
        sourceListEntries.add(serviceFactory);
        ProviderList sourceListProviders = new ProviderList(sourceListEntries, sourceListCollections);
        ListBuilder listBuilder = new ListBuilder(sourceListProviders, 2);
        this.mediaSourceList = SourceCaching.memoize(listBuilder);
        // Track groups and the stream loader must both exist before the sample queue, manifest
        // parser, error handler and metadata source, which take the two as a pair.
        TrackGroupFactory trackGroupFactory = new TrackGroupFactory(config.context, config.flagsSource, config.uiExecutorSource, this.bandwidthMeter, this.cacheStore, config.executorSource);
        this.trackGroups = SourceCaching.memoize(trackGroupFactory);
        StreamLoaderFactory streamLoaderFactory = new StreamLoaderFactory(
            config.context,
            config.flagsSource,
            this.bandwidthMeter,
            this.cacheStore,
            config.executorSource,
            config.loggerSource,
            settings.sessionSource,
            0
        );
        this.streamLoader = SourceCaching.memoize(streamLoaderFactory);
        SampleQueueFactory sampleQueueFactory = new SampleQueueFactory(this.trackGroups, this.streamLoader, 1);
        this.sampleQueue = SourceCaching.memoize(sampleQueueFactory);
        PeriodSelectorFactory periodSelectorFactory = new PeriodSelectorFactory(this.clockProvider, config.clockSource, 0);
        this.periodSelector = SourceCaching.memoize(periodSelectorFactory);
        PlayerServiceFactory playerServiceFactory = new PlayerServiceFactory(this.playerHolder, sharedFactory, 1);
        // Chunk entries are two settings entries, then the sample queue, period selector and
        // player service factory, five in all. They are merged with two settings collections.
        List chunkEntries = new ArrayList<>(5);
        List chunkCollections = new ArrayList<>(2);
        chunkEntries.add(settings.chunkEntry);
        chunkEntries.add(settings.extraChunkEntry);
        chunkCollections.add(settings.chunkCollection);
        chunkCollections.add(settings.extraChunkCollection);
        chunkEntries.add(this.sampleQueue);
        chunkEntries.add(this.periodSelector);
        chunkEntries.add(playerServiceFactory);
        ProviderList chunkProviders = new ProviderList(chunkEntries, chunkCollections);
        ChunkSourceFactory chunkSourceFactory = new ChunkSourceFactory(0, chunkProviders);
        this.chunkSource = SourceCaching.memoize(chunkSourceFactory);
        ManifestBuilder manifestBuilder = new ManifestBuilder(this.trackGroups, sharedFactory, this.streamLoader, 2);
        this.manifestParser = SourceCaching.memoize(manifestBuilder);
        TimelineFactory timelineFactory = new TimelineFactory(this.clockProvider, config.clockSource, 1);
        this.subtitleSource = SourceCaching.memoize(timelineFactory);
        SinkFactory sinkFactory = new SinkFactory(this.clockProvider, config.clockSource, 0);
        this.audioSink = SourceCaching.memoize(sinkFactory);
        // The video sink is the memoized decoder default rather than a factory built here. The
        // video selector factory below wraps it.
        this.videoSink = SourceCaching.memoize(DecoderDefaults.DECODER);
        SelectorFactory videoSelectorFactory = new SelectorFactory(this.videoSink, sharedFactory, 1);
        // Selector providers combine the audio sink and the video selector with one settings
        // collection. The selector factory built from them also receives the cache store.
        List selectorEntries = new ArrayList<>(2);
        List selectorCollections = new ArrayList<>(1);
        selectorCollections.add(settings.selectorCollection);
        selectorEntries.add(this.audioSink);
        selectorEntries.add(videoSelectorFactory);
        ProviderList selectorProviders = new ProviderList(selectorEntries, selectorCollections);
        SelectorFactory selectorFactory = new SelectorFactory(selectorProviders, this.cacheStore, 0);
        this.trackSelector = SourceCaching.memoize(selectorFactory);
        // The track selector is built first so this service factory can wrap it for the text
        // providers.
        ServiceFactory trackSelectorService = new ServiceFactory(this.trackSelector, sharedFactory, 0);
        SessionFactory sessionFactory = new SessionFactory(this.playerHolder, sharedFactory, 0);
        // Text entries are two settings entries, the manifest parser, subtitle source, track
        // selector service and session factory, six in all. They are merged with two settings
        // collections.
        List textEntries = new ArrayList<>(6);
        List textCollections = new ArrayList<>(2);
        textEntries.add(settings.textEntry);
        textEntries.add(settings.extraTextEntry);
        textCollections.add(settings.textCollection);
        textCollections.add(settings.extraTextCollection);
        textEntries.add(this.manifestParser);
        textEntries.add(this.subtitleSource);
        textEntries.add(trackSelectorService);
        textEntries.add(sessionFactory);
        ProviderList textProviders = new ProviderList(textEntries, textCollections);
        TextFactory textFactory = new TextFactory(textProviders, 3);
        this.textRenderer = SourceCaching.memoize(textFactory);
        // This second TimelineFactory is built over the cache store and scheduled executor, not
        // the clock, and backs the event dispatcher. The post factory wraps that dispatcher for
        // the adaptive selector.
        TimelineFactory dispatchFactory = new TimelineFactory(this.cacheStore, config.scheduledExecutorSource, 2);
        this.eventDispatcher = SourceCaching.memoize(dispatchFactory);
        PostFactory postFactory = new PostFactory(this.eventDispatcher, sharedFactory, 1);
        List adaptiveEntries = new ArrayList<>(1);
        List adaptiveCollections = new ArrayList<>(1);
        adaptiveCollections.add(settings.adaptiveCollection);
        adaptiveEntries.add(postFactory);
        ProviderList adaptiveProviders = new ProviderList(adaptiveEntries, adaptiveCollections);
        TextFactory adaptiveFactory = new TextFactory(adaptiveProviders, 4);
        this.adaptiveSelector = SourceCaching.memoize(adaptiveFactory);
        ServiceFactory serviceBuilder = new ServiceFactory(this.clockProvider, config.clockSource, 2);
        this.bufferPolicy = SourceCaching.memoize(serviceBuilder);
        // Seek providers hold only the buffer policy plus one settings collection.
        List seekEntries = new ArrayList<>(1);
        List seekCollections = new ArrayList<>(1);
        seekCollections.add(settings.seekCollection);
        seekEntries.add(this.bufferPolicy);
        ProviderList seekProviders = new ProviderList(seekEntries, seekCollections);
        ContextFactory contextFactory = new ContextFactory(2, seekProviders);
        this.seekController = SourceCaching.memoize(contextFactory);
        // This SessionFactory uses a two-argument constructor over the shared holder and the
        // memoized loader, unlike the three-argument one used for the text providers.
        SessionFactory drmSessionFactory = new SessionFactory(factoryHolder, this.dataSourceFactory);
        this.drmSession = SourceCaching.memoize(drmSessionFactory);
        HolderFactory holderFactory = new HolderFactory(this.playerHolder, sharedFactory, 0);
        // Playback entries are four settings entries, the DRM session and the holder factory, six
        // in all. They are merged with three settings collections.
        List playbackEntries = new ArrayList<>(6);
        List playbackCollections = new ArrayList<>(3);
        playbackEntries.add(settings.playbackEntry);
        playbackEntries.add(settings.secondPlaybackEntry);
        playbackEntries.add(settings.thirdPlaybackEntry);
        playbackCollections.add(settings.playbackCollection);
        playbackCollections.add(settings.secondPlaybackCollection);
        playbackCollections.add(settings.thirdPlaybackCollection);
        playbackEntries.add(settings.fourthPlaybackEntry);
        playbackEntries.add(this.drmSession);
        playbackEntries.add(holderFactory);
        ProviderList playbackProviders = new ProviderList(playbackEntries, playbackCollections);
        ControllerFactory controllerFactory = new ControllerFactory(playbackProviders, 1);
        this.playbackController = SourceCaching.memoize(controllerFactory);
        // The timeline source wraps the media source list without memoize. The cache factory is
        // its only consumer here.
        this.timelineSource = ProviderFactory2Helper.wrap(this.mediaSourceList, 0);
        CacheFactory cacheFactory = new CacheFactory(factoryHolder, this.timelineSource, 1);
        NodeFactory nodeFactory = new NodeFactory(this.clockProvider, config.clockSource, 0);
        this.streamReader = SourceCaching.memoize(nodeFactory);
        // Period providers pair the cache factory with the stream reader and one settings
        // collection.
        List periodEntries = new ArrayList<>(2);
        List periodCollections = new ArrayList<>(1);
        periodCollections.add(settings.periodCollection);
        periodEntries.add(cacheFactory);
        periodEntries.add(this.streamReader);
        ProviderList periodProviders = new ProviderList(periodEntries, periodCollections);
        MediaPeriodFactory mediaPeriodFactory = new MediaPeriodFactory(periodProviders, 1);
        this.mediaPeriod = SourceCaching.memoize(mediaPeriodFactory);
        // One TimerSource over the event handler is shared by the track router (through
        // WrappedSource), the clock source, the sync source and the analytics, frame, loader,
        // holder, output and player graph factories.
        TimerSource timerSource = new TimerSource(eventHandler);
        WrappedSource wrappedSource = new WrappedSource(timerSource);
        TrackRouter trackRouter = new TrackRouter(wrappedSource, config.clockSource);
        List captionEntries = new ArrayList<>(1);
        List captionCollections = new ArrayList<>(1);
        captionCollections.add(settings.captionCollection);
        captionEntries.add(trackRouter);
        ProviderList captionProviders = new ProviderList(captionEntries, captionCollections);
        CaptionFactory captionFactory = new CaptionFactory(captionProviders);
        this.captionDecoder = SourceCaching.memoize(captionFactory);
        ErrorFactory errorFactory = new ErrorFactory(
            this.trackGroups,
            sharedFactory,
            this.streamLoader,
            0
        );
        this.errorHandler = SourceCaching.memoize(errorFactory);
        List errorEntries = new ArrayList<>(1);
        // Collections.emptyList() is immutable and gives ProviderList no collection sources. The
        // metadata providers below do the same.
        List errorCollections = Collections.emptyList();
        errorEntries.add(this.errorHandler);
        ProviderList errorProviders = new ProviderList(errorEntries, errorCollections);
        RouterFactory routerFactory = new RouterFactory(errorProviders, 1);
        this.eventRouter = SourceCaching.memoize(routerFactory);
        HolderFactory2 surfaceHolderFactory = new HolderFactory2(this.clockProvider, config.clockSource, 1);
        this.surfaceHolder = SourceCaching.memoize(surfaceHolderFactory);
        PlayerTaskFactory playerTaskFactory = new PlayerTaskFactory(this.playerHolder, sharedFactory, 1);
        List surfaceEntries = new ArrayList<>(2);
        List surfaceCollections = new ArrayList<>(1);
        surfaceCollections.add(this.settings.surfaceCollection);
        surfaceEntries.add(this.surfaceHolder);
        surfaceEntries.add(playerTaskFactory);
        ProviderList surfaceProviders = new ProviderList(surfaceEntries, surfaceCollections);
        // The caption holder takes the surface providers and goes only to the playlist factory; it
        // is not stored in a field.
        CaptionHolder captionHolder = new CaptionHolder(surfaceProviders);
        MetadataFactory metadataFactory = new MetadataFactory(
            this.trackGroups,
            sharedFactory,
            this.streamLoader,
            0
        );
        this.metadataSource = SourceCaching.memoize(metadataFactory);
        List metadataEntries = new ArrayList<>(1);
        List metadataCollections = Collections.emptyList();
        metadataEntries.add(this.metadataSource);
        ProviderList metadataProviders = new ProviderList(metadataEntries, metadataCollections);
        PlaylistFactory playlistFactory = new PlaylistFactory(
            captionHolder,
            metadataProviders,
            sharedFactory,
            this.config.configSource,
            1
        );
        this.playlistSource = SourceCaching.memoize(playlistFactory);
        // This SourceCache over the data source factory argument is shared by the listener factory
        // and by the analytics, frame and loader factories that also take the engine reference.
        SourceCache sourceCache = new SourceCache(dataSourceFactory);
        ListenerFactory listenerFactory = new ListenerFactory(
            this.cacheStore,
            sourceCache,
            this.settings.adapterSource,
            okHttpSource,
            this.settings.formatSource
        );
        // Policy providers combine one settings entry and one settings collection into the policy
        // holder used by the event buffer.
        List policyEntries = new ArrayList<>(1);
        List policyCollections = new ArrayList<>(1);
        policyCollections.add(this.settings.policyCollection);
        policyEntries.add(this.settings.policyEntry);
        ProviderList policyProviders = new ProviderList(policyEntries, policyCollections);
        PolicyHolder policyHolder = new PolicyHolder(policyProviders);
        PolicySource policySource = this.settings.policySource;
        // The event buffer depends on the renderers and playback controller, so both must already
        // be built. It is passed only to the player graph factory.
        EventBuffer eventBuffer = new EventBuffer(
            this.bandwidthMeter,
            this.cacheStore,
            this.renderers,
            this.playbackController,
            policySource,
            listenerFactory,
            this.clockProvider,
            policyHolder
        );
        // All three factories take the app context and are passed only into the processor factory.
        AuthFactory authFactory = new AuthFactory(appContext);
        ClientFactory clientFactory = new ClientFactory(appContext);
        LinkFactory linkFactory = new LinkFactory(appContext);
        ProcessorFactory processorFactory = new ProcessorFactory(
            authFactory,
            clientFactory,
            linkFactory,
            this.textRenderer,
            this.chunkSource,
            this.seekController,
            this.settings.baseSource,
            this.cacheStore,
            this.config.hostInfo,
            this.settings.deviceState
        );
        this.videoProcessor = SourceCaching.memoize(processorFactory);
        // The event queue factory takes the memoized video processor, so the processor must be
        // created first.
        EventQueueFactory eventQueueFactory = new EventQueueFactory(appContext, this.videoProcessor, 2);
        // This ListBuilder overload takes the cache store rather than a provider list.
        this.frameProcessor = SourceCaching.memoize(new ListBuilder(this.cacheStore, 3));
        JobFactory jobFactory = new JobFactory(1, appContext);
        ClientFactory2 clientFactory2 = new ClientFactory2(2, appContext);
        // The sync controller wraps a ClockSource over the shared timer source. The sync source
        // then combines it with the frame processor and the job and client factories.
        ClockSource clockSource = new ClockSource(timerSource);
        this.syncController = SourceCaching.memoize(new ListFactory(3, clockSource));
        SyncSource syncSource = new SyncSource(
            this.config.bufferSource,
            this.settings.deviceState,
            this.frameProcessor,
            timerSource,
            jobFactory,
            clientFactory2,
            this.config.clockSource,
            this.syncController
        );
        // Created before the factories that need the engine, because the engine is the player
        // graph built from those same factories.
        this.engineRef = new EngineRef();
        AnalyticsFactory analyticsFactory = new AnalyticsFactory(sourceCache, this.engineRef, timerSource, 1);
        this.analyticsCollector = SourceCaching.memoize(analyticsFactory);
        FrameFactory frameFactory = new FrameFactory(sourceCache, this.engineRef, timerSource, 0);
        this.framePipeline = SourceCaching.memoize(frameFactory);
        LoaderFactory loaderFactory = new LoaderFactory(sourceCache, this.engineRef, timerSource, 3);
        this.clockHandler = SourceCaching.memoize(loaderFactory);
        HolderFactory sourceHolderFactory = new HolderFactory(this.engineRef, timerSource, 1);
        this.sourceHolder = SourceCaching.memoize(sourceHolderFactory);
        OutputFactory outputFactory = new OutputFactory(
            this.config.context,
            timerSource,
            syncSource,
            this.engineRef,
            1
        );
        this.outputController = SourceCaching.memoize(outputFactory);
        BridgeFactory bridgeFactory = new BridgeFactory(this.config.context, this.settings.deviceState);
        // Receives nearly every piece built above, so it has to be created last.
        PlayerGraphFactory playerGraphFactory = new PlayerGraphFactory(
            eventBuffer,
            this.config.clockSource,
            timerSource,
            eventQueueFactory,
            syncSource,
            this.frameProcessor,
            this.settings.listenerRegistry,
            this.analyticsCollector,
            this.framePipeline,
            this.clockHandler,
            this.sourceHolder,
            this.outputController,
            bridgeFactory,
            this.config.settingsSource,
            this.config.hostInfo,
            this.config.context,
            this.syncController,
            this.videoSink,
            this.config.trackerSource
        );
        // The player graph is the one memoized source not kept in a field; it is reached through
        // the engine reference.
        InstanceSource playerGraph = SourceCaching.memoize(playerGraphFactory);
        // The engine reference closes the dependency cycle and may be set only once.
        if (this.engineRef.value != null) {
            throw new IllegalStateException();
        }
        else {
            this.engineRef.value = playerGraph;
            return;
        }
    }

    /**
     * Calls get() on ten sources in a fixed order and casts each to its handler type. A source
     * that yields another type throws ClassCastException. The settings handler comes from
     * PlayerSettings; the other nine come from fields set in the constructor.
     */
    public final HandlerBundle createBundle() {
        ChunkHandler chunkHandler = (ChunkHandler) chunkSource.get();
        SeekHandler seekHandler = (SeekHandler) seekController.get();
        TextHandler textHandler = (TextHandler) textRenderer.get();
        SourceListHandler sourceListHandler = (SourceListHandler) mediaSourceList.get();
        PlaybackHandler playbackHandler = (PlaybackHandler) playbackController.get();
        SettingsHandler settingsHandler = (SettingsHandler) this.settings.settingsHandlerSource.get();
        PeriodHandler periodHandler = (PeriodHandler) mediaPeriod.get();
        CaptionHandler captionHandler = (CaptionHandler) captionDecoder.get();
        RouterHandler routerHandler = (RouterHandler) eventRouter.get();
        PlaylistHandler playlistHandler = (PlaylistHandler) playlistSource.get();
        return new HandlerBundle(chunkHandler, seekHandler, textHandler, sourceListHandler, playbackHandler, settingsHandler, periodHandler, captionHandler, routerHandler, playlistHandler);
    }

    /**
     * Reads the same ten sources in the same order as createBundle but packs them into a
     * HandlerSnapshot. The two methods list the same handlers, so a handler added to one has no
     * counterpart in the other unless both are edited.
     */
    public final HandlerSnapshot createSnapshot() {
        ChunkHandler chunkHandler = (ChunkHandler) chunkSource.get();
        SeekHandler seekHandler = (SeekHandler) seekController.get();
        TextHandler textHandler = (TextHandler) textRenderer.get();
        SourceListHandler sourceListHandler = (SourceListHandler) mediaSourceList.get();
        PlaybackHandler playbackHandler = (PlaybackHandler) playbackController.get();
        SettingsHandler settingsHandler = (SettingsHandler) this.settings.settingsHandlerSource.get();
        PeriodHandler periodHandler = (PeriodHandler) mediaPeriod.get();
        CaptionHandler captionHandler = (CaptionHandler) captionDecoder.get();
        RouterHandler routerHandler = (RouterHandler) eventRouter.get();
        PlaylistHandler playlistHandler = (PlaylistHandler) playlistSource.get();
        return new HandlerSnapshot(chunkHandler, seekHandler, textHandler, sourceListHandler, playbackHandler, settingsHandler, periodHandler, captionHandler, routerHandler, playlistHandler);
    }

    /**
     * Casts what the engine reference's get() returns for the player graph to EngineInstance.
     */
    public final EngineInstance getEngine() {
        return (EngineInstance) this.engineRef.get();
    }

    /**
     * Casts the value of the memoized renderer list, built from the media source and two settings
     * collections.
     */
    public final RendererSet getRenderers() {
        return (RendererSet) this.renderers.get();
    }
}
