// Stand-in for the Capacitor bridge's plugin base: records each event it sends to the page.
package com.getcapacitor;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Plugin {
  public BridgeActivity bridge;
  public final List<String> events = Collections.synchronizedList(new ArrayList<>());

  public Context getContext() {
    return bridge;
  }

  public void load() {}

  /**
   * Ignores retainUntilConsumed; Capacitor keeps such an event for a listener added later.
   */
  public void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
    events.add(eventName + " " + data);
    Log.i("Capacitor/Plugin", "Notifying listeners for event " + eventName + " " + data);
  }
}
