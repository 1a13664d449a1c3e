/*
 * Calls ContextUtils.wrap on the ContextBinding's context each time get runs; the field is typed
 * InstanceProvider, so get casts it back.
 */
package app.ads;

public final class ValueProvider implements InstanceFactory {
    public final InstanceProvider provider;

    public ValueProvider(ContextBinding provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return ContextUtils.wrap(((ContextBinding) this.provider).context());
    }
}
