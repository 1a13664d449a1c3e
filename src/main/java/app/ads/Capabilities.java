/*
 * Declares a support check plus integer version and flag values for implementers to report.
 */
package app.ads;

public interface Capabilities {
   boolean isSupported();

   int getVersion();

   int getFlags();
}
