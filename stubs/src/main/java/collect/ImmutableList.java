// Stand-in for the collections library's immutable list factory.
package collect;

import java.util.List;

public final class ImmutableList {
  public static <E> List<E> copyOf(E[] items) {
    return List.of(items);
  }
}
