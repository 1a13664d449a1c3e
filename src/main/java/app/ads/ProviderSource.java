/*
 * Supplies an object through get and describes where it came from through info.
 */
package app.ads;

public interface ProviderSource {
    Object get();

    SourceInfo info();
}
