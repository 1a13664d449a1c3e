/*
 * Receives a loaded result as an x81 callback and swaps it into the ff1 host's state. It then
 * rebuilds the host container k around that result. The result's view fills the container, and an
 * optional p5.s overlay is pinned to a top corner. Minimum sizes come from the first r entry, and
 * host.o is handed an ni0 before result.b() runs. release() only clears host.s_2.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Collections;

public final class AdViewBinder implements x81 {
    public final ff1 host;

    @Override
    public final void onResult(Object value) {
        // The cast throws ClassCastException for any value that is not an ii0.
        ii0 result = (ii0) value;
        ek0 previous = this.host.s_2;
        // The result bound before gets a() before it is replaced; with none bound, on the first
        // call or after release(), this step is skipped.
        if (previous != null) {
            previous.a();
        }
        ff1 host = this.host;
        host.s_2 = result;
        // Clearing first leaves the container holding only this call's views: the result view and,
        // possibly, the overlay.
        host.k.removeAllViews();
        ViewGroup container = this.host.k;
        View child = result.i;
        q5.k1_2 adSize = n5.s.A.c;
        // -1 by -1 is MATCH_PARENT both ways, so the result view fills the container.
        container.addView(child, new ViewGroup.LayoutParams(-1, -1));
        // Adds the overlay view unless the configured threshold is already reached.
        layout: {
            // A set result.l bypasses the threshold test. Otherwise host.p.k is compared with the
            // integer under yp.Q3: with a threshold of 3, k=3 skips the overlay and k=2 adds it.
            if (!result.l) {
                int index = this.host.p.k;
                op thresholdKey = yp.Q3;
                if (index >= ((Integer) o5.p_2.d.c.a(thresholdKey)).intValue()) {
                    break layout;
                }
            }
            ff1 owner = this.host;
            lc0 state = result.j.u();
            boolean visible = true;
            int mode1;
            if (state != null) {
                lc0 current = result.j.u();
                boolean active;
                // v is read while holding its lock l, so mode1 is 1 only if u() returns a state
                // whose v is true now; a null state gives 0.
                synchronized (current.l) {
                    active = current.v;
                }
                if (active) {
                    mode1 = 1;
                } else {
                    mode1 = 0;
                }
            } else {
                mode1 = 0;
            }
            op sizeKey = yp.E3;
            int intValue = (Integer) o5.p_2.d.c.a(sizeKey);
            p5.r_2 adConfig = new p5.r_2();
            adConfig.d = 50;
            // With the configured value 40, mode1=1 gives a=40, b=0, c=40, d=50, and mode1=0 gives
            // a=0, b=40.
            adConfig.a = 1 != mode1 ? 0 : intValue;
            adConfig.b = 1 != mode1 ? intValue : 0;
            adConfig.c = intValue;
            p5.s bannerView = new p5.s(owner.j, adConfig, owner);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // -2 is WRAP_CONTENT, and rule 10 is ALIGN_PARENT_TOP.
            params.addRule(10);
            int mode2;
            if (result.j.u() != null) {
                lc0 current = result.j.u();
                boolean active;
                synchronized (current.l) {
                    active = current.v;
                }
                if (active) {
                    mode2 = 1;
                } else {
                    mode2 = 0;
                }
            } else {
                mode2 = 0;
            }
            // The same state check picks the side: mode2=1 gives rule 11 (ALIGN_PARENT_RIGHT),
            // otherwise rule 9 (ALIGN_PARENT_LEFT).
            params.addRule(1 != mode2 ? 9 : 11);
            // The argument is true only when result.j.s() is true and result.m is false.
            bannerView.a(!result.j.s() || result.m ? false : visible);
            this.host.k.addView(bannerView, params);
        }
        result.j.G(this.host);
        // This reads host.s_2, so the assignment of result to s_2 above must come first.
        this.host.k.setMinimumHeight(f.a_2.n(this.host.j, Collections.singletonList((ph1) this.host.s_2.b_4.r.get(0))).k);
        this.host.k.setMinimumWidth(f.a_2.n(this.host.j, Collections.singletonList((ph1) this.host.s_2.b_4.r.get(0))).n);
        this.host.o.e(new ni0(result, this.host));
        result.b();
    }

    public AdViewBinder(ff1 host) {
        this.host = host;
    }

    @Override
    public final void release() {
        // Only the reference is dropped, so the views stay in k and the next onResult skips a() on
        // this result.
        host.s_2 = null;
    }
}
