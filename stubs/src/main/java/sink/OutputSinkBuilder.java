// Stand-in for the media engine's audio sink builder.
package sink;

import android.content.Context;
import app.shared.TaggedHolder;

public final class OutputSinkBuilder {
  public TaggedHolder processorChain;

  public OutputSinkBuilder(Context context) {}

  public OutputSink build() {
    return new OutputSink(processorChain);
  }
}
