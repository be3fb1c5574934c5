// Stand-in for the media engine's loudness parameters.
package loudness;

public final class LoudnessParams {
  public static final LoudnessParams DEFAULT = new LoudnessParams();
}
