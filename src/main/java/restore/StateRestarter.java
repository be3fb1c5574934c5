/*
 * StateProvider with two modes held in one target field: mode 0 registers itself under the
 * restarter key and saves its set of class names as classes_to_restore; mode 1 wraps a
 * BridgeActivity and returns a fresh Bundle.
 */
package restore;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class StateRestarter implements StateProvider {
  public final Object target;
  // 0: keeps the classes to restore; 1: saves state for the bridge activity.
  public final int mode;

  public StateRestarter(StateRegistry registry) {
    this.mode = 0;
    // A LinkedHashSet keeps insertion order and drops duplicates, and the saved list inherits
    // both.
    this.target = new LinkedHashSet();
    registry.registerProvider("androidx.savedstate.Restarter", this);
  }

  @Override
  public final Bundle saveState() {
    switch (mode) {
      case 0: {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(
            "classes_to_restore", new ArrayList((LinkedHashSet) target));
        return bundle;
      }
      default: {
        Bundle bundle = new Bundle();
        ((BridgeActivity) target).i().getClass();
        return bundle;
      }
    }
  }

  public StateRestarter(BridgeActivity bridgeActivity) {
    this.mode = 1;
    this.target = bridgeActivity;
  }
}
