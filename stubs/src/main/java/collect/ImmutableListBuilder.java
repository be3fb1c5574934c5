// Stand-in for the collections library's immutable list builder.
package collect;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableListBuilder extends ArrayList<Object> {
  public ImmutableListBuilder(int expectedSize) {
    super(expectedSize);
  }

  /**
   * Nulls are accepted by add and fail only here, while Guava's builder rejects them on add.
   */
  public List<Object> build() {
    return List.copyOf(this);
  }
}
