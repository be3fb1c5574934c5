/*
 * Adapts a stored call to the AudioCallback interface: when given a player, kind 0 applies the
 * call to it and any other kind resolves the call with it, both through static NativeAudioPlugin
 * methods.
 */
package audio;

import com.getcapacitor.f0_2;

import control.PlayerHandle;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

public final class ActionCallback implements AudioCallback {
  public final f0_2 call;

  public final int kind;

  public ActionCallback(f0_2 call, int kind) {
    this.kind = kind;
    this.call = call;
  }

  @Override
  public final void accept(PlayerHandle player) {
    switch (kind) {
      case 0:
        NativeAudioPlugin.applyToPlayer(call, player);
        break;
      default:
        NativeAudioPlugin.resolveWithPlayer(call, player);
        break;
    }
  }
}
