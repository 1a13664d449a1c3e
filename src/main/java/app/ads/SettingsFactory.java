/*
 * Returns the settings of the component held by source on each get, casting it to SdkComponent; a
 * component of any other type fails that cast.
 */
package app.ads;

public final class SettingsFactory implements InstanceFactory {
    public final ComponentHolder source;

    public SettingsFactory(ComponentHolder source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return ((SdkComponent) this.source.component).settings;
    }
}
