// Stand-in for the collections library's immutable map entry set.
package collect;

import java.util.Iterator;
import java.util.Set;

public final class ImmutableEntrySet {
  private final Set<?> entries;

  ImmutableEntrySet(Set<?> entries) {
    this.entries = entries;
  }

  public Iterator<?> unmodifiableIterator() {
    return entries.iterator();
  }
}
