// Stand-in for the media engine's parsable byte array.
package util;

public final class ParsableBytes {
  public final byte[] data;
  public int position;
  public int limit;

  public ParsableBytes(byte[] data) {
    this.data = data;
    limit = data.length;
  }

  public int bytesLeft() {
    return limit - position;
  }
}
