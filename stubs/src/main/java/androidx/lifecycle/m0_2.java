// Stand-in for the lifecycle library's view-model store.
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class m0_2 {
  public final LinkedHashMap<String, j0_2> a = new LinkedHashMap<>();
}
