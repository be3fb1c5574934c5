/*
 * Runnable that forwards to one NativeAudioPlugin playback action chosen by kind: 0 starts, 1
 * stops, and any other value refreshes playback for the stored plugin.
 */
package audio;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

public final class PlaybackTask implements Runnable {

  public final int kind;
  public final NativeAudioPlugin plugin;

  public PlaybackTask(NativeAudioPlugin nativeAudioPlugin, int kind) {
    this.kind = kind;
    this.plugin = nativeAudioPlugin;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        NativeAudioPlugin.startPlayback(plugin);
        break;
      case 1:
        NativeAudioPlugin.stopPlayback(plugin);
        break;
      default:
        NativeAudioPlugin.refreshPlayback(plugin);
        break;
    }
  }
}
