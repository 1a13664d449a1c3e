/*
 * An empty subclass, so all content URI sharing behavior comes from the androidx FileProvider.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import androidx.core.content.FileProvider;

public class EasyFileProvider extends FileProvider {
}
