// Stand-in for the media engine's extractor-name function.
package functions;

import java.util.function.Function;

public final class ExtractorNameFunction implements Function<Object, Object> {
  public ExtractorNameFunction(int kind) {}

  @Override
  public Object apply(Object extractor) {
    return extractor.getClass().getSimpleName();
  }
}
