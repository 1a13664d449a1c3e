/*
 * Mutable holder that starts unpaused and unmuted, with a zero timestamp and no payload.
 */
package app.ads;

public final class StateRecord {
    public String label;
    public boolean paused = false;
    public boolean muted = false;
    public long timestamp = 0L;
    public Payload payload = null;
}
