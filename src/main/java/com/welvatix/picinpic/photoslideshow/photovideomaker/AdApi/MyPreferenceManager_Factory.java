/*
 * Supplies MyPreferenceManager instances for javax.inject. Each get call asks the Context provider
 * again and builds a new manager, so callers do not share one instance.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi;

import android.content.Context;

import javax.inject.Provider;

public final class MyPreferenceManager_Factory implements Provider<MyPreferenceManager> {

    private final Provider<Context> mcontextProvider;

    public MyPreferenceManager_Factory(Provider<Context> mcontextProvider) {
        this.mcontextProvider = mcontextProvider;
    }

    public static MyPreferenceManager_Factory create(Provider<Context> mcontext) {
        return new MyPreferenceManager_Factory(mcontext);
    }

    public static MyPreferenceManager newInstance(Context mcontext) {
        return new MyPreferenceManager(mcontext);
    }


    @Override
    public MyPreferenceManager get() {
        return newInstance(mcontextProvider.get());
    }
}
