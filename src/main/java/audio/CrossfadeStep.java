/*
 * Runs one tick of a timed crossfade on the plugin's handler, lowering the outgoing player's
 * volume and raising the incoming one's, and reposts itself every 50 ms until done. The plugin's
 * step field is cleared on entry and set again only when a repost is queued.
 */
package audio;

import android.os.SystemClock;

import control.PlayerHandle;

import engine.StreamPlayer;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

import java.util.List;

public final class CrossfadeStep implements Runnable {

  public final NativeAudioPlugin plugin;
  public final StreamPlayer incoming;
  public final long startTime;
  public final PlayerHandle outgoing;
  public final float startVolume;
  public final List tracks;
  public final int index;
  public final String stationId;

  public CrossfadeStep(NativeAudioPlugin nativeAudioPlugin, StreamPlayer incomingPlayer, long startTime, PlayerHandle outgoingPlayer, float startVolume,
                       List tracks, int index, String stationId) {
    this.plugin = nativeAudioPlugin;
    this.incoming = incomingPlayer;
    this.startTime = startTime;
    this.outgoing = outgoingPlayer;
    this.startVolume = startVolume;
    this.tracks = tracks;
    this.index = index;
    this.stationId = stationId;
  }

  @Override
  public final void run() {
    NativeAudioPlugin.setCrossfadeStep(plugin, null);
    // A replaced incoming player ends this fade.
    if (NativeAudioPlugin.getIncomingPlayer(plugin) != incoming) return;

    // Fades the outgoing player out and the incoming one in over one second.
    float progress = Math.min(1.0f, (SystemClock.uptimeMillis() - startTime) / 1000f);
    // Example: 500 ms after startTime progress is 0.5, so the outgoing player gets half its
    // startVolume and the incoming player half the target volume; past 1000 ms progress stays at
    // 1.
    float baseVolume = NativeAudioPlugin.getTargetVolume(plugin);
    float incomingVolume;
    // A failing outgoing player aborts the fade, while a failing incoming player falls back to a
    // direct cut-over.
    try {
      outgoing.setVolume((1f - progress) * startVolume);
      incomingVolume = baseVolume * progress;
    } catch (Exception e) {
      NativeAudioPlugin.abortCrossfade(plugin);
      return;
    }
    try {
      incoming.setVolume(incomingVolume);
    } catch (Exception e) {
      NativeAudioPlugin.cutOver(plugin, outgoing, tracks, index, stationId);
      return;
    }

    if (progress >= 1f) {
      NativeAudioPlugin.finishCrossfade(plugin, outgoing, incoming, tracks, index, stationId);
    } else {
      NativeAudioPlugin.setCrossfadeStep(plugin, this);
      NativeAudioPlugin.getHandler(plugin).postDelayed(NativeAudioPlugin.getCrossfadeStep(plugin), 50);
    }
  }

}
