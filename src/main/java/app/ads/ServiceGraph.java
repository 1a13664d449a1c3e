/*
 * Assembles a zq0 object graph from an app-level pe0, a platform gf0, an environment and a
 * resource holder. The constructor assigns every jd2 field, mostly by handing a factory to ad2.b.
 * Later factories are fed earlier fields and hd2 groups, each built from two lists of platform,
 * app and local bindings. Accessors only call c() on one field and cast. createRuntime also builds
 * new holders around such values, while createOutputs and createSnapshot pass ten identical values
 * to o71 and t71.
 */
package app.ads;

import android.content.Context;

import b.PathStringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ServiceGraph extends zq0 {
    /**
     * Created here, not passed in; sessionProvider, trackerProvider and tokenWrap all receive this
     * same instance.
     */
    public final m7_2 eventBus;
    public final k3.b_2 environment;
    public final cr0 resources;
    /**
     * monitor and scheduler are built per graph; monitor reaches only syncStateProvider and
     * scheduler only draftProvider.
     */
    public final k7.a_2 monitor;
    public final l12 scheduler;
    /**
     * Built from the environment and handed to many factories, from networkSource through
     * resourceRouter, menuBarProvider and draftProvider.
     */
    public final mk0 clientFactory;
    public final pe0 appRoot;
    public final gf0 platformModule;
    /**
     * Each jd2 field is final, so it is assigned once in the constructor; only some are read later
     * through c().
     */
    public final jd2 networkSource;
    public final jd2 sessionProvider;
    public final jd2 timeProvider;
    public final jd2 cacheProvider;
    public final jd2 storeProvider;
    public final jd2 repoProvider;
    public final jd2 syncProvider;
    public final jd2 stateProvider;
    public final jd2 loaderProvider;
    public final jd2 listProvider;
    public final jd2 sharedProvider;
    public final jd2 wrappedProvider;
    public final jd2 adapterProvider;
    public final jd2 builderProvider;
    public final jd2 dataProvider;
    public final jd2 remoteProvider;
    public final jd2 holderProvider;
    public final jd2 viewProvider;
    public final jd2 routerProvider;
    public final jd2 pagerProvider;
    public final jd2 cursorProvider;
    public final jd2 settingsProvider;
    public final jd2 menuProvider;
    public final jd2 registryProvider;
    public final jd2 cacheSourceProvider;
    public final jd2 analyticsProvider;
    public final jd2 mergeProvider;
    public final jd2 alertProvider;
    public final jd2 bindingProvider;
    public final jd2 parserProvider;
    public final jd2 headerProvider;
    public final jd2 filterProvider;
    public final jd2 sortProvider;
    public final jd2 trackerProvider;
    public final jd2 mapperProvider;
    public final jd2 tokenProvider;
    public final jd2 pinProvider;
    public final jd2 linkProvider;
    public final jd2 pageProvider;
    public final jd2 factoryProvider;
    public final jd2 previewProvider;
    public final jd2 dialogProvider;
    public final jd2 clockProvider;
    public final jd2 toolbarProvider;
    public final jd2 fetchProvider;
    public final jd2 loginProvider;
    public final jd2 thresholdProvider;
    public final jd2 routeProvider;
    public final jd2 historyProvider;
    public final jd2 timerProvider;
    public final jd2 menuBarProvider;
    public final jd2 draftProvider;
    public final jd2 syncStateProvider;
    public final jd2 rulesProvider;
    public final jd2 summaryProvider;
    @Override
    public final qm0 getTokenStore() {
        // The value comes from bindingProvider, the rm0 built over graph5; the cast throws
        // ClassCastException if c() yields another type.
        return (qm0) this.bindingProvider.c();
    }

    @Override
    public final en0 getSession() {
        // Reads menuProvider, the yf0 over graph3.
        return (en0) this.menuProvider.c();
    }

    @Override
    public final lq0 getPrimaryList() {
        // Reads headerProvider, the yf0 over graph6, which holds parserWrap.
        return (lq0) this.headerProvider.c();
    }

    @Override
    public final ir0 getHistory() {
        // historyProvider combines pageProvider and routeProvider through jr0.
        return (ir0) this.historyProvider.c();
    }

    public final bo0 getPageSource() {
        // pageProvider is the mg0 over graph9, and summaryProvider and createOutputs also read it.
        return (bo0) this.pageProvider.c();
    }

    public final in0 getPolicy() {
        // listProvider is also read by thresholdProvider and by createRuntime.
        return (in0) this.listProvider.c();
    }

    public final xw0 getSummary() {
        // summaryProvider is the zw0 built last from seventeen inputs.
        return (xw0) this.summaryProvider.c();
    }
    // Wires the scoped providers together with the multibound sets that feed them.
    public ServiceGraph(pe0 appRoot, gf0 platformModule, k3.b_2 environment, cr0 resources) {
        this.appRoot = appRoot;
        this.platformModule = platformModule;
        // eventBus must exist before sessionProvider and trackerProvider, which take it.
        this.eventBus = new m7_2();
        // Its only use is as the first argument of executorHolder.
        d0.b_2 builder = new d0.b_2();
        this.environment = environment;
        this.resources = resources;
        this.monitor = new k7.a_2();
        this.scheduler = new l12();
        this.clientFactory = new mk0(environment);
        jd2 holderSource = platformModule.H;
        ProviderFactory2 thresholdSource = appRoot.l0;
        // A blank final field cannot be read before its assignment, so each provider is built
        // after every field it reads; networkSource thus precedes sessionProvider and
        // trackerProvider.
        this.networkSource = ad2.b(new w5.i_2(holderSource, this.clientFactory, thresholdSource, 2));
        this.sessionProvider = ad2.b(new ae0(this.eventBus, this.networkSource, 1));
        jd2 routeSource = appRoot.m0;
        this.timeProvider = ad2.b(new w5.s(routeSource, 1));
        // cacheProvider feeds storeProvider, loaderProvider, cursorProvider, linkProvider and
        // timerProvider.
        this.cacheProvider = ad2.b(new wh0(this.clientFactory, 0));
        fe0 handlerSource = appRoot.h;
        yv policy = d0.b_2.x;
        this.storeProvider = ad2.b(new th0(this.clientFactory, handlerSource, this.cacheProvider, policy, 0));
        ud0 gateway = appRoot.g;
        this.repoProvider = ad2.b(new nh0(gateway, this.storeProvider, 0));
        dg0 reader = f.a_2.r;
        this.syncProvider = ad2.b(new rh0(this.storeProvider, this.timeProvider, reader, 0));
        jd2 monitorSource = appRoot.m;
        jd2 rootSource = appRoot.o;
        mk0 clientFactory = this.clientFactory;
        jd2 cacheSource = this.cacheProvider;
        // storeProvider leads through repoProvider and syncProvider into stateProvider, which
        // loaderProvider, cursorProvider, linkProvider, timerProvider and summaryProvider then
        // read.
        this.stateProvider = ad2.b(new qh0(this.timeProvider, this.repoProvider, monitorSource, this.syncProvider, rootSource, 0));
        // Read once and passed to many later factories; settingsProvider and cacheSourceProvider
        // get m7_2.k instead.
        ProviderFactory factory = m7_2.n;
        this.loaderProvider = ad2.b(new uh0(this.stateProvider, cacheSource, 0));
        // Reused by exec, builderProvider and settingsProvider.
        hr0 resourceBinder = new hr0(resources);
        ex0 exec = new ex0(resourceBinder);
        ol0 executorHolder = new ol0(builder, exec);
        int count = hd2.c;
        // Each hd2 list is pre-sized to its entry count. Here items gets sessionProvider and
        // executorHolder (2), and types gets n0, o0 and loaderProvider (3).
        List items = new ArrayList<>(2);
        List types = new ArrayList<>(3);
        types.add(platformModule.n0);
        types.add(platformModule.o0);
        items.add(this.sessionProvider);
        types.add(this.loaderProvider);
        items.add(executorHolder);
        hd2 graph = new hd2(items, types);
        this.listProvider = ad2.b(new xg0(1, graph));
        // sharedProvider wraps the static d0.b_2.w; wrappedProvider pairs it with appRoot.m
        // through i3.g_2.a instead of ad2.b.
        this.sharedProvider = ad2.b(d0.b_2.w);
        this.wrappedProvider = i3.g_2.a(this.sharedProvider, appRoot.m, 0);
        // pinStore goes to builderProvider, dataProvider and remoteProvider; environmentStore goes
        // only to adapterProvider.
        pk0 pinStore = new pk0(environment);
        ok0 environmentStore = new ok0(environment);
        jd2 settingsSource = appRoot.M;
        jd2 menuSource = appRoot.N;
        jd2 analyticsSource = platformModule.Q;
        jd2 wrappedSource = this.wrappedProvider;
        this.adapterProvider = ad2.b(new fi1(settingsSource, menuSource, clientFactory, environmentStore, analyticsSource));
        lp0 resourceLoader = new lp0(1, resources);
        ud0 gateway1 = appRoot.g;
        jd2 monitorSource1 = appRoot.m;
        jd2 environmentSource = appRoot.k;
        jd2 pinSource = platformModule.b0;
        jd2 pagerSource = appRoot.K;
        jd2 linkSource = platformModule.c0;
        td0 dialogSource = appRoot.g0;
        jd2 sharedSource = this.sharedProvider;
        jd2 analyticsSource1 = platformModule.Q;
        jd2 stateSource = this.stateProvider;
        // builderProvider takes thirteen inputs, adapterProvider among them, so adapterProvider is
        // created first.
        this.builderProvider = ad2.b(new ih0(gateway1, monitorSource1, environmentSource, pinStore, clientFactory, pinSource, this.adapterProvider, resourceLoader, resourceBinder, pagerSource, linkSource, dialogSource, analyticsSource1));
        // Five wrappers built with the shared factory carry builderProvider into separate groups:
        // builderWrap into graph4, builderGate into graph3, builderBinding into graph5,
        // builderHook into graph8 and builderView into graph12.
        uk0 builderWrap = new uk0(this.builderProvider, factory, 1);
        ud0 gateway2 = appRoot.g;
        jd2 pageRootSource = appRoot.f0_3;
        jd2 registrySource = appRoot.O;
        jd2 settingsSource1 = appRoot.M;
        this.dataProvider = ad2.b(new vx0(gateway2, pageRootSource, registrySource, pinStore, clientFactory, settingsSource1));
        ud0 gateway3 = appRoot.g;
        jd2 pageRootSource1 = appRoot.f0_3;
        jd2 settingsSource2 = appRoot.M;
        jd2 resourcesSource = appRoot.l;
        jd2 platformSource = platformModule.g;
        this.remoteProvider = ad2.b(new n21(gateway3, pageRootSource1, pinStore, clientFactory, settingsSource2, resourcesSource, platformSource, 0));
        // dataProvider and remoteProvider are paired with factory in holderProvider,
        // previewProvider and fetchProvider; mergeProvider pairs them without it.
        this.holderProvider = ad2.b(new x50(this.dataProvider, factory, this.remoteProvider, 2));
        jd2 monitorSource2 = appRoot.m;
        // Six providers pair sharedProvider with appRoot.m: viewProvider, routerProvider,
        // alertProvider, filterProvider, pinProvider and clockProvider.
        this.viewProvider = ad2.b(new zf0(sharedSource, monitorSource2, 1));
        jd2 monitorSource3 = appRoot.m;
        this.routerProvider = ad2.b(new ol0(sharedSource, monitorSource3, 0));
        List items2 = new ArrayList<>(1);
        List types2 = new ArrayList<>(1);
        types2.add(platformModule.y0);
        items2.add(this.routerProvider);
        hd2 graph1 = new hd2(items2, types2);
        // graph1 holds routerProvider in its first list and platformModule.y0 in its second.
        this.pagerProvider = ad2.b(new do0(graph1, clientFactory, 0));
        uk0 pagerWrap = new uk0(this.pagerProvider, factory, 0);
        gl0 builderGate = new gl0(this.builderProvider, factory, 0);
        this.cursorProvider = ad2.b(new sh0(stateSource, factory, cacheSource, 0));
        ud0 gateway4 = appRoot.g;
        fe0 handlerSource1 = appRoot.h;
        ProviderFactory altFactory = m7_2.k;
        this.settingsProvider = ad2.b(new om0(gateway4, resourceBinder, clientFactory, handlerSource1, altFactory));
        jd2 builderRef = this.builderProvider;
        jd2 cursorRef = this.cursorProvider;
        // settingsProvider enters three groups through resource-bound wrappers: settingsWrap
        // (graph3), settingsBinding (graph8) and settingsWrap1 (graph9).
        er0 settingsWrap = new er0(resources, this.settingsProvider, 0);
        List items4 = new ArrayList<>(7);
        List types4 = new ArrayList<>(3);
        items4.add(platformModule.u0);
        items4.add(platformModule.v0);
        types4.add(platformModule.w0);
        types4.add(platformModule.x0);
        items4.add(this.holderProvider);
        items4.add(this.viewProvider);
        items4.add(pagerWrap);
        items4.add(builderGate);
        types4.add(cursorRef);
        items4.add(settingsWrap);
        // Seven entries in the first list and three in the second, matching the sizes given when
        // the lists were created.
        hd2 graph3 = new hd2(items4, types4);
        this.menuProvider = ad2.b(new yf0(graph3, 3));
        jd2 environmentSource2 = appRoot.k;
        jd2 settingsRef = this.settingsProvider;
        // Built over menuProvider, so it must follow it. Its value reaches four groups through
        // registryWrap, registryBinding, registryView and registryHook, and createRuntime reads it
        // directly.
        this.registryProvider = ad2.b(new xl0(this.menuProvider, clientFactory, environmentSource2, factory, 0));
        ci0 registryWrap = new ci0(resources, this.registryProvider, 2);
        ud0 gateway5 = appRoot.g;
        km0 resourceSource = platformModule.l;
        fr0 sourceFactory = new fr0(gateway5, resourceSource);
        dr0 dataWrap = new dr0(resources);
        jd2 listSource = appRoot.A;
        // Read through cacheWrap in graph4, and directly in createRuntime, where its value is
        // paired with i80.f.
        this.cacheSourceProvider = ad2.b(new rr0(sourceFactory, gateway5, listSource, dataWrap, altFactory, 0));
        gr0 cacheWrap = new gr0(resources, this.cacheSourceProvider, 0);
        List items6 = new ArrayList<>(5);
        List types6 = new ArrayList<>(3);
        items6.add(this.platformModule.p0);
        types6.add(this.platformModule.q0);
        types6.add(this.platformModule.r0);
        items6.add(this.platformModule.t0);
        items6.add(wrappedSource);
        items6.add(builderWrap);
        types6.add(registryWrap);
        items6.add(cacheWrap);
        hd2 graph4 = new hd2(items6, types6);
        // The same w5.s type built timeProvider from one jd2 and 1; here it takes graph4 and 2.
        this.analyticsProvider = ad2.b(new w5.s(graph4, 2));
        this.mergeProvider = ad2.b(new uh0(this.dataProvider, this.remoteProvider, 1));
        jd2 monitorSource4 = this.appRoot.m;
        this.alertProvider = ad2.b(new jl0(sharedSource, monitorSource4, 0));
        yd0 builderBinding = new yd0(builderRef, factory, 1);
        List items8 = new ArrayList<>(5);
        List types8 = new ArrayList<>(2);
        items8.add(this.platformModule.z0);
        items8.add(this.platformModule.A0);
        types8.add(this.platformModule.B0);
        types8.add(this.platformModule.C0);
        items8.add(this.mergeProvider);
        items8.add(this.alertProvider);
        items8.add(builderBinding);
        hd2 graph5 = new hd2(items8, types8);
        // rm0 is also used for thresholdProvider, there with 2 and listProvider instead of 0 and
        // graph5.
        this.bindingProvider = ad2.b(new rm0(0, graph5));
        jd2 menuSource2 = this.appRoot.N;
        this.parserProvider = ad2.b(new zf0(this.clientFactory, menuSource2, 2));
        p60 parserWrap = new p60(this.parserProvider, factory, 1);
        List items10 = new ArrayList<>(1);
        List types10 = new ArrayList<>(1);
        types10.add(this.platformModule.D0);
        items10.add(parserWrap);
        hd2 graph6 = new hd2(items10, types10);
        this.headerProvider = ad2.b(new yf0(graph6, 4));
        jd2 monitorSource5 = this.appRoot.m;
        this.filterProvider = ad2.b(new uk0(sharedSource, monitorSource5, 2));
        List items12 = new ArrayList<>(1);
        List types12 = new ArrayList<>(1);
        types12.add(this.platformModule.E0);
        items12.add(this.filterProvider);
        hd2 graph7 = new hd2(items12, types12);
        this.sortProvider = ad2.b(new xf0(2, graph7));
        this.trackerProvider = ad2.b(new gl0(this.eventBus, this.networkSource));
        hl0 builderHook = new hl0(builderRef, factory, 0);
        ge0 settingsBinding = new ge0(resources, settingsRef, 2);
        gf0 platform = this.platformModule;
        jd2 holderSource2 = platform.H;
        fe0 handlerSource2 = this.appRoot.h;
        km0 resourceSource2 = platform.l;
        jd2 registryRef = this.registryProvider;
        rr0 resourceRouter = new rr0(resources, holderSource2, handlerSource2, this.clientFactory, resourceSource2);
        List items14 = new ArrayList<>(8);
        List types14 = new ArrayList<>(3);
        items14.add(this.platformModule.F0);
        items14.add(this.platformModule.G0);
        items14.add(this.platformModule.H0);
        types14.add(this.platformModule.I0);
        types14.add(this.platformModule.J0);
        types14.add(this.platformModule.K0);
        items14.add(this.platformModule.L0);
        items14.add(this.trackerProvider);
        items14.add(builderHook);
        items14.add(settingsBinding);
        items14.add(resourceRouter);
        hd2 graph8 = new hd2(items14, types14);
        this.mapperProvider = ad2.b(new bh0(graph8, 1));
        // tokenProvider and wrappedProvider are the only jd2 fields not made by ad2.b;
        // tokenProvider derives from analyticsProvider, which must exist first.
        this.tokenProvider = PathStringBuilder.d(this.analyticsProvider, 0);
        cl0 tokenWrap = new cl0(this.eventBus, this.tokenProvider, 1);
        jd2 monitorSource6 = this.appRoot.m;
        this.pinProvider = ad2.b(new nl0(sharedProvider, monitorSource6, 0));
        this.linkProvider = ad2.b(new z50(this.stateProvider, factory, this.cacheProvider, 1));
        sl0 settingsWrap1 = new sl0(resources, settingsRef, 1);
        List items16 = new ArrayList<>(3);
        List types16 = new ArrayList<>(2);
        types16.add(this.platformModule.N0);
        items16.add(tokenWrap);
        items16.add(this.pinProvider);
        types16.add(this.linkProvider);
        items16.add(settingsWrap1);
        hd2 graph9 = new hd2(items16, types16);
        this.pageProvider = ad2.b(new mg0(graph9, 1));
        // graph10 and graph15 get an empty first list, and graph13 an empty second list, from
        // Collections.emptyList(), which rejects adds.
        List items18 = Collections.emptyList();
        List types18 = new ArrayList<>(1);
        types18.add(this.platformModule.O0);
        hd2 graph10 = new hd2(items18, types18);
        this.factoryProvider = ad2.b(new xq0(graph10));
        this.previewProvider = ad2.b(new pl0(this.dataProvider, factory, this.remoteProvider, 0));
        ae0 registryBinding = new ae0(resources, registryRef, 2);
        List items20 = new ArrayList<>(1);
        List types20 = new ArrayList<>(1);
        items20.add(this.previewProvider);
        types20.add(registryBinding);
        hd2 graph11 = new hd2(items20, types20);
        this.dialogProvider = ad2.b(new pg0(graph11, 1));
        jd2 monitorSource8 = this.appRoot.m;
        this.clockProvider = ad2.b(new nh0(sharedProvider, monitorSource8, 1));
        vk0 builderView = new vk0(builderRef, factory, 1);
        gm0 registryView = new gm0(resources, registryRef, 1);
        ud0 gateway7 = this.appRoot.g;
        jd2 analyticsSource3 = this.platformModule.Q;
        this.toolbarProvider = ad2.b(new kl0(gateway7, analyticsSource3, 7));
        ip0 toolbarHook = new ip0(resources, this.toolbarProvider, 1);
        List items22 = new ArrayList<>(3);
        List types22 = new ArrayList<>(2);
        types22.add(this.platformModule.P0);
        items22.add(this.clockProvider);
        items22.add(builderView);
        types22.add(registryView);
        items22.add(toolbarHook);
        hd2 graph12 = new hd2(items22, types22);
        cn0 clockGroup = new cn0(graph12);
        this.fetchProvider = ad2.b(new ll0(this.dataProvider, factory, this.remoteProvider, 0));
        List items24 = new ArrayList<>(1);
        List types24 = Collections.emptyList();
        items24.add(this.fetchProvider);
        hd2 graph13 = new hd2(items24, types24);
        jd2 environmentSource5 = this.appRoot.k;
        // loginProvider joins clockGroup (graph12) and graph13, which holds fetchProvider, with
        // factory and appRoot.k.
        this.loginProvider = ad2.b(new tq(clockGroup, graph13, factory, environmentSource5, 1));
        this.thresholdProvider = ad2.b(new rm0(2, this.listProvider));
        // thresholdBinding goes into graph14's second list, and toolbarBinding goes into its first
        // list.
        yf0 thresholdBinding = new yf0(this.thresholdProvider, 5);
        zd0 toolbarBinding = new zd0(resources, this.toolbarProvider, 1);
        List items26 = new ArrayList<>(1);
        List types26 = new ArrayList<>(1);
        types26.add(thresholdBinding);
        items26.add(toolbarBinding);
        hd2 graph14 = new hd2(items26, types26);
        this.routeProvider = ad2.b(new dq0(graph14, 0));
        // pageProvider and routeProvider are both built before this line.
        this.historyProvider = ad2.b(new jr0(this.pageProvider, this.routeProvider, 0));
        this.timerProvider = ad2.b(new x50(this.stateProvider, factory, this.cacheProvider, 1));
        dj0 registryHook = new dj0(resources, registryRef, 1);
        List items28 = Collections.emptyList();
        List types28 = new ArrayList<>(3);
        types28.add(this.platformModule.R0);
        // graph15's second list holds R0, timerProvider and registryHook.
        types28.add(this.timerProvider);
        types28.add(registryHook);
        hd2 graph15 = new hd2(items28, types28);
        jd2 holderSource3 = this.platformModule.H;
        this.menuBarProvider = ad2.b(new gq0(holderSource3, graph15, this.clientFactory));
        jd2 holderSource4 = this.platformModule.H;
        pe0 appRootRef = this.appRoot;
        fe0 handlerSource3 = appRootRef.h;
        sf0 appStateFactory = appRootRef.n0;
        this.draftProvider = ad2.b(new om0(this.scheduler, holderSource4, handlerSource3, this.clientFactory, appStateFactory, 0));
        jd2 holderSource5 = this.platformModule.H;
        // Needs draftProvider, which uses scheduler, so both come before it.
        this.syncStateProvider = ad2.b(new ov0(this.monitor, holderSource5, this.draftProvider));
        jd2 monitorSource9 = this.appRoot.m;
        hj0 monitorBinding = new hj0(resources, monitorSource9, 2);
        List items30 = new ArrayList<>(1);
        List types30 = new ArrayList<>(1);
        types30.add(this.platformModule.S0);
        items30.add(monitorBinding);
        hd2 graph16 = new hd2(items30, types30);
        this.rulesProvider = ad2.b(new ro0(0, graph16));
        gf0 platform1 = this.platformModule;
        jd2 summarySource = platform1.Q0;
        jd2 outputSource = platform1.M0;
        pe0 appRoot3 = this.appRoot;
        jd2 monitorSource10 = appRoot3.m;
        jd2 pagerSource2 = appRoot3.K;
        jd2 settingsSource3 = appRoot3.M;
        jd2 menuSource3 = appRoot3.N;
        jd2 registrySource2 = appRoot3.O;
        jd2 resourcesSource2 = appRoot3.l;
        // Built last because its seventeen inputs span the graph: bindingProvider,
        // analyticsProvider, pageProvider, menuBarProvider, stateProvider, syncStateProvider,
        // draftProvider, rulesProvider and sortProvider, plus platform and app bindings.
        this.summaryProvider = ad2.b(new zw0(this.bindingProvider, this.analyticsProvider, summarySource, this.pageProvider, outputSource, monitorSource10, this.menuBarProvider, this.stateProvider, this.syncStateProvider, this.draftProvider, pagerSource2, this.rulesProvider, settingsSource3, menuSource3, registrySource2, resourcesSource2, this.sortProvider));
    }
    
    @Override
    public final yq0 createRuntime() {
        // environment.b_4 and environment.c are cast and passed to l4.b_2.k before use; c is read
        // and passed to k again for connectionInfo.
        vh1 settings = (vh1) this.environment.b_4;
        l4.b_2.k(settings);
        oh1 connection = (oh1) this.environment.c;
        l4.b_2.k(connection);
        in0 policy = (in0) listProvider.c();
        on0 mapper = (on0) mapperProvider.c();
        ng1 appInfo = platformModule.settings.o;
        oh1 connection1 = (oh1) this.environment.c;
        l4.b_2.k(connection1);
        String appName = this.environment.a;
        d41 deviceInfo = (d41) this.platformModule.Y.c();
        qh1 queryHandler = this.environment.d();
        String label = (String) this.platformModule.m.c();
        // Combines a second read of environment.c, environment.a, platformModule.Y's d41,
        // environment.d() and the string from platformModule.m.
        mm0 connectionInfo = new mm0(connection1, appName, deviceInfo, queryHandler, label);
        no0 sharedState = (no0) sharedProvider.c();
        int initialCapacity = zs1.k;
        ys1 tokenSetBuilder = new ys1(2);
        // The token set starts from platformModule.settings.g, gains an eq0 pairing the v value
        // with i80.a, and u() then produces the zs1.
        tokenSetBuilder.t(platformModule.settings.g);
        jz0 tokens = (jz0) this.platformModule.v.c();
        h80 executor = i80.a;
        l4.b_2.k(executor);
        tokenSetBuilder.s(new eq0(tokens, executor));
        zs1 tokenSet = tokenSetBuilder.u();
        qn0 tokenGroup = new qn0(tokenSet);
        dk0 runtimeInfo = new dk0(settings, connection, policy, mapper, appInfo, connectionInfo, sharedState, tokenGroup);
        Context context = (Context) this.platformModule.H.c();
        gc0 resourceBundle = this.resources.b;
        ys1 sourceSetBuilder = new ys1(3);
        Set set = this.resources.b((wl0) registryProvider.c());
        l4.b_2.k(set);
        // The source set starts from the set resources.b derives from registryProvider's value.
        sourceSetBuilder.t(set);
        qr0 sourceEntry = (qr0) this.cacheSourceProvider.c();
        h80 workerExecutor = i80.f;
        sourceSetBuilder.s(new eq0(sourceEntry, workerExecutor));
        tk1 toolbar = (tk1) this.toolbarProvider.c();
        // The cacheSourceProvider and toolbarProvider values are each paired with i80.f, not i80.a
        // as in the token set.
        sourceSetBuilder.s(new eq0(toolbar, workerExecutor));
        zs1 sourceSet = sourceSetBuilder.u();
        vp0 sourceGroup = new vp0(sourceSet);
        nr0 resourceAccess = this.resources.a;
        l4.b_2.k(resourceAccess);
        qk0 token = (qk0) this.tokenProvider.c();
        mn1 rootState = (mn1) this.appRoot.r0.c();
        bn0 login = (bn0) this.loginProvider.c();
        // The Context comes from platformModule.H, the binding also given to networkSource,
        // resourceRouter, menuBarProvider, draftProvider and syncStateProvider.
        return new yq0(runtimeInfo, context, resourceBundle, sourceGroup, resourceAccess, token, rootState, login);
    }

    public final o71 createOutputs() {
        // Each call reads all ten providers again through c().
        return new o71((qm0) bindingProvider.c(), (iq0) sortProvider.c(), (en0) menuProvider.c(), (ln0) analyticsProvider.c(), (on0) mapperProvider.c(), (xo0) platformModule.M0.c(), (bo0) pageProvider.c(),
                (wq0) factoryProvider.c(), (vo0) dialogProvider.c(), (bn0) loginProvider.c());
    }
    
    public final t71 createSnapshot() {
        // Passes the values createOutputs uses, in the same order, but builds a t71.
        return new t71((qm0) bindingProvider.c(), (iq0) sortProvider.c(), (en0) menuProvider.c(), (ln0) analyticsProvider.c(), (on0) mapperProvider.c(), (xo0) platformModule.M0.c(), (bo0) pageProvider.c(),
                (wq0) factoryProvider.c(), (vo0) dialogProvider.c(), (bn0) loginProvider.c());
    }
}
