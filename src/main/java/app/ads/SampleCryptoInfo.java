/*
 * Pairs a platform MediaCodec.CryptoInfo with mutable key and byte-count arrays and a framework
 * wrapper, creating each object only on SDK levels high enough for it.
 */
package app.ads;

import android.media.MediaCodec;

public final class SampleCryptoInfo {
   public final MediaCodec.CryptoInfo cryptoInfo;
   public byte[] key;
   public int[] numBytesOfClearData;
   public int[] numBytesOfEncryptedData;
   public final FrameworkCryptoInfo frameworkInfo;

   public SampleCryptoInfo() {
      MediaCodec.CryptoInfo info;
      if (Util.SDK_INT >= 16) {
         info = new MediaCodec.CryptoInfo();
      } else {
         info = null;
      }

      this.cryptoInfo = info;
      FrameworkCryptoInfo frameworkInfo;
      // Any level of 24 or higher also passed the earlier check, so the wrapper always receives a
      // non-null info.
      if (Util.SDK_INT >= 24) {
         frameworkInfo = new FrameworkCryptoInfo(info);
      } else {
         frameworkInfo = null;
      }

      this.frameworkInfo = frameworkInfo;
   }
}
