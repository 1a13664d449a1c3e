/*
 * Makes a new AppContextHolder around the module's context on each create call, casting it to
 * Context.
 */
package app.ads;

import android.content.Context;

public final class ContextProvider implements InstanceFactory {
    public final AppModule module;
    
    public ContextProvider(final AppModule module) {
        this.module = module;
    }
    
    @Override
    public final Object create() {
        return new AppContextHolder((Context) this.module.context);
    }
}
