/*
 * Entry activity hosting the Capacitor bridge, with the native audio plugin registered so the web
 * page can reach it.
 */
package io.github.double77x.radioscout;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import io.github.double77x.radioscout.audio.NativeAudioPlugin;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Local plugins are registered before the bridge is created in super.onCreate.
    registerPlugin(NativeAudioPlugin.class);
    super.onCreate(savedInstanceState);
  }
}
