// Stand-in for the media engine's offload stream-event callback.
package audio;

import android.media.AudioTrack;
import app.shared.TaggedHolder;

public final class StreamEventCallback extends AudioTrack.StreamEventCallback {
  public final TaggedHolder holder;

  public StreamEventCallback(TaggedHolder holder) {
    this.holder = holder;
  }
}
