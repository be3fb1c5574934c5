// Stand-in for the Capacitor bridge activity: creates the registered plugins and calls their methods as the web page would.
package com.getcapacitor;

import android.os.Bundle;
import appcompat.HostActivity;
import java.util.ArrayList;
import java.util.List;
import restore.StateRestarter;

public class BridgeActivity extends HostActivity {
  public final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
  public final List<Plugin> plugins = new ArrayList<>();

  public void registerPlugin(Class<? extends Plugin> pluginClass) {
    pluginClasses.add(pluginClass);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getRegistry().registerProvider("androidx:appcompat", new StateRestarter(this));
    for (Class<? extends Plugin> pluginClass : pluginClasses) {
      try {
        Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
        plugin.bridge = this;
        plugin.load();
        plugins.add(plugin);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public BridgeActivity i() {
    return this;
  }

  public <T extends Plugin> T getPlugin(Class<T> pluginClass) {
    for (Plugin plugin : plugins) {
      if (pluginClass.isInstance(plugin)) return pluginClass.cast(plugin);
    }
    return null;
  }

  /** Calls a plugin method on a worker thread, as the bridge does for the page, and returns the call once the method returns. */
  public f0_2 callPlugin(Plugin plugin, String methodName, JSObject data) throws InterruptedException {
    f0_2 call = new f0_2(methodName, data);
    // A fresh thread per call, and the caller waits for it; Capacitor queues calls on one
    // long-lived CapacitorPlugins handler thread without blocking.
    Thread worker = new Thread(() -> {
      try {
        plugin.getClass().getMethod(methodName, f0_2.class).invoke(plugin, call);
      } catch (ReflectiveOperationException e) {
        call.reject(String.valueOf(e.getCause() != null ? e.getCause() : e));
      }
    }, "CapacitorPlugins");
    worker.start();
    worker.join();
    return call;
  }
}
