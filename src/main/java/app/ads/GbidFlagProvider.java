/*
 * Reads the "is_gbid" boolean from the host's settings store and returns it boxed as a Boolean on
 * each call to c().
 */
package app.ads;

public final class GbidFlagProvider implements bd2 {
    public final Host host;

    public GbidFlagProvider(Host host) {
        this.host = host;
    }

    @Override
    public final Object c() {
        return Boolean.valueOf(((SettingsStore) host.settings).values.getBoolean("is_gbid"));
    }
}
