package com.welvatix.picinpic.photoslideshow.photovideomaker.Activity;

import r3.e_2;

/**
 * Holds one listener fixed at construction; every call to forward goes to that same listener.
 */
public final class ProgressEventBridge {

    private final ProgressActivity$7 listener;

    public ProgressEventBridge(ProgressActivity$7 listener) {
        this.listener = listener;
    }

    public final void forward(e_2 statistics) {
        // Delegates to the ProgressActivity listener
        ProgressActivity$7.onProgressEvent(listener, statistics);
    }
}
