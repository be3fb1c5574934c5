/*
 * Defers a plugin call until it can run against a player: run() passes the stored call and
 * AudioCallback to NativeAudioPlugin.runOnPlayer or runOnSessionPlayer. Which one is fixed by the
 * constructor used, since both constructors take the same three values in a different order.
 */
package audio;

import com.getcapacitor.f0_2;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

public final class DeferredTask implements Runnable {
  public final AudioCallback callback;
  public final NativeAudioPlugin plugin;
  public final f0_2 pluginCall;

  /**
   * Either 0 or 1, set only by the constructors.
   */
  public final int kind;

  public DeferredTask(NativeAudioPlugin nativeAudioPlugin, f0_2 call, AudioCallback audioCallback) {
    this.kind = 0;
    this.plugin = nativeAudioPlugin;
    this.pluginCall = call;
    this.callback = audioCallback;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        NativeAudioPlugin.runOnPlayer(plugin, pluginCall, callback);
        break;
      default:
        NativeAudioPlugin.runOnSessionPlayer(plugin, pluginCall, callback);
        break;
    }
  }

  public DeferredTask(NativeAudioPlugin nativeAudioPlugin, AudioCallback audioCallback, f0_2 call) {
    this.kind = 1;
    this.plugin = nativeAudioPlugin;
    this.callback = audioCallback;
    this.pluginCall = call;
  }
}
