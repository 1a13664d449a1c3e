/*
 * Loads banner ads for a single view frame, one request at a time. loadBannerAd first checks the
 * ad unit ID and whether a load is pending. It then fills the shared requestHolder, starts a
 * trace, and assembles a BannerGraph whose listener registration depends on a flag. Finally it
 * starts the load and attaches a BannerLoadCallback on the executor. pendingTask is the state that
 * isLoading reads, so the pending check sees each load until its result is done.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import base.DefaultConfig;
import client.AdRequestData;
import client.AdSizeData;
import client.DeferredTask;
import client.FlagRegistry;
import concurrent.FutureUtils;
import config.RequestModuleBuilder;
import tracing.Tracing;

import java.util.concurrent.Executor;

public final class BannerAdLoader implements AdRequestLoader {
   /**
    * Read into a DelegateModule on each load, so it must be set before loadBannerAd is called to
    * take effect for that load.
    */
   public ListenerDelegate listener;
   /**
    * Assigned when a load starts and never cleared here; isLoading uses isDone to tell whether it
    * is still running.
    */
   public PendingResult pendingTask;
   public final Context context;
   public final Executor executor;
   public final AdGraph adProvider;
   public final AdEventListener adsHelper;
   public final AdEventObserver eventListener;
   public final RequestBuilder requestHolder;
   public final ViewHelper adHelper;
   public final AdOptions adOptions;
   public final FrameLayout frame;
   public final AdViewBuilder adBuilder;

   /**
    * The view helper and options are taken from adProvider once here. The same FrameLayout is
    * reused by every load, and the ad size is written into the shared requestHolder.
    */
   public BannerAdLoader(Context context, Executor executor, AdSizeData adSize, AdGraph adProvider, AdEventListener adsHelper, AdEventObserver eventListener, RequestBuilder requestHolder, AdViewBuilder adBuilder) {
      this.context = context;
      this.executor = executor;
      this.adProvider = adProvider;
      this.adsHelper = adsHelper;
      this.eventListener = eventListener;
      this.requestHolder = requestHolder;
      this.adHelper = adProvider.viewHelper();
      this.adOptions = adProvider.options();
      this.frame = new FrameLayout(context);
      this.adBuilder = adBuilder;
      requestHolder.adSize = adSize;
   }

   @Override
   public final boolean loadBannerAd(AdRequestData request, String adUnitId, DefaultConfig config, LoadCallback callback) {
      // Returns false and posts a DeferredTask with code 4 to the executor, so the failure is
      // reported asynchronously rather than from inside this call.
      if (adUnitId == null) {
         AdLog.error("Ad unit ID should not be null for banner ad.");
         this.executor.execute(new DeferredTask(4, this));
         return false;
      }
      // Rejects a second request while the previous result is not done.
      if (this.isLoading()) {
         return false;
      }
      Flag exclusiveViewFlag = Flags.exclusiveViewFlag;
      FlagRegistry flags = FlagRegistry.instance;
      // This only ever enables the view settings, and only when both the flag and
      // request.exclusive are true; nothing in this method turns them back off.
      if ((Boolean) flags.values.get(exclusiveViewFlag) && request.exclusive) {
         this.adProvider.viewSettings().setEnabled(true);
      }
      // The holder is shared across calls; the ad unit and request from each call overwrite those
      // from the previous one before build.
      RequestBuilder requestHolder = this.requestHolder;
      requestHolder.adUnitId = adUnitId;
      requestHolder.request = request;
      AdRequestSpec spec = requestHolder.build();
      Trace trace = Tracing.startTrace(this.context, TraceKeys.keyFor(spec), 3, request);
      // Fluid sizes are rejected after the trace has started. The error, code 7, goes to adsHelper
      // only if it is non-null, and pendingTask is left unchanged.
      if ((Boolean) BannerFlags.rejectFluidSizes.value() && this.requestHolder.adSize.fluid) {
         AdEventListener adsHelper = this.adsHelper;
         if (adsHelper != null) {
            adsHelper.onFailure(AdErrors.error(7, null, null));
         }
         return false;
      }
      Flag reducedListenersFlag = Flags.reducedListenersFlag;
      BannerBuilder builder;
      FrameModule frameModule;
      // The reduced path registers only impression and app-event listeners. The full path also
      // registers load, ad-event, close, open, leave, click and video listeners, and it is the
      // only path that adds eventListener.
      if ((Boolean) flags.values.get(reducedListenersFlag)) {
         builder = this.adProvider.newBannerBuilder();
         RequestModuleBuilder moduleBuilder = new RequestModuleBuilder();
         moduleBuilder.context = this.context;
         moduleBuilder.spec = spec;
         builder.appModule = new AppModule(moduleBuilder);
         ListenerRegistry listeners = new ListenerRegistry();
         listeners.registerImpressions(this.adsHelper, this.executor);
         listeners.registerAppEvents(this.adsHelper, this.executor);
         builder.listenerModule = new ListenerModule(listeners);
         builder.delegateModule = new DelegateModule(0, this.listener);
         builder.rendererModule = new RendererModule(Renderers.banner, null);
         builder.viewModule = new ViewModule(0, this.adHelper, this.adBuilder);
         frameModule = new FrameModule(0, this.frame);
      } else {
         builder = this.adProvider.newBannerBuilder();
         RequestModuleBuilder moduleBuilder = new RequestModuleBuilder();
         moduleBuilder.context = this.context;
         moduleBuilder.spec = spec;
         builder.appModule = new AppModule(moduleBuilder);
         ListenerRegistry listeners = new ListenerRegistry();
         listeners.registerImpressions(this.adsHelper, this.executor);
         listeners.loadListeners.add(new ListenerEntry(this.adsHelper, this.executor));
         listeners.loadListeners.add(new ListenerEntry(this.eventListener, this.executor));
         listeners.registerAdEvents(this.adsHelper, this.executor);
         listeners.closeListeners.add(new ListenerEntry(this.adsHelper, this.executor));
         listeners.openListeners.add(new ListenerEntry(this.adsHelper, this.executor));
         listeners.leaveListeners.add(new ListenerEntry(this.adsHelper, this.executor));
         listeners.registerClicks(this.adsHelper, this.executor);
         listeners.registerAppEvents(this.adsHelper, this.executor);
         listeners.videoListeners.add(new ListenerEntry(this.adsHelper, this.executor));
         builder.listenerModule = new ListenerModule(listeners);
         builder.delegateModule = new DelegateModule(0, this.listener);
         builder.rendererModule = new RendererModule(Renderers.banner, null);
         builder.viewModule = new ViewModule(0, this.adHelper, this.adBuilder);
         frameModule = new FrameModule(0, this.frame);
      }
      builder.frameModule = frameModule;
      BannerGraph graph = builder.build();
      TraceSession traceSession;
      // The trace session is created only when tracing is enabled; otherwise null is passed to the
      // callback.
      if ((Boolean) TraceFlags.enabled.value()) {
         traceSession = (TraceSession) graph.traceProvider.get();
         traceSession.setStage(3);
         traceSession.setOrigin(request.requestOrigin);
      } else {
         traceSession = null;
      }
      AdLoadTask loadTask = graph.loader();
      // pendingTask is assigned before the callback is attached, so isLoading reports true from
      // this point until the future completes.
      FutureUtils.addCallback(this.pendingTask = loadTask.load(loadTask.request()), new BannerLoadCallback(this, callback, traceSession, trace, graph), this.executor);
      return true;
   }

   @Override
   public final boolean isLoading() {
      PendingResult pendingTask = this.pendingTask;
      return pendingTask != null && !pendingTask.isDone();
   }
}
