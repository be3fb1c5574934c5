// Stand-in for the collections library's immutable map.
package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableMap<K, V> extends AbstractMap<K, V> {
  private final Map<K, V> map;
  public ImmutableEntrySet cachedEntrySet;

  public ImmutableMap(Map<K, V> map) {
    this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
  }

  public ImmutableEntrySet createEntrySet() {
    return new ImmutableEntrySet(map.entrySet());
  }

  /**
   * Bypasses cachedEntrySet, which Guava's entrySet fills and reuses.
   */
  @Override
  public Set<Entry<K, V>> entrySet() {
    return map.entrySet();
  }
}
