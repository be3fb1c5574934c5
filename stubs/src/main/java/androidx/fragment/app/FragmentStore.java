// Stand-in for the fragment library's fragment store.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public final class FragmentStore {
  public final ArrayList<Object> fragments = new ArrayList<>();

  public List<Object> p() {
    return new ArrayList<>(fragments);
  }
}
