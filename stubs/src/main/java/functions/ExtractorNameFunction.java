// Stand-in for the media engine's extractor-name function.
package functions;

import check.Checks;
import java.util.function.Function;

public final class ExtractorNameFunction implements Function<Object, Object> {
  public ExtractorNameFunction(int kind) {
    Checks.checkArgument(kind == 3);
  }

  @Override
  public Object apply(Object extractor) {
    return extractor.getClass().getSimpleName();
  }
}
