// Stand-in for the media engine's loudness update listener (keeps the platform's parameters).
package loudness;

import android.media.LoudnessCodecController;
import app.shared.TaggedHolder;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
  public final TaggedHolder holder;

  public LoudnessListener(TaggedHolder holder) {
    this.holder = holder;
  }
}
