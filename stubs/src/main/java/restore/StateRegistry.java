// Stand-in for the saved-state library's registry of state providers.
package restore;

import android.os.Bundle;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
  public final Map<String, StateProvider> providers = new LinkedHashMap<>();

  public void registerProvider(String key, StateProvider provider) {
    if (providers.containsKey(key)) {
      throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
    }
    providers.put(key, provider);
  }

  /**
   * Unlike SavedStateRegistry, no earlier restored but unconsumed state is carried into the
   * result.
   */
  public Bundle save() {
    Bundle bundle = new Bundle();
    for (Map.Entry<String, StateProvider> entry : providers.entrySet()) {
      bundle.putBundle(entry.getKey(), entry.getValue().saveState());
    }
    return bundle;
  }
}
