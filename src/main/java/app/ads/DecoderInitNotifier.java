/*
 * Runnable that reports a decoder-initialization event, code 1008, for one session id through the
 * player's analytics dispatcher.
 */
package app.ads;

import events.DecoderInitEvent;

public final class DecoderInitNotifier implements Runnable {
    public final SessionOwner owner;
    public final String sessionId;

    @Override
    public final void run() {
        SessionListener session = this.owner.session;
        int sdkVersion = SystemInfo.sdkVersion;
        // The owner's session must be a PlayerBridge, or this cast throws ClassCastException.
        AnalyticsDispatcher analytics = ((PlayerBridge) session).player.analytics;
        EventContext eventContext = analytics.currentEventContext();
        // The same event context is used as the dispatch target and inside the event, so both
        // refer to one moment.
        analytics.dispatch(eventContext, 1008, new DecoderInitEvent(eventContext, this.sessionId));
    }

    public DecoderInitNotifier(SessionOwner owner, String sessionId, long initializedTimestamp, long initializationDuration) {
        this.owner = owner;
        this.sessionId = sessionId;
    }
}
