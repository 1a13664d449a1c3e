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

/**
 * Wires the player's object graph once, in the constructor. Each field is an InstanceSource built
 * from config, settings and fields assigned before it, so statement order follows dependencies;
 * the compiler rejects reading a final field before its assignment.
 */
public final class EngineGraph extends BaseEngine {
    public final PlayerConfig config;
    public final PlayerSettings settings;
    public final InstanceSource adaptiveSelector;
    public final InstanceSource analyticsCollector;
    public final InstanceSource clockHandler;
    public final InstanceSource audioSink;
    public final BandwidthTracker bandwidthMeter;
    public final InstanceSource bufferPolicy;
    public final CacheStore cacheStore;
    public final InstanceSource captionDecoder;
    public final InstanceSource chunkSource;
    public final InstanceSource clockProvider;
    public final InstanceSource framePipeline;
    public final InstanceSource dataSourceFactory;
    public final InstanceSource drmSession;
    public final InstanceSource errorHandler;
    public final InstanceSource eventDispatcher;
    public final InstanceSource sourceHolder;
    public final InstanceSource eventRouter;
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
        // This one FactoryHolder is shared by mediaSource, drmSession and the cache factory behind
        // mediaPeriod.
        FactoryHolder factoryHolder = new FactoryHolder();
        // Built from the constructor parameter; this same CacheStore is handed to most factories
        // below.
        this.cacheStore = new CacheStore(dataSourceFactory);
        InstanceSource baseSource = settings.baseSource;
        ProviderFactory2 factoryConfig = config.factoryConfig;
        // The field dataSourceFactory is assigned here, but the unqualified name dataSourceFactory
        // still means the constructor parameter, which shadows it.
        this.dataSourceFactory = SourceCaching.memoize(new LoaderFactory(baseSource, this.cacheStore, factoryConfig, 2));
        this.mediaSource = SourceCaching.memoize(new PeriodFactory(factoryHolder, this.dataSourceFactory, 1));
        int defaultSize = ProviderList.DEFAULT_SIZE;
        // Each ProviderList pairs single entries with whole collections. List capacities equal the
        // number of adds that follow, here one entry and two collections, so no list has to grow.
        List rendererEntries = new ArrayList<>(1);
        List rendererCollections = new ArrayList<>(2);
        rendererCollections.add(settings.rendererCollection);
        rendererCollections.add(settings.extraRendererCollection);
        rendererEntries.add(this.mediaSource);
        ProviderList providerList = new ProviderList(rendererEntries, rendererCollections);
        this.renderers = SourceCaching.memoize(new ListFactory(1, providerList));
        this.clockProvider = SourceCaching.memoize(ClockDefaults.CLOCK);
        // Reads clockProvider, so that field must be assigned first.
        this.loadControl = ClockBuilder.create(this.clockProvider, config.clockSource, 0);
        // Plain dataSourceFactory here is the constructor parameter, not the memoized field;
        // OkHttpSource and SourceCache below take the parameter too.
        this.bandwidthMeter = new BandwidthTracker(dataSourceFactory);
        OkHttpSource okHttpSource = new OkHttpSource(dataSourceFactory);
        InstanceSource e = config.executorSource;
        InstanceSource e2 = config.scheduledExecutorSource;
        InstanceSource e3 = settings.environmentSource;
        RendererFactory rendererFactory = new RendererFactory(e, e2, this.cacheStore, okHttpSource, e3);
        this.renderer = SourceCaching.memoize(rendererFactory);
        EventDispatchFactory eventDispatchFactory = new EventDispatchFactory(2, eventHandler);
        EventFactory eventFactory = new EventFactory(2, eventHandler);
        // This single shared factory goes to most of the service, selector, handler and builder
        // factories below.
        SharedFactory sharedFactory = FactoryHolder.defaultFactory;
        // playerHolder must exist before the five factories below that pair it with sharedFactory.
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
        this.playerHolder = SourceCaching.memoize(playerHolderBuilder);
        ServiceFactory serviceFactory = new ServiceFactory(this.playerHolder, sharedFactory, 1);
        // Three entries in add order: the settings entry, loadControl, then serviceFactory; plus
        // two collections from settings.
        List sourceListEntries = new ArrayList<>(3);
        List sourceListCollections = new ArrayList<>(2);
        sourceListEntries.add(settings.sourceListEntry);
        sourceListCollections.add(settings.sourceListCollection);
        sourceListCollections.add(settings.extraSourceListCollection);
        sourceListEntries.add(this.loadControl);
        sourceListEntries.add(serviceFactory);
        ProviderList providerList2 = new ProviderList(sourceListEntries, sourceListCollections);
        ListBuilder listBuilder = new ListBuilder(providerList2, 2);
        this.mediaSourceList = SourceCaching.memoize(listBuilder);
        InstanceSource e4 = config.context;
        InstanceSource jd3 = config.flagsSource;
        InstanceSource e5 = config.uiExecutorSource;
        InstanceSource e6 = config.executorSource;
        // trackGroups and streamLoader both feed sampleQueue, manifestParser, errorHandler and
        // metadataSource, so they are built before all four.
        TrackGroupFactory trackGroupFactory = new TrackGroupFactory(e4, jd3, e5, this.bandwidthMeter, this.cacheStore, e6);
        this.trackGroups = SourceCaching.memoize(trackGroupFactory);
        ContextHolder e7 = config.context;
        InstanceSource jd4 = config.flagsSource;
        InstanceSource e8 = config.executorSource;
        InstanceSource e9 = config.loggerSource;
        InstanceSource e10 = settings.sessionSource;
        StreamLoaderFactory streamLoaderFactory = new StreamLoaderFactory(
            e7,
            jd4,
            this.bandwidthMeter,
            this.cacheStore,
            e8,
            e9,
            e10,
            0
        );
        this.streamLoader = SourceCaching.memoize(streamLoaderFactory);
        SampleQueueFactory sampleQueueFactory = new SampleQueueFactory(this.trackGroups, this.streamLoader, 1);
        this.sampleQueue = SourceCaching.memoize(sampleQueueFactory);
        PeriodSelectorFactory periodSelectorFactory = new PeriodSelectorFactory(this.clockProvider, config.clockSource, 0);
        this.periodSelector = SourceCaching.memoize(periodSelectorFactory);
        PlayerServiceFactory playerServiceFactory = new PlayerServiceFactory(this.playerHolder, sharedFactory, 1);
        // Five entries, two from settings followed by sampleQueue, periodSelector and
        // playerServiceFactory; plus two collections.
        List chunkEntries = new ArrayList<>(5);
        List chunkCollections = new ArrayList<>(2);
        chunkEntries.add(settings.chunkEntry);
        chunkEntries.add(settings.extraChunkEntry);
        chunkCollections.add(settings.chunkCollection);
        chunkCollections.add(settings.extraChunkCollection);
        chunkEntries.add(this.sampleQueue);
        chunkEntries.add(this.periodSelector);
        chunkEntries.add(playerServiceFactory);
        ProviderList providerList3 = new ProviderList(chunkEntries, chunkCollections);
        ChunkSourceFactory chunkSourceFactory = new ChunkSourceFactory(0, providerList3);
        this.chunkSource = SourceCaching.memoize(chunkSourceFactory);
        ManifestBuilder manifestBuilder = new ManifestBuilder(this.trackGroups, sharedFactory, this.streamLoader, 2);
        this.manifestParser = SourceCaching.memoize(manifestBuilder);
        // Despite the variable name, this fills subtitleSource; the same factory type builds
        // eventDispatcher below from different inputs.
        TimelineFactory timelineFactory = new TimelineFactory(this.clockProvider, config.clockSource, 1);
        this.subtitleSource = SourceCaching.memoize(timelineFactory);
        SinkFactory sinkFactory = new SinkFactory(this.clockProvider, config.clockSource, 0);
        this.audioSink = SourceCaching.memoize(sinkFactory);
        // videoSink feeds the video selector here and is also passed straight to the player graph
        // factory.
        this.videoSink = SourceCaching.memoize(DecoderDefaults.DECODER);
        SelectorFactory videoSelectorFactory = new SelectorFactory(this.videoSink, sharedFactory, 1);
        // Two entries, audioSink before the video selector, plus one collection from settings.
        List selectorEntries = new ArrayList<>(2);
        List selectorCollections = new ArrayList<>(1);
        selectorCollections.add(settings.selectorCollection);
        selectorEntries.add(this.audioSink);
        selectorEntries.add(videoSelectorFactory);
        ProviderList providerList4 = new ProviderList(selectorEntries, selectorCollections);
        SelectorFactory selectorFactory = new SelectorFactory(providerList4, this.cacheStore, 0);
        this.trackSelector = SourceCaching.memoize(selectorFactory);
        ServiceFactory serviceFactory3 = new ServiceFactory(this.trackSelector, sharedFactory, 0);
        SessionFactory sessionFactory = new SessionFactory(this.playerHolder, sharedFactory, 0);
        // Six entries: two from settings, then manifestParser, subtitleSource, the trackSelector
        // service and the playerHolder session factory; plus two collections.
        List textEntries = new ArrayList<>(6);
        List textCollections = new ArrayList<>(2);
        textEntries.add(settings.textEntry);
        textEntries.add(settings.extraTextEntry);
        textCollections.add(settings.textCollection);
        textCollections.add(settings.extraTextCollection);
        textEntries.add(this.manifestParser);
        textEntries.add(this.subtitleSource);
        textEntries.add(serviceFactory3);
        textEntries.add(sessionFactory);
        ProviderList providerList5 = new ProviderList(textEntries, textCollections);
        TextFactory textFactory = new TextFactory(providerList5, 3);
        this.textRenderer = SourceCaching.memoize(textFactory);
        // Named dispatchFactory, but it is a TimelineFactory over cacheStore and the scheduled
        // executor; its result becomes eventDispatcher.
        TimelineFactory dispatchFactory = new TimelineFactory(this.cacheStore, config.scheduledExecutorSource, 2);
        this.eventDispatcher = SourceCaching.memoize(dispatchFactory);
        PostFactory postFactory = new PostFactory(this.eventDispatcher, sharedFactory, 1);
        List adaptiveEntries = new ArrayList<>(1);
        List adaptiveCollections = new ArrayList<>(1);
        adaptiveCollections.add(settings.adaptiveCollection);
        adaptiveEntries.add(postFactory);
        ProviderList providerList6 = new ProviderList(adaptiveEntries, adaptiveCollections);
        TextFactory textFactory2 = new TextFactory(providerList6, 4);
        this.adaptiveSelector = SourceCaching.memoize(textFactory2);
        ServiceFactory serviceBuilder = new ServiceFactory(this.clockProvider, config.clockSource, 2);
        this.bufferPolicy = SourceCaching.memoize(serviceBuilder);
        List seekEntries = new ArrayList<>(1);
        List seekCollections = new ArrayList<>(1);
        seekCollections.add(settings.seekCollection);
        seekEntries.add(this.bufferPolicy);
        ProviderList providerList7 = new ProviderList(seekEntries, seekCollections);
        ContextFactory contextFactory = new ContextFactory(2, providerList7);
        this.seekController = SourceCaching.memoize(contextFactory);
        // Two-argument SessionFactory taking the same factoryHolder and dataSourceFactory pair as
        // mediaSource, unlike the playerHolder-based one above.
        SessionFactory sessionFactory2 = new SessionFactory(factoryHolder, this.dataSourceFactory);
        this.drmSession = SourceCaching.memoize(sessionFactory2);
        HolderFactory holderFactory = new HolderFactory(this.playerHolder, sharedFactory, 0);
        // Six entries, four from settings followed by drmSession and holderFactory; plus three
        // collections from settings.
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
        ProviderList providerList8 = new ProviderList(playbackEntries, playbackCollections);
        ControllerFactory controllerFactory = new ControllerFactory(providerList8, 1);
        this.playbackController = SourceCaching.memoize(controllerFactory);
        // Derived from mediaSourceList, which must already be assigned; it then feeds the cache
        // factory behind mediaPeriod.
        this.timelineSource = ProviderFactory2Helper.wrap(this.mediaSourceList, 0);
        CacheFactory cacheFactory = new CacheFactory(factoryHolder, this.timelineSource, 1);
        NodeFactory nodeFactory = new NodeFactory(this.clockProvider, config.clockSource, 0);
        this.streamReader = SourceCaching.memoize(nodeFactory);
        List periodEntries = new ArrayList<>(2);
        List periodCollections = new ArrayList<>(1);
        periodCollections.add(settings.periodCollection);
        periodEntries.add(cacheFactory);
        periodEntries.add(this.streamReader);
        ProviderList providerList9 = new ProviderList(periodEntries, periodCollections);
        MediaPeriodFactory mediaPeriodFactory = new MediaPeriodFactory(providerList9, 1);
        this.mediaPeriod = SourceCaching.memoize(mediaPeriodFactory);
        // One TimerSource instance is shared by the caption router, syncController, syncSource,
        // the engine-bound factories and the player graph factory.
        TimerSource timerSource = new TimerSource(eventHandler);
        WrappedSource wrappedSource = new WrappedSource(timerSource);
        TrackRouter trackRouter = new TrackRouter(wrappedSource, config.clockSource);
        List captionEntries = new ArrayList<>(1);
        List captionCollections = new ArrayList<>(1);
        captionCollections.add(settings.captionCollection);
        captionEntries.add(trackRouter);
        ProviderList providerList10 = new ProviderList(captionEntries, captionCollections);
        CaptionFactory captionFactory = new CaptionFactory(providerList10);
        this.captionDecoder = SourceCaching.memoize(captionFactory);
        ErrorFactory errorFactory = new ErrorFactory(
            this.trackGroups,
            sharedFactory,
            this.streamLoader,
            0
        );
        this.errorHandler = SourceCaching.memoize(errorFactory);
        List errorEntries = new ArrayList<>(1);
        // This list takes no collections. Collections.emptyList is immutable, so adding to it
        // throws UnsupportedOperationException.
        List emptyList = Collections.emptyList();
        errorEntries.add(this.errorHandler);
        ProviderList providerList11 = new ProviderList(errorEntries, emptyList);
        RouterFactory routerFactory = new RouterFactory(providerList11, 1);
        this.eventRouter = SourceCaching.memoize(routerFactory);
        InstanceSource e12 = config.clockSource;
        HolderFactory2 holderFactory2 = new HolderFactory2(this.clockProvider, e12, 1);
        this.surfaceHolder = SourceCaching.memoize(holderFactory2);
        PlayerTaskFactory playerTaskFactory = new PlayerTaskFactory(this.playerHolder, sharedFactory, 1);
        List surfaceEntries = new ArrayList<>(2);
        List surfaceCollections = new ArrayList<>(1);
        surfaceCollections.add(this.settings.surfaceCollection);
        surfaceEntries.add(this.surfaceHolder);
        surfaceEntries.add(playerTaskFactory);
        ProviderList providerList12 = new ProviderList(surfaceEntries, surfaceCollections);
        // captionHolder is kept in no field; it reaches the graph only through playlistFactory.
        CaptionHolder captionHolder = new CaptionHolder(providerList12);
        MetadataFactory metadataFactory = new MetadataFactory(
            this.trackGroups,
            sharedFactory,
            this.streamLoader,
            0
        );
        this.metadataSource = SourceCaching.memoize(metadataFactory);
        List metadataEntries = new ArrayList<>(1);
        List emptyList2 = Collections.emptyList();
        metadataEntries.add(this.metadataSource);
        ProviderList providerList13 = new ProviderList(metadataEntries, emptyList2);
        InstanceSource e13 = this.config.configSource;
        PlaylistFactory playlistFactory = new PlaylistFactory(
            captionHolder,
            providerList13,
            sharedFactory,
            e13,
            1
        );
        this.playlistSource = SourceCaching.memoize(playlistFactory);
        // Built from the constructor parameter; shared by listenerFactory and the analytics, frame
        // and loader factories below.
        SourceCache sourceCache = new SourceCache(dataSourceFactory);
        PlayerSettings playerSettings2 = this.settings;
        InstanceSource e14 = playerSettings2.adapterSource;
        InstanceSource e15 = playerSettings2.formatSource;
        ListenerFactory listenerFactory = new ListenerFactory(
            this.cacheStore,
            sourceCache,
            e14,
            okHttpSource,
            e15
        );
        List policyEntries = new ArrayList<>(1);
        List policyCollections = new ArrayList<>(1);
        policyCollections.add(this.settings.policyCollection);
        policyEntries.add(this.settings.policyEntry);
        ProviderList providerList14 = new ProviderList(policyEntries, policyCollections);
        PolicyHolder policyHolder = new PolicyHolder(providerList14);
        CacheStore cacheStore2 = this.cacheStore;
        PlayerSettings playerSettings3 = this.settings;
        PolicySource policySource = playerSettings3.policySource;
        // eventBuffer is kept in no field; it reaches the graph only through playerGraphFactory.
        EventBuffer eventBuffer = new EventBuffer(
            this.bandwidthMeter,
            cacheStore2,
            this.renderers,
            this.playbackController,
            policySource,
            listenerFactory,
            this.clockProvider,
            policyHolder
        );
        // Each of these three takes only appContext; they feed the video processor.
        AuthFactory authFactory = new AuthFactory(appContext);
        ClientFactory clientFactory = new ClientFactory(appContext);
        LinkFactory linkFactory = new LinkFactory(appContext);
        InstanceSource e16 = playerSettings3.baseSource;
        HostInfo e17 = this.config.hostInfo;
        DeviceState e18 = playerSettings3.deviceState;
        // videoProcessor depends on textRenderer, chunkSource and seekController, so it is built
        // after all three.
        ProcessorFactory processorFactory = new ProcessorFactory(
            authFactory,
            clientFactory,
            linkFactory,
            this.textRenderer,
            this.chunkSource,
            this.seekController,
            e16,
            cacheStore2,
            e17,
            e18
        );
        this.videoProcessor = SourceCaching.memoize(processorFactory);
        EventQueueFactory eventQueueFactory = new EventQueueFactory(appContext, this.videoProcessor, 2);
        this.frameProcessor = SourceCaching.memoize(new ListBuilder(this.cacheStore, 3));
        JobFactory jobFactory = new JobFactory(1, appContext);
        ClientFactory2 clientFactory2 = new ClientFactory2(2, appContext);
        ClockSource clockSource = new ClockSource(timerSource);
        // syncController is passed both to syncSource and to playerGraphFactory.
        this.syncController = SourceCaching.memoize(new ListFactory(3, clockSource));
        PlayerConfig playerConfig = this.config;
        BufferSource bufferSource = playerConfig.bufferSource;
        DeviceState e19 = this.settings.deviceState;
        InstanceSource e20 = playerConfig.clockSource;
        SyncSource syncSource = new SyncSource(
            bufferSource,
            e19,
            this.frameProcessor,
            timerSource,
            jobFactory,
            clientFactory2,
            e20,
            this.syncController
        );
        // engineRef goes to the analytics, frame, loader, holder and output factories before it
        // holds a value. The player graph built from those sources is stored in it last, which
        // closes the cycle, so none of them may read it before the constructor returns.
        this.engineRef = new EngineRef();
        AnalyticsFactory analyticsFactory = new AnalyticsFactory(sourceCache, this.engineRef, timerSource, 1);
        this.analyticsCollector = SourceCaching.memoize(analyticsFactory);
        FrameFactory frameFactory = new FrameFactory(sourceCache, this.engineRef, timerSource, 0);
        this.framePipeline = SourceCaching.memoize(frameFactory);
        LoaderFactory loaderFactory = new LoaderFactory(sourceCache, this.engineRef, timerSource, 3);
        this.clockHandler = SourceCaching.memoize(loaderFactory);
        HolderFactory holderFactory3 = new HolderFactory(this.engineRef, timerSource, 1);
        this.sourceHolder = SourceCaching.memoize(holderFactory3);
        OutputFactory outputFactory = new OutputFactory(
            this.config.context,
            timerSource,
            syncSource,
            this.engineRef,
            1
        );
        this.outputController = SourceCaching.memoize(outputFactory);
        BridgeFactory bridgeFactory = new BridgeFactory(this.config.context, this.settings.deviceState);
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
        // This memoized player graph is the value engineRef will hold; no field keeps it
        // otherwise.
        InstanceSource e21 = SourceCaching.memoize(playerGraphFactory);
        // The engine reference closes the dependency cycle and may be set only once.
        if (this.engineRef.value != null) {
            throw new IllegalStateException();
        }
        else {
            this.engineRef.value = e21;
            return;
        }
    }

    /**
     * Resolves ten handlers and casts each; a source yielding another type throws
     * ClassCastException. Keep the argument order in step with createSnapshot.
     */
    public final HandlerBundle createBundle() {
        HandlerBundle out_reference;
        ChunkHandler chunkHandler = (ChunkHandler) chunkSource.get();
        SeekHandler seekHandler = (SeekHandler) seekController.get();
        TextHandler textHandler = (TextHandler) textRenderer.get();
        SourceListHandler sourceListHandler = (SourceListHandler) mediaSourceList.get();
        PlaybackHandler playbackHandler = (PlaybackHandler) playbackController.get();
        // Comes from settings, not from a source built in this graph.
        SettingsHandler settingsHandler = (SettingsHandler) this.settings.settingsHandlerSource.get();
        PeriodHandler periodHandler = (PeriodHandler) mediaPeriod.get();
        CaptionHandler captionHandler = (CaptionHandler) captionDecoder.get();
        RouterHandler routerHandler = (RouterHandler) eventRouter.get();
        PlaylistHandler playlistHandler = (PlaylistHandler) playlistSource.get();
        out_reference = new HandlerBundle(chunkHandler, seekHandler, textHandler, sourceListHandler, playbackHandler, settingsHandler, periodHandler, captionHandler, routerHandler, playlistHandler);
        return out_reference;
    }

    /**
     * Same ten sources in the same order as createBundle, packed into a HandlerSnapshot instead.
     */
    public final HandlerSnapshot createSnapshot() {
        HandlerSnapshot out_reference;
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
        out_reference = new HandlerSnapshot(chunkHandler, seekHandler, textHandler, sourceListHandler, playbackHandler, settingsHandler, periodHandler, captionHandler, routerHandler, playlistHandler);
        return out_reference;
    }

    /**
     * Reads through engineRef, which the constructor fills last with the player graph source.
     */
    public final EngineInstance getEngine() {
        EngineRef engine = this.engineRef;
        return (EngineInstance) engine.get();
    }

    /**
     * Resolves the renderers source built from mediaSource and the two renderer collections in
     * settings.
     */
    public final RendererSet getRenderers() {
        InstanceSource provider = this.renderers;
        return (RendererSet) provider.get();
    }
}
