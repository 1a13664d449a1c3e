/*
 * View visibility helpers: setters for VISIBLE, INVISIBLE and GONE, conditional setters, and
 * checks. Each first rejects a null view via Intrinsics, whose message names the parameter <this>.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MyExtenstionKt {
    public static final void beGone(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.GONE);
    }

    /**
     * Inverts the flag and delegates: beGoneIf(view, true) calls beVisibleIf(view, false), which
     * sets GONE.
     */
    public static final void beGoneIf(View view, boolean gone) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        beVisibleIf(view, !gone);
    }

    public static final void beInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.INVISIBLE);
    }

    public static final void beVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The false branch uses GONE, not INVISIBLE, so the view also gives up its layout space.
     */
    public static final void beVisibleIf(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (visible) {
            beVisible(view);
        } else {
            beGone(view);
        }
    }

    /**
     * Each check matches one exact state, so an INVISIBLE view returns false from both isGone and
     * isVisible.
     */
    public static final boolean isGone(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return view.getVisibility() == View.GONE;
    }

    public static final boolean isInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return view.getVisibility() == View.INVISIBLE;
    }

    public static final boolean isVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        return view.getVisibility() == View.VISIBLE;
    }
}
