// Stand-in for the support library's activity base: holds the saved-state registry.
package appcompat;

import android.app.Activity;
import android.os.Bundle;
import restore.RegistryOwner;
import restore.StateRegistry;

public class HostActivity extends Activity implements RegistryOwner {
  public final StateRegistry registry = new StateRegistry();

  @Override
  public StateRegistry getRegistry() {
    return registry;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", registry.save());
  }
}
