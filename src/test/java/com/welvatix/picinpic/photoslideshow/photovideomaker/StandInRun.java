package com.welvatix.picinpic.photoslideshow.photovideomaker;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.StandInServer;

/** Starts the stand-in server before any test, so every app class sees its MAIN_BASE_URL. */
public class StandInRun extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.start();
    }
}
