// Stand-in for the media engine's timestamp adjuster (unset: -9223372036854775807).
package util;

public final class TimestampAdjuster {
  private final long firstSampleTimestampUs;
  /**
   * Stays unset even in no-offset mode.
   */
  public long timestampOffsetUs = Long.MIN_VALUE + 1;
  public long lastUnadjustedTimestampUs = Long.MIN_VALUE + 1;

  public TimestampAdjuster(long firstSampleTimestampUs) {
    this.firstSampleTimestampUs = firstSampleTimestampUs;
  }

  public long getFirstSampleTimestampUs() {
    return firstSampleTimestampUs;
  }
}
