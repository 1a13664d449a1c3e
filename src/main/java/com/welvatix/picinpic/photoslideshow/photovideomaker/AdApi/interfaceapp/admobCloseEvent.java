/*
 * Ad close, success and failure callbacks, with DefaultImpls holding empty static bodies for
 * success and failure.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp;

public interface admobCloseEvent {
    void setAdmobCloseEvent();
    void setSuccess();
    void setFailed();
    public final class DefaultImpls {
        public static void setSuccess(admobCloseEvent event) {
        }
        public static void setFailed(admobCloseEvent event) {

        }
    }
}
