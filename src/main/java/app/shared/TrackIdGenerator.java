/*
 * Hands out track ids as an arithmetic sequence, starting from firstId.
 */
package app.shared;

public final class TrackIdGenerator {
  private final int firstId;
  private final int increment;
  /**
   * Integer.MIN_VALUE marks that no id has been generated yet.
   */
  public int trackId = Integer.MIN_VALUE;

  public TrackIdGenerator(int firstId, int increment) {
    this.firstId = firstId;
    this.increment = increment;
  }

  public void generateNewId() {
    // The first call yields firstId and later calls add increment: with 7 and 3, ids run 7, 10,
    // 13.
    trackId = trackId == Integer.MIN_VALUE ? firstId : trackId + increment;
  }

  public void maybeThrowUninitializedError() {
    if (trackId == Integer.MIN_VALUE) {
      throw new IllegalStateException("generateNewId() was not called");
    }
  }
}
