/*
 * AudioCallback that ties a stored call to a specific NativeAudioPlugin instance: when handed a
 * player, kind 0 applies the call to it and any other kind completes the call with it.
 */
package audio;

import com.getcapacitor.f0_2;

import control.PlayerHandle;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

public final class PlayerCallback implements AudioCallback {
  public final f0_2 pluginCall;
  public final int kind;

  public final NativeAudioPlugin plugin;

  public PlayerCallback(NativeAudioPlugin nativeAudioPlugin, f0_2 call, int kind) {
    this.kind = kind;
    this.plugin = nativeAudioPlugin;
    this.pluginCall = call;
  }

  @Override
  public final void accept(PlayerHandle player) {
    switch (kind) {
      case 0:
        NativeAudioPlugin.applyCallToPlayer(plugin, pluginCall, player);
        break;
      default:
        NativeAudioPlugin.completeCallWithPlayer(plugin, pluginCall, player);
        break;
    }
  }
}
