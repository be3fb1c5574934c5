/*
 * Watches the pending incoming player during a crossfade and hands control back to
 * NativeAudioPlugin: readiness starts the volume fade, and an error cuts straight over to the next
 * stream. Each listener carries the outgoing player, track list, index and station id, so the
 * plugin can finish either path without looking them up.
 */
package audio;

import android.util.Log;

import control.PlayerHandle;

import engine.StreamPlayerImpl;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

import java.util.List;

import media.PlaybackError;
import media.PlayerListener;

public final class CrossfadeListener implements PlayerListener {
  public final StreamPlayerImpl incoming;
  public final PlayerHandle outgoing;
  public final NativeAudioPlugin plugin;
  public final List tracks;
  public final int index;
  public final String stationId;
  public CrossfadeListener(int index, StreamPlayerImpl incomingPlayer, PlayerHandle outgoingPlayer, NativeAudioPlugin nativeAudioPlugin,
                           String stationId, List tracks) {
    this.plugin = nativeAudioPlugin;
    this.incoming = incomingPlayer;
    this.outgoing = outgoingPlayer;
    this.tracks = tracks;
    this.index = index;
    this.stationId = stationId;
  }

  @Override
  public final void onPlaybackStateChanged(int state) {
    // Only state 3 of the still pending incoming player starts the fade.
    if (state != 3) return;
    // A listener left on a player that has since been replaced must not act, so both callbacks
    // first check that it is still the plugin's incoming player.
    if (NativeAudioPlugin.getIncomingPlayer(plugin) != incoming) return;
    // Repeated state 3 reports would otherwise start a second fade.
    if (NativeAudioPlugin.isCrossfadeRunning(plugin)) return;
    NativeAudioPlugin.startCrossfade(index, incoming, outgoing, plugin,
        stationId, tracks);
  }

  @Override
  public final void onPlayerError(PlaybackError error) {
    if (NativeAudioPlugin.getIncomingPlayer(plugin) != incoming) return;
    Log.i("RadioPlayback", "crossfade incoming failed, cutting over: " + NativeAudioPlugin.describeError(error));
    NativeAudioPlugin.cutOver(plugin, outgoing, tracks, index, stationId);
  }

}
