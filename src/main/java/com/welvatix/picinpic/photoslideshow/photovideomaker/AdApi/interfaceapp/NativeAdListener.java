/*
 * Two no-argument callbacks, one for native ad success and one for failure.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp;

public interface NativeAdListener {

    void setNativeSuccess();
    void setNativeFailed();
}
