// Stand-in for the collections library's helpers.
package collect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class CollectUtils {
  public static int checkNonnegative(String name, int value) {
    if (value < 0) {
      throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
    }
    return value;
  }

  public static List<Object> transform(List<?> list, Function<Object, ?> function) {
    // Builds an eager copy, where Guava's Lists.transform returns a lazy view.
    List<Object> result = new ArrayList<>(list.size());
    for (Object item : list) {
      result.add(function.apply(item));
    }
    return result;
  }
}
