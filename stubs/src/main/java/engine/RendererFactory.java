// Stand-in for the media engine's renderer factory, which builds the audio output sink.
package engine;

import android.content.Context;
import androidx.media3.common.audio.r_2;
import app.shared.TaggedHolder;
import sink.OutputSink;
import sink.OutputSinkBuilder;

public class RendererFactory {
  public RendererFactory(Context context) {}

  public OutputSink createOutputSink(Context context) {
    OutputSinkBuilder builder = new OutputSinkBuilder(context);
    builder.processorChain = new TaggedHolder(new r_2[0]);
    return builder.build();
  }
}
