/*
 * Produces a gw1 for a request by chaining helpers on d0.b_2, running the stages on the injected
 * executor. fetch() passes a null em0, and getFallback() always returns null. fetchWithCache uses
 * an entry the new mg1 already holds, or builds an lg1 directly, or looks up a cache key through
 * the em0's session. The bg1 and cg1 stages follow in every case.
 */
package app.ads;

import java.util.concurrent.Executor;

public final class CachedFetcher implements qg1 {
    public final ti1 storage;
    public final Executor executor;
    public final cq lock = new cq(0);

    public CachedFetcher(ti1 storage, h80 executor) {
        this.storage = storage;
        this.executor = executor;
    }

    @Override
    public final gw1 fetch(v.e0_2 request, pg1 options) {
        return fetchWithCache(request, options, null);
    }

    @Override
    public final Object getFallback() {
        return null;
    }

    // Reuses a cached entry when present, otherwise loads it directly or through the cache key lookup.
    public final gw1 fetchWithCache(v.e0_2 request, pg1 options, em0 fallback) {
        ti1 storage;
        Executor executor;
        // A fresh mg1 is built for each call, so d holds only what its constructor sets.
        mg1 context = new mg1(storage = this.storage, fallback, executor = this.executor);
        lg1 cached = context.d;
        gw1 result;
        if (cached == null) {
            gw1 loaded;
            // When or.a.e() is false, no session is used, and context.d is filled with an lg1
            // built from context.a().
            if (!(Boolean) or.a.e()) {
                loaded = d0.b_2.P(context.d = new lg1(null, context.a()));
            } else {
                // This branch calls fallback.c(), so reaching it requires a non-null em0.
                al0 session = fallback.c();
                yi1 cacheStore = ((ui1) storage).b;
                ak1 keyPipeline = session.c;
                dk1 mode = dk1.GET_CACHE_KEY;
                // The key step runs in GET_CACHE_KEY mode, is mapped by xk0 over the session and
                // the ui1's b store, and gets yk0 registered via session.j.
                vj1 pending = keyPipeline.b(session.i.a(), mode).d(new xk0(session, cacheStore)).a();
                d0.b_2.Y(pending, new yk0(0, session), session.j);
                // p11.class routes that failure type to jg1, after kg1 converts the pending value.
                loaded = d0.b_2.L(d0.b_2.T(wv1.r(pending), new kg1(context), executor), p11.class, new jg1(0, context), executor);
            }
            result = d0.b_2.T(loaded, ig1.a, executor);
        } else {
            // An existing entry skips the ig1.a step.
            result = d0.b_2.P(cached);
        }
        // Every branch ends here: bg1 runs with this fetcher and the em0, then cg1 is registered
        // for Exception.class.
        return d0.b_2.L(d0.b_2.U(wv1.r(result), new bg1(this, fallback), this.executor), Exception.class, new cg1(), this.executor);
    }
}
