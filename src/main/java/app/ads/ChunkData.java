/*
 * Pairs an integer code with a byte payload in two public final fields.
 */
package app.ads;

public final class ChunkData {
  public final int code;
  public final byte[] payload;

  public ChunkData(int code, byte[] payload) {
    this.code = code;
    this.payload = payload;
  }
}
