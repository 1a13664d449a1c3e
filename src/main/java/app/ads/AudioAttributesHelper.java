/*
 * Sets a usage value on an AudioAttributes builder by delegating to AudioHelper.setUsage.
 */
package app.ads;

import android.media.AudioAttributes;
import audio.AudioHelper;

public final class AudioAttributesHelper {
   public static void setAudioUsage(AudioAttributes.Builder builder, int usage) {
      AudioHelper.setUsage(builder, usage);
   }
}
