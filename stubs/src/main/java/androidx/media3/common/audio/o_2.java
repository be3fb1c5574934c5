// Stand-in for the media engine's audio format (sample rate, channels, PCM encoding).
package androidx.media3.common.audio;

public final class o_2 {
  public static final o_2 e = new o_2(-1, -1, -1);
  public final int sampleRate;
  public final int channelCount;
  public final int encoding;

  /**
   * Derives no bytesPerFrame, unlike Media3's AudioFormat.
   */
  public o_2(int sampleRate, int channelCount, int encoding) {
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.encoding = encoding;
  }
}
