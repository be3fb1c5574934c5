// Stand-in for the media engine's offloaded audio track wrapper.
package audio;

import android.media.AudioTrack;

public final class OffloadTrack {
  public final AudioTrack audioTrack;

  public OffloadTrack(AudioTrack audioTrack) {
    this.audioTrack = audioTrack;
  }
}
