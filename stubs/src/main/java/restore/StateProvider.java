// Stand-in for the saved-state library's state provider.
package restore;

import android.os.Bundle;

public interface StateProvider {
  Bundle saveState();
}
