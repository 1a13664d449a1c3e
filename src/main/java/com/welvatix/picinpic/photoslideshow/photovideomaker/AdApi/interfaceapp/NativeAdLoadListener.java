/*
 * Same two callbacks as NativeAdListener, declared as a separate type.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.AdApi.interfaceapp;

public interface NativeAdLoadListener {

       void setNativeSuccess();
       void setNativeFailed();

}
