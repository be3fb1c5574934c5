// Stand-in for the media engine's loudness controller factory.
package loudness;

import android.media.LoudnessCodecController;

public final class LoudnessControllers {
  public static LoudnessCodecController create(int audioSessionId, LoudnessListener listener) {
    return LoudnessCodecController.create(audioSessionId, Runnable::run, listener);
  }
}
