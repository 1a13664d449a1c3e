/*
 * Builds the object graph for one ad request. The constructor wires providers from three inputs:
 * the app-level component (coreModule), the request-level component (adsModule), and the request
 * info. Each provider is created only after every provider it takes as input, so the order of the
 * assignments below is a dependency order. Many providers are fed by a SetProvider that combines
 * single contributions with whole collections. signalCache, eventBus, signalBus and requestEvents
 * are created once here and passed into several factories. adLoader, eventEmitter, sink and
 * mainState read the finished graph to return request-level objects.
 */
package app.ads;

import android.content.Context;

import adapters.ProviderAdapters;
import base.LazyProviders;
import checks.Checks;
import concurrent.FutureUtils;
import events.AdEventBus;
import mapping.Mappers;
import modules.ModuleFactory;
import modules.SessionFactory;
import request.RequestInfo;
import tasks.TaskRunners;
import time.AdClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Overrides adLoader, eventEmitter and sink from BaseAdComponent and adds mainState, which only
 * this class offers.
 */
public final class AdComponent extends BaseAdComponent {
   /**
    * Both parent components are read in the constructor and again on every adLoader call, so they
    * must remain assigned for the life of this object.
    */
   public final AppComponent coreModule;
   public final RequestComponent adsModule;
   /**
    * Created here rather than passed in, so each AdComponent has its own cache; it is handed to
    * the sessionStore, networkProvider and fetchListener factories.
    */
   public final SignalCache signalCache;
   public final RequestInfo requestInfo;
   public final ResourceLoader resourceLoader;
   public final AdClock clock;
   public final AdEventBus eventBus;
   public final SignalBus signalBus;
   public final RequestEventsFactory requestEvents;
   /**
    * Every InstanceProvider field is assigned exactly once in the constructor. A field used as a
    * factory argument before its own assignment would still be null at that point, so keep each
    * assignment below the ones it reads.
    */
   public final InstanceProvider sessionProvider;
   public final InstanceProvider sessionStore;
   public final InstanceProvider timeProvider;
   public final InstanceProvider tokenProvider;
   public final InstanceProvider tokenStore;
   public final InstanceProvider configStore;
   public final InstanceProvider adSignalsProvider;
   public final InstanceProvider bidProvider;
   public final InstanceProvider bidStore;
   public final InstanceProvider bidderProvider;
   public final InstanceProvider appInfoProvider;
   public final InstanceProvider deviceInfoProvider;
   public final InstanceProvider identityProvider;
   public final InstanceProvider bannerProvider;
   public final InstanceProvider pongProvider;
   public final InstanceProvider reportProvider;
   public final InstanceProvider logProvider;
   public final InstanceProvider eventProvider;
   public final InstanceProvider uploadProvider;
   public final InstanceProvider uploadEventsProvider;
   public final InstanceProvider requestProvider;
   public final InstanceProvider responseProvider;
   public final InstanceProvider serializerProvider;
   public final InstanceProvider encoderProvider;
   public final InstanceProvider connectionProvider;
   public final InstanceProvider adEventsProvider;
   public final InstanceProvider mediaProvider;
   public final InstanceProvider mediaStore;
   public final InstanceProvider mediaEvents;
   public final InstanceProvider cacheProvider;
   public final InstanceProvider cacheStore;
   public final InstanceProvider fileProvider;
   public final InstanceProvider fileStore;
   public final InstanceProvider networkProvider;
   public final InstanceProvider adapterProvider;
   public final InstanceProvider fetchProvider;
   public final InstanceProvider fetchStore;
   public final InstanceProvider scheduleProvider;
   public final InstanceProvider timerProvider;
   public final InstanceProvider trackingProvider;
   public final InstanceProvider trackingStore;
   public final InstanceProvider pingStore;
   public final InstanceProvider viewProvider;
   public final InstanceProvider hostProvider;
   public final InstanceProvider hostStore;
   public final InstanceProvider flagProvider;
   public final InstanceProvider frameProvider;
   public final InstanceProvider frameStore;
   public final InstanceProvider frameCache;
   public final InstanceProvider frameEvents;
   public final InstanceProvider mainProvider;
   public final InstanceProvider backupProvider;
   public final InstanceProvider sinkProvider;
   public final InstanceProvider sinkStore;

   /**
    * Each statement may read only fields assigned above it. Moving a provider above one of its
    * inputs would pass null into that factory.
    */
   public AdComponent(AppComponent coreModule, RequestComponent adsModule, RequestInfo requestInfo, ResourceLoader resourceLoader, AdClock clock) {
      this.coreModule = coreModule;
      this.adsModule = adsModule;
      this.signalCache = new SignalCache();
      this.requestInfo = requestInfo;
      this.resourceLoader = resourceLoader;
      this.clock = clock;
      // The event bus reaches only the frameCache factory, and the signal bus reaches only the
      // frameStore factory.
      this.eventBus = new AdEventBus();
      this.signalBus = new SignalBus();
      // Derived from requestInfo and shared by most request-scoped factories, including the
      // session, token, identity, banner, upload, encoder and frame factories.
      this.requestEvents = new RequestEventsFactory(requestInfo);
      // Built first because sessionStore and networkProvider both take it as input.
      sessionProvider = Providers.scoped(new SessionFactory(adsModule.contextProvider, requestEvents, coreModule.baseFactory, 2));
      sessionStore = Providers.scoped(new StoreFactory(signalCache, sessionProvider, 1));
      timeProvider = Providers.scoped(new ModuleFactory(coreModule.timeSource, 1));
      // The token chain runs in this order: tokenProvider feeds tokenStore, tokenStore feeds
      // configStore and adSignalsProvider, and all of these feed bidProvider.
      tokenProvider = Providers.scoped(new TokenFactory(requestEvents, 0));
      tokenStore = Providers.scoped(new TokenStoreFactory(requestEvents, coreModule.workerFactory, tokenProvider, TokenMappers.tokenMapper, 0));
      configStore = Providers.scoped(new ConfigFactory(coreModule.contextFactory, tokenStore, 0));
      adSignalsProvider = Providers.scoped(new AdSignalsFactory(tokenStore, timeProvider, Mappers.adSignalsMapper, 0));
      bidProvider = Providers.scoped(new BidFactory(timeProvider, configStore, coreModule.clockProvider, adSignalsProvider, coreModule.loggerProvider, 0));
      // A single default event source, shared by every listener, log, tracking and host factory
      // below that takes an events argument.
      EventSource events = SignalCache.defaultEvents;
      bidStore = Providers.scoped(new BidStoreFactory(bidProvider, tokenProvider, 0));
      int sizeHint = SetProvider.sizeHint;
      // Set providers take single contributions first, then whole collections.
      List bidderSingles = new ArrayList<>(1);
      // The list capacities match the adds that follow: one single (sessionStore) and three
      // collections (two listener sets from adsModule plus bidStore).
      List bidderCollections = new ArrayList<>(3);
      bidderCollections.add(adsModule.bidderListeners);
      bidderCollections.add(adsModule.bidderExtraListeners);
      bidderSingles.add(sessionStore);
      bidderCollections.add(bidStore);
      // The bidder set is read directly by adLoader and also wrapped by backupProvider further
      // down.
      bidderProvider = Providers.scoped(new BidderFactory(1, new SetProvider(bidderSingles, bidderCollections)));
      // appInfoProvider is shared by deviceInfo, event, upload, mediaStore, fileProvider,
      // fetchStore and pingStore, and adLoader reads it as well.
      appInfoProvider = Providers.scoped(FutureUtils.defaultFactory);
      // Wrapped through ProviderAdapters rather than Providers.scoped; it is later added as a
      // single to the ad-event set.
      deviceInfoProvider = ProviderAdapters.adapt(appInfoProvider, coreModule.clockProvider, 0);
      // The request extras, request options and resource factories are passed around unwrapped,
      // and several of them go into more than one consumer.
      RequestExtrasFactory requestExtras = new RequestExtrasFactory(requestInfo);
      RequestOptionsFactory requestOptions = new RequestOptionsFactory(requestInfo);
      identityProvider = Providers.scoped(new IdentityFactory(coreModule.storageProvider, coreModule.preferencesProvider, requestEvents, requestOptions, adsModule.settingsProvider));
      ResourceReaderFactory resourceReader = new ResourceReaderFactory(1, resourceLoader);
      ResourceStreamFactory resourceStream = new ResourceStreamFactory(resourceLoader);
      // This factory takes the most inputs, so identityProvider, resourceReader and resourceStream
      // must already exist. The banner, media, network and ping listener factories and
      // bannerEvents all reuse this provider.
      bannerProvider = Providers.scoped(new BannerFactory(coreModule.contextFactory, coreModule.clockProvider, coreModule.uiExecutorProvider, requestExtras, requestEvents, adsModule.renderSettings, identityProvider, resourceReader, resourceStream, coreModule.networkProvider, adsModule.renderOptions, coreModule.versionFactory, adsModule.settingsProvider));
      BannerListenerFactory bannerListener = new BannerListenerFactory(bannerProvider, events, 1);
      pongProvider = Providers.scoped(new PongFactory(coreModule.contextFactory, coreModule.cacheProvider, coreModule.sharedStoreProvider, requestExtras, requestEvents, coreModule.storageProvider));
      reportProvider = Providers.scoped(new ReportFactory(coreModule.contextFactory, coreModule.cacheProvider, requestExtras, requestEvents, coreModule.storageProvider, coreModule.schedulerProvider, adsModule.reportSettings, 0));
      // Combines pongProvider and reportProvider, so both must be assigned first; trackingProvider
      // and hostProvider take the same pair.
      logProvider = Providers.scoped(new LogFactory(pongProvider, events, reportProvider, 2));
      eventProvider = Providers.scoped(new EventFactory(appInfoProvider, coreModule.clockProvider, 1));
      uploadProvider = Providers.scoped(new UploadFactory(appInfoProvider, coreModule.clockProvider, 0));
      List uploadSingles = new ArrayList<>(1);
      List uploadCollections = new ArrayList<>(1);
      uploadCollections.add(adsModule.uploadListenerSets);
      uploadSingles.add(uploadProvider);
      // The upload set holds one single (uploadProvider) and one collection from adsModule.
      uploadEventsProvider = Providers.scoped(new UploadEventsFactory(new SetProvider(uploadSingles, uploadCollections), requestEvents, 0));
      BannerListenerFactory uploadListener = new BannerListenerFactory(uploadEventsProvider, events, 0);
      BannerEventFactory bannerEvents = new BannerEventFactory(bannerProvider, events, 0);
      requestProvider = Providers.scoped(new RequestFactory(bidProvider, events, tokenProvider, 0));
      responseProvider = Providers.scoped(new ResponseFactory(coreModule.contextFactory, resourceStream, requestEvents, coreModule.workerFactory, TaskRunners.background));
      ResponseListenerFactory responseListener = new ResponseListenerFactory(resourceLoader, responseProvider, 0);
      // The capacities 7 and 3 match the adds. The singles are eventListeners, eventHandlers,
      // logProvider, eventProvider, uploadListener, bannerEvents and responseListener. The
      // collections are the two adsModule sets and requestProvider.
      List eventSingles = new ArrayList<>(7);
      List eventCollections = new ArrayList<>(3);
      eventSingles.add(adsModule.eventListeners);
      eventSingles.add(adsModule.eventHandlers);
      eventCollections.add(adsModule.eventListenerSets);
      eventCollections.add(adsModule.eventHandlerSets);
      eventSingles.add(logProvider);
      eventSingles.add(eventProvider);
      eventSingles.add(uploadListener);
      eventSingles.add(bannerEvents);
      eventCollections.add(requestProvider);
      eventSingles.add(responseListener);
      // eventEmitter returns this provider's value, and it also feeds encoderProvider.
      serializerProvider = Providers.scoped(new SerializerFactory(new SetProvider(eventSingles, eventCollections), 3));
      // The encoder is the base for encoderListener, trackingListener, pingHandler and
      // frameListener, and adLoader looks up its listeners through resourceLoader.
      encoderProvider = Providers.scoped(new EncoderFactory(serializerProvider, requestEvents, coreModule.uiExecutorProvider, events, 0));
      EncoderListenerFactory encoderListener = new EncoderListenerFactory(resourceLoader, encoderProvider, 2);
      ConnectionSourceFactory connectionSource = new ConnectionSourceFactory(coreModule.contextFactory, adsModule.requestState);
      ConnectionOptionsFactory connectionOptions = new ConnectionOptionsFactory(resourceLoader);
      // Runs on TaskRunners.background; adLoader also registers the resulting connection on the
      // background executor.
      connectionProvider = Providers.scoped(new ConnectionFactory(connectionSource, coreModule.contextFactory, coreModule.transportProvider, connectionOptions, TaskRunners.background, 0));
      ConnectionListenerFactory connectionListener = new ConnectionListenerFactory(resourceLoader, connectionProvider, 0);
      // The capacities 4 and 3 match the adds. The singles are adEventListeners,
      // deviceInfoProvider, bannerListener and connectionListener. The collections are two
      // adsModule sets and encoderListener.
      List adEventSingles = new ArrayList<>(4);
      List adEventCollections = new ArrayList<>(3);
      adEventSingles.add(adsModule.adEventListeners);
      adEventCollections.add(adsModule.adEventListenerSets);
      adEventCollections.add(adsModule.adEventHandlerSets);
      adEventSingles.add(deviceInfoProvider);
      adEventSingles.add(bannerListener);
      adEventCollections.add(encoderListener);
      adEventSingles.add(connectionListener);
      // Read by mainProvider and, through fetchProvider, by the schedule set.
      adEventsProvider = Providers.scoped(new ModuleFactory(new SetProvider(adEventSingles, adEventCollections), 2));
      mediaProvider = Providers.scoped(new BidStoreFactory(pongProvider, reportProvider, 1));
      mediaStore = Providers.scoped(new MediaStoreFactory(appInfoProvider, coreModule.clockProvider, 0));
      MediaListenerFactory mediaListener = new MediaListenerFactory(bannerProvider, events, 1);
      // The capacities 5 and 2 match the adds: three singles from adsModule and this component's
      // providers, and two adsModule collections.
      List mediaSingles = new ArrayList<>(5);
      List mediaCollections = new ArrayList<>(2);
      mediaSingles.add(adsModule.mediaListeners);
      mediaSingles.add(adsModule.mediaHandlers);
      mediaCollections.add(adsModule.mediaListenerSets);
      mediaCollections.add(adsModule.mediaHandlerSets);
      mediaSingles.add(mediaProvider);
      mediaSingles.add(mediaStore);
      mediaSingles.add(mediaListener);
      mediaEvents = Providers.scoped(new MediaEventsFactory(0, new SetProvider(mediaSingles, mediaCollections)));
      cacheProvider = Providers.scoped(new EventFactory(requestEvents, coreModule.preferencesProvider, 2));
      CacheListenerFactory cacheListener = new CacheListenerFactory(cacheProvider, events, 1);
      List cacheSingles = new ArrayList<>(1);
      List cacheCollections = new ArrayList<>(1);
      cacheCollections.add(adsModule.cacheListenerSets);
      cacheSingles.add(cacheListener);
      // The cache set holds one single (cacheListener) and one adsModule collection.
      cacheStore = Providers.scoped(new SerializerFactory(new SetProvider(cacheSingles, cacheCollections), 4));
      fileProvider = Providers.scoped(new BannerListenerFactory(appInfoProvider, coreModule.clockProvider, 2));
      List fileSingles = new ArrayList<>(1);
      List fileCollections = new ArrayList<>(1);
      fileCollections.add(adsModule.fileListenerSets);
      fileSingles.add(fileProvider);
      // fileStore is the last argument of MainFactory below.
      fileStore = Providers.scoped(new FileStoreFactory(2, new SetProvider(fileSingles, fileCollections)));
      networkProvider = Providers.scoped(new BannerEventFactory(signalCache, sessionProvider));
      NetworkListenerFactory networkListener = new NetworkListenerFactory(bannerProvider, events, 0);
      NetworkHandlerFactory networkHandler = new NetworkHandlerFactory(resourceLoader, responseProvider, 2);
      // A second, unwrapped ConnectionFactory with different inputs from connectionProvider; it is
      // used only as an adapter single.
      ConnectionFactory adapterConnection = new ConnectionFactory(resourceLoader, adsModule.contextProvider, coreModule.workerFactory, requestEvents, adsModule.requestState);
      // The capacities 8 and 3 match the adds. The eight singles are four adsModule entries plus
      // networkProvider, networkListener, networkHandler and adapterConnection. The three
      // collections all come from adsModule.
      List adapterSingles = new ArrayList<>(8);
      List adapterCollections = new ArrayList<>(3);
      adapterSingles.add(adsModule.adapterListeners);
      adapterSingles.add(adsModule.adapterHandlers);
      adapterSingles.add(adsModule.adapterObservers);
      adapterCollections.add(adsModule.adapterListenerSets);
      adapterCollections.add(adsModule.adapterHandlerSets);
      adapterCollections.add(adsModule.adapterObserverSets);
      adapterSingles.add(adsModule.adapterCallbacks);
      adapterSingles.add(networkProvider);
      adapterSingles.add(networkListener);
      adapterSingles.add(networkHandler);
      adapterSingles.add(adapterConnection);
      // adLoader reads this adapter set on each call.
      adapterProvider = Providers.scoped(new AdapterFactory(new SetProvider(adapterSingles, adapterCollections), 1));
      // Wraps adEventsProvider with LazyProviders.lazy instead of Providers.scoped; only
      // fetchListener uses it.
      fetchProvider = LazyProviders.lazy(adEventsProvider, 0);
      FetchListenerFactory fetchListener = new FetchListenerFactory(signalCache, fetchProvider, 1);
      fetchStore = Providers.scoped(new FetchStoreFactory(appInfoProvider, coreModule.clockProvider, 0));
      ScheduleListenerFactory scheduleListener = new ScheduleListenerFactory(resourceLoader, responseProvider, 1);
      // The schedule set holds three singles (fetchListener, fetchStore, scheduleListener) and one
      // adsModule collection.
      List scheduleSingles = new ArrayList<>(3);
      List scheduleCollections = new ArrayList<>(1);
      scheduleCollections.add(adsModule.scheduleListenerSets);
      scheduleSingles.add(fetchListener);
      scheduleSingles.add(fetchStore);
      scheduleSingles.add(scheduleListener);
      // Both mainProvider and sinkStore take the schedule provider.
      scheduleProvider = Providers.scoped(new ScheduleFactory(new SetProvider(scheduleSingles, scheduleCollections), 1));
      // Collections.emptyList is immutable, so the timer set gets only the adsModule collection.
      List timerSingles = Collections.emptyList();
      List timerCollections = new ArrayList<>(1);
      timerCollections.add(adsModule.timerListenerSets);
      timerProvider = Providers.scoped(new TimerFactory(new SetProvider(timerSingles, timerCollections)));
      trackingProvider = Providers.scoped(new TrackingFactory(pongProvider, events, reportProvider, 0));
      // A StoreFactory over the encoder. Unlike the other listener factories, it goes into the
      // collections list.
      StoreFactory trackingListener = new StoreFactory(resourceLoader, encoderProvider, 2);
      List trackingSingles = new ArrayList<>(1);
      List trackingCollections = new ArrayList<>(1);
      trackingSingles.add(trackingProvider);
      trackingCollections.add(trackingListener);
      trackingStore = Providers.scoped(new TrackingStoreFactory(new SetProvider(trackingSingles, trackingCollections), 1));
      pingStore = Providers.scoped(new ConfigFactory(appInfoProvider, coreModule.clockProvider, 1));
      PingListenerFactory pingListener = new PingListenerFactory(bannerProvider, events, 1);
      PingHandlerFactory pingHandler = new PingHandlerFactory(resourceLoader, encoderProvider, 1);
      viewProvider = Providers.scoped(new ViewFactory(coreModule.contextFactory, adsModule.settingsProvider, 7));
      ViewListenerFactory viewListener = new ViewListenerFactory(resourceLoader, viewProvider, 1);
      // The ping set holds three singles (pingStore, pingListener, viewListener) and two
      // collections (the adsModule set and pingHandler).
      List pingSingles = new ArrayList<>(3);
      List pingCollections = new ArrayList<>(2);
      pingCollections.add(adsModule.pingListenerSets);
      pingSingles.add(pingStore);
      pingSingles.add(pingListener);
      pingCollections.add(pingHandler);
      pingSingles.add(viewListener);
      // Left unwrapped and passed only to the hostStore factory.
      PingSetFactory pingSet = new PingSetFactory(new SetProvider(pingSingles, pingCollections));
      hostProvider = Providers.scoped(new HostFactory(pongProvider, events, reportProvider, 0));
      List hostSingles = new ArrayList<>(1);
      // The host set has no collections, so its only member is hostProvider.
      List hostCollections = Collections.emptyList();
      hostSingles.add(hostProvider);
      // adLoader reads hostStore and passes it into each AdLoader.
      hostStore = Providers.scoped(new HostStoreFactory(pingSet, new SetProvider(hostSingles, hostCollections), events, coreModule.uiExecutorProvider, 1));
      flagProvider = Providers.scoped(new LogFactory(bidProvider, events, tokenProvider, 1));
      FrameListenerFactory frameListener = new FrameListenerFactory(resourceLoader, encoderProvider, 1);
      // The frame set has no singles; its three contributions are all collections.
      List frameSingles = Collections.emptyList();
      List frameCollections = new ArrayList<>(3);
      frameCollections.add(adsModule.frameListenerSets);
      frameCollections.add(flagProvider);
      frameCollections.add(frameListener);
      frameProvider = Providers.scoped(new FrameFactory(adsModule.contextProvider, new SetProvider(frameSingles, frameCollections), requestEvents));
      // frameStore must come before frameCache, which takes it as an input; mainProvider takes
      // both.
      frameStore = Providers.scoped(new ResponseFactory(signalBus, adsModule.contextProvider, coreModule.workerFactory, requestEvents, coreModule.signalFactory, 0));
      frameCache = Providers.scoped(new FrameCacheFactory(eventBus, adsModule.contextProvider, frameStore));
      FrameEventListenerFactory frameEventListener = new FrameEventListenerFactory(resourceLoader, coreModule.clockProvider, 2);
      List frameEventSingles = new ArrayList<>(1);
      List frameEventCollections = new ArrayList<>(1);
      frameEventCollections.add(adsModule.frameEventListenerSets);
      frameEventSingles.add(frameEventListener);
      frameEvents = Providers.scoped(new FrameEventsFactory(0, new SetProvider(frameEventSingles, frameEventCollections)));
      // Takes seventeen inputs and is assigned after all of them. mainState returns its value.
      mainProvider = Providers.scoped(new MainFactory(mediaEvents, adEventsProvider, adsModule.trackingSignals, scheduleProvider, adsModule.adapterSignals, coreModule.clockProvider, frameProvider, bidProvider, frameCache, frameStore, coreModule.networkProvider, frameEvents, coreModule.storageProvider, coreModule.preferencesProvider, coreModule.sharedStoreProvider, coreModule.schedulerProvider,
            fileStore));
      // A MediaEventsFactory over the bidder set, separate from mediaEvents above.
      backupProvider = Providers.scoped(new MediaEventsFactory(2, bidderProvider));
      SerializerFactory backupListener = new SerializerFactory(backupProvider, 5);
      ViewHandlerFactory viewHandler = new ViewHandlerFactory(resourceLoader, viewProvider, 1);
      List sinkSingles = new ArrayList<>(1);
      List sinkCollections = new ArrayList<>(1);
      sinkCollections.add(backupListener);
      sinkSingles.add(viewHandler);
      // The sink set holds viewHandler as a single and backupListener as a collection; sinkStore
      // then pairs it with scheduleProvider.
      sinkProvider = Providers.scoped(new SinkFactory(new SetProvider(sinkSingles, sinkCollections), 0));
      sinkStore = Providers.scoped(new SinkStoreFactory(scheduleProvider, sinkProvider, 0));
   }

   @Override
   public final AdLoader adLoader() {
      // Both the request-level ad config and the response come from requestInfo by a cast, and
      // each is checked for null before use.
      AdConfig adConfig = (AdConfig) this.requestInfo.adConfig;
      Checks.checkNotNull(adConfig);
      AdResponse adResponse = (AdResponse) this.requestInfo.adResponse;
      Checks.checkNotNull(adResponse);
      BidderGroup bidders = (BidderGroup) this.bidderProvider.get();
      AdapterGroup adapters = (AdapterGroup) this.adapterProvider.get();
      FormatInfo formatInfo = this.adsModule.requestConfig.formatInfo;
      // The same adResponse field is read again, this time for the RequestSummary.
      AdResponse summaryResponse = (AdResponse) this.requestInfo.adResponse;
      Checks.checkNotNull(summaryResponse);
      String adUnitId = this.requestInfo.adUnitId;
      SignalsReport signalsReport = (SignalsReport) this.adsModule.signalsReportProvider.get();
      RequestParams requestParams = this.requestInfo.requestParams();
      String requestId = (String) this.adsModule.requestIdProvider.get();
      RequestSummary summary = new RequestSummary(summaryResponse, adUnitId, signalsReport, requestParams, requestId);
      AppInfo appInfo = (AppInfo) this.appInfoProvider.get();
      int defaultCapacity = FrozenSet.defaultCapacity;
      // The extra listeners from the request config are joined by the impression listener, which
      // runs on the main executor.
      FrozenSetBuilder bidderListeners = new FrozenSetBuilder(2);
      bidderListeners.addAll(this.adsModule.requestConfig.extraListeners);
      ImpressionListener impressionListener = (ImpressionListener) this.adsModule.impressionListenerProvider.get();
      AdExecutor mainExecutor = AdExecutors.main;
      Checks.checkNotNull(mainExecutor);
      bidderListeners.add(new ListenerEntry(impressionListener, mainExecutor));
      FrozenSet bidderListenerSet = bidderListeners.build();
      BidderListenerSet bidderListenerGroup = new BidderListenerSet(bidderListenerSet);
      AdLoadContext loadContext = new AdLoadContext(adConfig, adResponse, bidders, adapters, formatInfo, summary, appInfo, bidderListenerGroup);
      Context context = (Context) this.adsModule.contextProvider.get();
      ResourceCache cache = this.resourceLoader.cache;
      // The time is read at call time, so each AdLoader gets the clock value from when it was
      // built.
      int now = this.clock.now();
      SharedStore sharedStore = (SharedStore) this.coreModule.sharedStoreProvider.get();
      // The ad config is read again, this time for the SessionConfig, which pairs it with the
      // shared store and the scheduler.
      AdConfig sessionAdConfig = (AdConfig) this.requestInfo.adConfig;
      Checks.checkNotNull(sessionAdConfig);
      TaskScheduler scheduler = (TaskScheduler) this.coreModule.schedulerProvider.get();
      SessionConfig sessionConfig = new SessionConfig(sharedStore, sessionAdConfig, scheduler);
      ResourceIndex index = this.resourceLoader.index;
      Checks.checkNotNull(index);
      // The connection listeners are the encoder's listeners found through resourceLoader, plus
      // the connection and the view holder, both on the background executor.
      FrozenSetBuilder connectionListeners = new FrozenSetBuilder(3);
      Set encoderListeners = this.resourceLoader.listenersFor((Encoder) this.encoderProvider.get());
      Checks.checkNotNull(encoderListeners);
      connectionListeners.addAll(encoderListeners);
      Connection connection = (Connection) this.connectionProvider.get();
      AdExecutor backgroundExecutor = AdExecutors.background;
      connectionListeners.add(new ListenerEntry(connection, backgroundExecutor));
      ViewHolder viewHolder = (ViewHolder) this.viewProvider.get();
      connectionListeners.add(new ListenerEntry(viewHolder, backgroundExecutor));
      FrozenSet connectionListenerSet = connectionListeners.build();
      ConnectionListenerSet connectionListenerGroup = new ConnectionListenerSet(connectionListenerSet);
      HostStore hosts = (HostStore) this.hostStore.get();
      return new AdLoader(loadContext, context, cache, now, sessionConfig, index, connectionListenerGroup, hosts);
   }

   @Override
   public final AdEventEmitter eventEmitter() {
      // Returns the event set built by serializerProvider, cast to the emitter type.
      return (AdEventEmitter) this.serializerProvider.get();
   }

   @Override
   public final AdSink sink() {
      // Returns the value of sinkStore, not of sinkProvider.
      return (AdSink) this.sinkStore.get();
   }

   public final MainState mainState() {
      // Returns the value of mainProvider, which is built from most of the graph.
      return (MainState) this.mainProvider.get();
   }
}
