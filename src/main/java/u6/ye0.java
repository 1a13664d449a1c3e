/*
 * Builds one graph of providers and plain objects in the constructor, from a parent pe0 and the
 * instances passed in, and exposes parts of it through four jj0 overrides. Many fields hold an
 * ad2.b wrapper around a provider whose constructor takes earlier fields, parent fields or static
 * pe0 accessors, so the graph is assembled top to bottom. Lists and keyed maps of providers are
 * gathered with hd2 and ed2 builders and handed to collecting objects such as hk1, fd1, ig0 and
 * the renderer map. c() and d() pull values out of the g0 and M wrappers. a() and b() create child
 * objects that share this instance and its parent.
 */
package u6;

/**
 * Subcomponent that wires the providers used to load and render banner ads.
 */
public final class ye0 extends jj0 {
    /**
     * Holds this same instance, so a() and b() can hand the component itself to every we0 and af0
     * they create.
     */
    public final ye0 e = this;
    /**
     * The parent component. Its fields (parent.g, parent.W and others) and its static pe0
     * accessors supply many of the shared inputs wired below.
     */
    public final pe0 d;
    public final hp0 a;
    public final fm0 b_4;
    public final ur0 c;
    public final jd2 f;
    public final jd2 g;
    public final jd2 h;
    public final jd2 i;
    public final jd2 j_2;
    public final km0 k;
    public final jd2 l;
    public final jd2 m;
    public final jd2 n;
    public final jd2 o;
    public final jd2 p;
    public final jd2 q;
    public final jd2 r;
    public final jd2 s;
    public final jd2 t;
    public final jd2 u;
    public final jd2 v;
    public final jd2 w;
    public final jd2 x;
    public final jd2 y;
    public final jd2 z;
    public final jd2 A;
    public final jd2 B;
    public final jd2 C;
    public final jd2 D;
    public final jd2 E;
    public final jd2 F;
    public final jd2 G;
    public final jd2 H;
    public final jd2 I;
    public final jd2 J;
    public final jd2 K;
    public final jd2 L;
    public final jd2 M;
    public final jd2 N;
    public final jd2 O;
    public final jd2 P;
    public final jd2 Q;
    public final jd2 R;
    public final jd2 S;
    public final ak0 T;
    public final jd2 U;
    public final jd2 V;
    public final jd2 W;
    public final jd2 X;
    public final jd2 Y;
    public final jd2 Z;
    public final jd2 a0;
    public final jd2 b0;
    public final jd2 c0;
    public final jd2 d0_3;
    public final jd2 e0;
    public final jd2 f0_3;
    public final jd2 g0;
    public final gq0 h0;
    public final sf0 i0;
    public final nh0 j0;
    public final ly0 k0;
    public final di0 l0;
    public final ej0 m0;
    public final jd2 n0;
    public final w5.i_2 o0;
    public final ro0 p0;
    public final hj0 q0;
    public final jd2 r0;
    public final rh0 s0;
    public final rg0 t0;
    public final pq0 u0;
    public final rf0 v0;
    public final td0 w0;
    public final jd2 x0;
    public final jd2 y0;
    public final jd2 z0;
    public final jd2 A0;
    public final lp0 B0;
    public final jd2 C0;
    public final de0 D0;
    public final op0 E0;
    public final zj0 F0;
    public final vr0 G0;
    public final gr0 H0;
    public final xf0 I0;
    public final rm0 J0;
    public final np0 K0;
    public final jp0 L0;
    public final yd0 M0;
    public final yr0 N0;
    public final jd2 O0;
    public final xd0 P0;
    public final ee0 Q0;

    /**
     * Assignment order matters: each provider is built from fields assigned above it. For example,
     * h needs g, i needs h, and j_2 needs i, so moving an assignment below a use of its field
     * breaks the wiring. Locals built here, such as contextWrapper, activityMonitor and the sets
     * and maps, can be reached afterwards only through the objects that capture them.
     */
    public ye0(pe0 parent, oi0 clickedItemData, ur0 renderMode, k90 initializationDelegate, l12 messageFilter, k7.a_2 adConfiguration, r6.a_2 adOverlayConfiguration, hp0 rendererOptions, fm0 activity, z71 adGroupManager, yj0 adRequestParams, ug1 revenuePrice, ag1 revenuePriceInEuro) {
        this.d = parent;
        this.a = rendererOptions;
        this.b_4 = activity;
        this.c = renderMode;
        this.f = ad2.b(new vk0(parent.g, parent.W, 5));
        n01 contextWrapper = new n01(parent.g);
        this.g = ad2.b(k7.a_2.P);
        this.h = ad2.b(new cj0(parent.g, contextWrapper, parent.h, d0.b_2.u, this.g));
        // One wrapper of revenuePrice is shared by i (through uk0) and by the dq0 signal source,
        // so both receive the same wrapper object.
        cd2 revenuePriceFactory = cd2.b(revenuePrice);
        this.i = ad2.b(new uk0(this.h, revenuePriceFactory, 4));
        // This single m7_2.n instance is passed to many providers below, so replacing it affects
        // all of them at once.
        eg0 sharedProvider = m7_2.n;
        this.j_2 = ad2.b(new jl0(this.i, sharedProvider, 2));
        this.k = new km0(activity);
        this.l = ad2.b(b.k_2.l);
        // The same k7.a_2.K instance feeds m, configSet, a11 and several signal sources (px0, mc1,
        // sc1).
        dg0 configProvider = k7.a_2.K;
        this.m = ad2.b(new ay0(parent.u, parent.W, this.k, this.l, configProvider));
        // n and o come from helper calls rather than ad2.b. n is derived from m and parent.u and
        // later feeds q, d0_3 and z0.
        this.n = i3.g_2.a(this.m, parent.u, 2);
        this.o = b.e_2.d(this.g, 2);
        this.p = ad2.b(new pl0(this.o, parent.l, parent.W, 1));
        this.q = ad2.b(new xx0(this.n, sharedProvider, this.p, 0));
        this.r = ad2.b(new ol0(parent.X, parent.J, 1));
        this.s = ad2.b(new wj0(parent.H, this.k, this.l, 1));
        this.t = ad2.b(f0.e_2.s);
        this.u = ad2.b(h9.p_2.o);
        // The size passed to ed2.a equals the number of entries added, here two keyed by
        // dk1.SIGNALS and dk1.RENDERER. Every ed2.a call in this constructor keeps that match (1,
        // 8 and 7 below).
        dd2 rendererSignalsBuilder = ed2.a(2);
        rendererSignalsBuilder.b(dk1.SIGNALS, this.t);
        rendererSignalsBuilder.b(dk1.RENDERER, this.u);
        ed2 rendererSignals = rendererSignalsBuilder.f();
        this.v = ad2.b(new jr0(sharedProvider, new sx0(this.h, rendererSignals), 1));
        // The two hd2.a arguments equal how many b and a calls follow: two b and no a here, 36 and
        // 0 for signal sources, 5 and 2 for delegate sources. Keep them in step when editing a
        // list.
        i6.n_2 typeSetBuilder = hd2.a(2, 0);
        typeSetBuilder.b(d0.b_2.y);
        typeSetBuilder.b(k7.a_2.N);
        hd2 typeSet = typeSetBuilder.d();
        this.w = ad2.b(new z50(this.m, typeSet, parent.o, 2));
        i6.n_2 adapterSetBuilder = hd2.a(1, 0);
        adapterSetBuilder.b(c8.g_2.n);
        hd2 adapterSet = adapterSetBuilder.d();
        this.x = ad2.b(new uk0(adapterSet, this.o, 6));
        this.y = ad2.b(new w5.i_2(this.w, sharedProvider, this.x, 4));
        this.z = ad2.b(r6.a_2.l);
        x21 appInfo = new x21(new u21(parent.g), parent.n);
        this.A = ad2.b(new hl0(new j31(this.z, new c31(appInfo, parent.Y)), sharedProvider, 3));
        // Mixes two b entries (v, y) with two a entries built from adOverlayConfiguration and the
        // A wrapper. The set is wrapped by hk1 into B, which renderingContext, the renderers,
        // renderingCoordinator and g0 all take.
        i6.n_2 eventSourcesBuilder = hd2.a(2, 2);
        eventSourcesBuilder.a(this.v);
        eventSourcesBuilder.b(this.y);
        eventSourcesBuilder.a(new sh0(adOverlayConfiguration, this.r));
        eventSourcesBuilder.b(this.A);
        hd2 eventSources = eventSourcesBuilder.d();
        this.B = ad2.b(new sh0(sharedProvider, parent.k, new hk1(eventSources), 1));
        // C, built from activity and parent.g, is one of the most shared inputs: activityMonitor,
        // D, E, the cookie setter, U, V, the loaders and several renderers all receive it.
        this.C = ad2.b(new gm0(activity, parent.g, 0));
        m01 activityMonitor = new m01(this.C);
        this.D = ad2.b(new ml0(this.C, activityMonitor, 2));
        this.E = i3.g_2.a(this.B, this.C, 3);
        qi0 clickedItemFactory = new qi0(clickedItemData);
        i6.n_2 configSetBuilder = hd2.a(1, 0);
        configSetBuilder.b(configProvider);
        hd2 configSet = configSetBuilder.d();
        this.F = ad2.b(new dl0(parent.o, parent.W, this.k, 0));
        this.G = ad2.b(new fl0(parent.o, this.F, 0));
        // One viewTracker around G is shared by the oa1 signal source and by R.
        im0 viewTracker = new im0(this.G);
        this.H = ad2.b(new ul0(parent.K, parent.g, sharedProvider, 2));
        this.I = ad2.b(new rm0(3, parent.q));
        // Thirty-six signal sources, many built with sharedProvider. parent.a0 and parent.c0 are
        // added as they stand. parent.a0 is also an input of the k61 entry, so it appears in two
        // places. The finished set goes to fd1 together with J.
        i6.n_2 signalSourcesBuilder = hd2.a(36, 0);
        signalSourcesBuilder.b(new i91(parent.Z, parent.g, this.k, clickedItemFactory));
        signalSourcesBuilder.b(new px0(sharedProvider, clickedItemFactory, this.C, configSet, 2));
        signalSourcesBuilder.b(new oa1(viewTracker, parent.t, this.G, this.f, this.k, this.m));
        signalSourcesBuilder.b(new k61(parent.a0, this.k, parent.g, parent.V, 1));
        signalSourcesBuilder.b(new ut0(parent.o, this.k, 2));
        signalSourcesBuilder.b(new z50(sharedProvider, parent.g, configSet, 3));
        signalSourcesBuilder.b(new o41(sharedProvider, parent.q, parent.z, parent.b0, 1));
        signalSourcesBuilder.b(new fl0(this.C, sharedProvider, 2));
        signalSourcesBuilder.b(new bh0(configSet, 3));
        signalSourcesBuilder.b(new do0(sharedProvider, new hm0(activity), 3));
        signalSourcesBuilder.b(new nl0(parent.g, sharedProvider, 1));
        signalSourcesBuilder.b(new gl0(activityMonitor, this.D, 4));
        signalSourcesBuilder.b(new dq0(revenuePriceFactory, 3));
        signalSourcesBuilder.b(new da1(sharedProvider, this.k, parent.h, parent.W, 0));
        signalSourcesBuilder.b(new fl0(sharedProvider, parent.g, 1));
        signalSourcesBuilder.b(new zf0(this.H, sharedProvider, 5));
        signalSourcesBuilder.b(new ov0(sharedProvider, parent.g, parent.h, 1));
        signalSourcesBuilder.b(parent.a0);
        signalSourcesBuilder.b(new ol0(sharedProvider, parent.g, 2));
        signalSourcesBuilder.b(parent.c0);
        signalSourcesBuilder.b(new yf0(sharedProvider, 6));
        signalSourcesBuilder.b(new wj0(parent.A, sharedProvider, parent.g, 2));
        signalSourcesBuilder.b(new rk0(sharedProvider, 4));
        signalSourcesBuilder.b(new nl0(sharedProvider, parent.d0_3, 2));
        signalSourcesBuilder.b(new kl0(sharedProvider, parent.V, 4));
        signalSourcesBuilder.b(new mc1(parent.k, configProvider, parent.s, this.C, this.k, this.I, parent.q));
        signalSourcesBuilder.b(new kx0(sharedProvider, parent.g, 3));
        signalSourcesBuilder.b(new wh0(cd2.b(revenuePriceInEuro), 2));
        signalSourcesBuilder.b(new kl0(this.g, this.l, 6));
        signalSourcesBuilder.b(new px0(sharedProvider, parent.B, this.k, configProvider, 1));
        signalSourcesBuilder.b(new kl0(sharedProvider, parent.H, 5));
        signalSourcesBuilder.b(new sc1(parent.k, configProvider, this.C, this.k, parent.J));
        signalSourcesBuilder.b(new gl0(sharedProvider, this.k, 3));
        signalSourcesBuilder.b(new f61(parent.g, parent.V, parent.k, sharedProvider, 1));
        signalSourcesBuilder.b(new ll0(sharedProvider, this.k, parent.U, 3));
        signalSourcesBuilder.b(new rk0(parent.g, 3));
        hd2 signalSources = signalSourcesBuilder.d();
        // J, derived from pe0.O(parent), is reused by fd1, a11, S (tq), renderingCoordinator and
        // requestFactory.
        this.J = b.e_2.d(pe0.O(parent), 5);
        fd1 signalCollector = new fd1(pe0.N(parent), signalSources, this.J, pe0.D(parent));
        // renderingContext combines B, activityMonitor, contextWrapper, D, E, g and the signal
        // collector. The same instance feeds K (through g31) and g0.
        cm0 renderingContext = new cm0(this.B, pe0.c0(parent), activityMonitor, contextWrapper, this.D, this.E, pe0.s(parent), this.g, signalCollector);
        this.K = ad2.b(new do0(new g31(pe0.N(parent), renderingContext, this.z, appInfo, pe0.s(parent)), pe0.s(parent), 2));
        this.L = ad2.b(new vk0(this.K, sharedProvider, 4));
        // Five b entries and two a entries. The resulting set goes with rendererOptions into ip0,
        // which becomes M, the source of d().
        i6.n_2 delegateSourcesBuilder = hd2.a(5, 2);
        delegateSourcesBuilder.b(new zd0(messageFilter, this.f, 2));
        delegateSourcesBuilder.b(this.j_2);
        delegateSourcesBuilder.b(this.q);
        delegateSourcesBuilder.a(new ul0(adOverlayConfiguration, this.r));
        delegateSourcesBuilder.a(new ai0(2, rendererOptions));
        delegateSourcesBuilder.b(new vk0(this.s, sharedProvider, 3));
        delegateSourcesBuilder.b(this.L);
        hd2 delegateSources = delegateSourcesBuilder.d();
        this.M = ad2.b(new ip0(rendererOptions, delegateSources, 0));
        a11 adLoaderFactory = new a11(pe0.v(parent), pe0.N(parent), pe0.c0(parent), this.k, configProvider, this.J, this.m);
        // Setters keyed by the name of the setting they apply.
        dd2 measurementSettersBuilder = ed2.a(1);
        // ig0 receives this one-entry measurement map and the eight-entry settings map below as
        // separate arguments.
        measurementSettersBuilder.c("setAppMeasurementNPA", new xg0(0, pe0.w(parent)));
        ed2 measurementSetters = measurementSettersBuilder.f();
        this.N = ad2.b(new mg0(pe0.s(parent), 0));
        // setInspectorGesture, setTestMode and setPolicyViolations all read pe0.R(parent).
        // contentUrlOptedOutSetting reuses field N, while the other entries are built inline.
        dd2 settingSettersBuilder = ed2.a(8);
        settingSettersBuilder.c("setCookie", new zg0(this.C, 0));
        settingSettersBuilder.c("setRenderInBrowser", new vg0(pe0.W(parent), 0));
        settingSettersBuilder.c("contentUrlOptedOutSetting", this.N);
        settingSettersBuilder.c("contentVerticalOptedOutSetting", new pg0(pe0.s(parent), 0));
        settingSettersBuilder.c("setAppMeasurementConsentConfig", new yf0(pe0.N(parent), 1));
        settingSettersBuilder.c("setInspectorGesture", new rg0(0, pe0.R(parent)));
        settingSettersBuilder.c("setTestMode", new bh0(pe0.R(parent), 0));
        settingSettersBuilder.c("setPolicyViolations", new xf0(1, pe0.R(parent)));
        ed2 settingSetters = settingSettersBuilder.f();
        ig0 settingsHandler = new ig0(measurementSetters, settingSetters);
        p61 paramsProvider = new p61(pe0.F(parent), pe0.A(parent), pe0.D(parent), pe0.U(parent));
        // O, built from l, is shared by P, renderingCoordinator and g0.
        this.O = ad2.b(new vg0(this.l, 1));
        this.P = ad2.b(new om0(rendererOptions, pe0.M(parent), paramsProvider, this.O, pe0.I(parent), 1));
        jm0 activityWrapper = new jm0(activity);
        this.Q = ad2.b(b.j.l);
        this.R = ad2.b(new nl1(this.P, pe0.c0(parent), viewTracker, pe0.b0(parent), this.C, activityWrapper, this.Q, pe0.M(parent), pe0.Q(parent)));
        // Wraps this component itself. x41, s41, c51, the w5.i_2 passed to s71, and qh0 receive
        // it, giving those objects a route back into this graph.
        cd2 componentFactory = cd2.a(this);
        lj0 rtbRenderer = new lj0(this.B, pe0.T(parent), new x41(this.C, componentFactory), new m71(this.I), 0);
        this.S = ad2.b(new tq(pe0.N(parent), pe0.Y(parent), pe0.P(parent), this.J, 0));
        this.T = new ak0(adRequestParams);
        this.U = ad2.b(new ax0(this.C, pe0.Q(parent), this.S, pe0.c0(parent), pe0.J(parent), this.h, this.T));
        this.V = ad2.b(new ul0(this.C, pe0.c0(parent), this.k, 0));
        // One firstPartyLoader is used both inside firstPartyDelayRenderer and directly by
        // firstPartyRenderer, so those two map entries share it.
        s41 firstPartyLoader = new s41(componentFactory, this.C, pe0.z(parent), this.U, this.k, this.V);
        c51 firstPartyDelayRenderer = new c51(componentFactory, firstPartyLoader, this.M, pe0.Y(parent));
        w5.i_2 firstPartyRenderer = new w5.i_2(this.k, firstPartyDelayRenderer, firstPartyLoader, 1);
        this.W = ad2.b(new zj0(0, adRequestParams));
        i61 recursiveRenderer = new i61(pe0.v(parent), new lm0(activity), new b81(adGroupManager), new mp0(rendererOptions), new xr0(renderMode), this.T, clickedItemFactory, this.W);
        s71 thirdPartyRenderer = new s71(this.B, pe0.T(parent), pe0.V(parent), new w5.i_2(this.C, componentFactory, pe0.z(parent), 5));
        // The switcher holds the same recursiveRenderer and thirdPartyRenderer instances that are
        // also registered under their own names in the map below.
        rh0 recursiveRendererSwitcher = new rh0(new mj0(this.k), recursiveRenderer, thirdPartyRenderer, 1);
        qh0 customRenderer = new qh0(this.C, componentFactory, this.B, pe0.T(parent), new a81(adGroupManager), 1);
        // Banner renderers keyed by renderer name.
        dd2 bannerRenderersBuilder = ed2.a(7);
        bannerRenderersBuilder.c("RtbRendererBanner", rtbRenderer);
        bannerRenderersBuilder.c("FirstPartyRendererBanner", firstPartyRenderer);
        bannerRenderersBuilder.c("RecursiveRendererSwitcher", recursiveRendererSwitcher);
        bannerRenderersBuilder.c("ThirdPartyRendererBanner", thirdPartyRenderer);
        bannerRenderersBuilder.c("FirstPartyDelayBannerRenderer", firstPartyDelayRenderer);
        bannerRenderersBuilder.c("CustomRenderer", customRenderer);
        bannerRenderersBuilder.c("RecursiveRendererBanner", recursiveRenderer);
        ed2 bannerRenderers = bannerRenderersBuilder.f();
        // The seven-entry renderer map is wrapped by yf0 as X, which renderingCoordinator takes
        // along with B, P, M, R, O and J.
        this.X = ad2.b(new yf0(bannerRenderers, 2));
        t61 renderingCoordinator = new t61(pe0.N(parent), this.B, this.P, this.M, this.R, pe0.I(parent), this.X, pe0.Y(parent), this.O, this.J);
        cl0 initListener = new cl0(initializationDelegate, this.G, 0);
        this.Y = ad2.b(new kx0(this.i, sharedProvider, 0));
        // initListener and Y are combined into Z, which becomes the sixth argument of bl0.
        i6.n_2 initListenersBuilder = hd2.a(2, 0);
        initListenersBuilder.b(initListener);
        initListenersBuilder.b(this.Y);
        hd2 initListeners = initListenersBuilder.d();
        this.Z = ad2.b(new xg0(2, initListeners));
        // The value wrapped here is null, and it is passed to bl0 as its seventh argument.
        cd2 emptyFactory = cd2.b(null);
        // One requestBuilder is shared by requestHandler (through w11) and requestSource (through
        // j01).
        g21 requestBuilder = new g21(pe0.N(parent), pe0.z(parent), pe0.a0(parent), pe0.S(parent), pe0.L(parent), pe0.O(parent));
        w11 requestHandler = new w11(new i11(pe0.N(parent)), requestBuilder);
        j01 requestSource = new j01(new q01(this.C), requestBuilder);
        w01 requestFactory = new w01(pe0.N(parent), this.k, requestSource, pe0.Y(parent), this.z, this.J);
        // Holds a single requestFactory. n11 pairs this set with the load listeners wrapped by
        // io0.
        fd2 requestFactoriesBuilder = gd2.a();
        requestFactoriesBuilder.c(requestFactory);
        gd2 requestFactories = requestFactoriesBuilder.f();
        nl0 loadListener = new nl0(initializationDelegate, this.G);
        this.a0 = ad2.b(new zf0(this.i, sharedProvider, 4));
        this.b0 = ad2.b(new rl0(pe0.N(parent), this.k, pe0.c0(parent), pe0.s(parent), pe0.t(parent), pe0.O(parent)));
        this.c0 = ad2.b(new sl0(adConfiguration, this.b0, 0));
        this.d0_3 = ad2.b(new ll0(this.n, sharedProvider, this.p, 1));
        gj0 overlayListener = new gj0(adOverlayConfiguration, this.r, 1);
        xg0 optionsListener = new xg0(4, rendererOptions);
        uk0 stateListener = new uk0(this.s, sharedProvider, 5);
        this.e0 = ad2.b(new kx0(new k11(pe0.N(parent), pe0.Z(parent)), sharedProvider, 2));
        this.f0_3 = ad2.b(new ai0(1, adRequestParams));
        // Seven b entries and two a entries. The a entries are the overlay and renderer-option
        // listeners built just above.
        i6.n_2 loadListenersBuilder = hd2.a(7, 2);
        loadListenersBuilder.b(loadListener);
        loadListenersBuilder.b(this.a0);
        loadListenersBuilder.b(this.c0);
        loadListenersBuilder.b(this.d0_3);
        loadListenersBuilder.a(overlayListener);
        loadListenersBuilder.a(optionsListener);
        loadListenersBuilder.b(stateListener);
        loadListenersBuilder.b(this.e0);
        loadListenersBuilder.b(this.f0_3);
        hd2 loadListeners = loadListenersBuilder.d();
        n11 listenerSet = new n11(requestFactories, new io0(loadListeners));
        // bl0 receives eleven objects assembled above: loader factory, k, B, settings handler,
        // rendering coordinator, Z, the null wrapper, request handler, rendering context, listener
        // set and O. c() returns the value of this wrapper.
        this.g0 = ad2.b(new bl0(adLoaderFactory, this.k, this.B, settingsHandler, renderingCoordinator, this.Z, emptyFactory, requestHandler, renderingContext, listenerSet, this.O));
        // The fields from here to Q0 are built from rendererOptions, renderMode,
        // adOverlayConfiguration with r, initializationDelegate with G, or i, K and n with
        // sharedProvider. Some are wrapped by ad2.b and the rest are plain objects.
        this.h0 = new gq0(adOverlayConfiguration, this.r);
        this.i0 = new sf0(2, rendererOptions);
        this.j0 = new nh0(initializationDelegate, this.G);
        this.k0 = new ly0(this.r);
        this.l0 = new di0(1, rendererOptions);
        this.m0 = new ej0(initializationDelegate, this.G, 1);
        this.n0 = ad2.b(new ut0(this.i, sharedProvider, 1));
        this.o0 = new w5.i_2(adOverlayConfiguration, this.r);
        this.p0 = new ro0(2, rendererOptions);
        this.q0 = new hj0(initializationDelegate, this.G, 1);
        this.r0 = ad2.b(new kl0(this.i, sharedProvider, 1));
        this.s0 = new rh0(adOverlayConfiguration, this.r);
        this.t0 = new rg0(4, rendererOptions);
        this.u0 = new pq0(2, rendererOptions);
        this.v0 = new rf0(1, rendererOptions);
        this.w0 = new td0(2, rendererOptions);
        this.x0 = ad2.b(new ml0(initializationDelegate, this.G));
        this.y0 = ad2.b(new nh0(this.i, sharedProvider, 2));
        this.z0 = ad2.b(new yx0(this.n, this.p));
        this.A0 = ad2.b(new gl0(this.K, sharedProvider, 1));
        this.B0 = new lp0(0, rendererOptions);
        // No b entries and two a entries, both built from overlay or renderer options. The set is
        // wrapped by rg0 into C0.
        i6.n_2 overlaySourcesBuilder = hd2.a(0, 2);
        overlaySourcesBuilder.a(new yx0(adOverlayConfiguration, this.r));
        overlaySourcesBuilder.a(new qf0(1, rendererOptions));
        hd2 overlaySources = overlaySourcesBuilder.d();
        this.C0 = ad2.b(new rg0(2, overlaySources));
        this.D0 = new de0(1, rendererOptions);
        this.E0 = new op0();
        this.F0 = new zj0(1, rendererOptions);
        this.G0 = new vr0(renderMode);
        this.H0 = new gr0(adOverlayConfiguration, this.r, 1);
        this.I0 = new xf0(4, rendererOptions);
        this.J0 = new rm0(4, rendererOptions);
        this.K0 = new np0(rendererOptions);
        this.L0 = new jp0(0, rendererOptions);
        this.M0 = new yd0(this.s, sharedProvider, 3);
        this.N0 = new yr0(renderMode);
        // A single a entry built from rendererOptions, wrapped by un0 into O0.
        i6.n_2 optionSourcesBuilder = hd2.a(0, 1);
        optionSourcesBuilder.a(new w5.h_2(1, rendererOptions));
        hd2 optionSources = optionSourcesBuilder.d();
        this.O0 = ad2.b(new un0(optionSources, 0));
        this.P0 = new xd0(2, rendererOptions);
        this.Q0 = new ee0(1, rendererOptions);
    }

    @Override
    public final we0 a(k3.b_2 blockEntity, xi0 layoutInflaterWrapper) {
        return new we0(this.d, this.e, blockEntity, layoutInflaterWrapper);
    }

    @Override
    public final af0 b(k3.b_2 blockEntity, g3.i_2 block) {
        return new af0(this.d, this.e, blockEntity, block);
    }

    @Override
    public final al0 c() {
        return (al0) this.g0.c();
    }

    @Override
    public final vm0 d() {
        return (vm0) this.M.c();
    }
}
