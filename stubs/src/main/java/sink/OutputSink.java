// Stand-in for the media engine's audio sink (the audio device): runs PCM through the chain's processors.
package sink;

import androidx.media3.common.audio.o_2;
import androidx.media3.common.audio.r_2;
import app.shared.TaggedHolder;
import java.nio.ByteBuffer;

public final class OutputSink {
  public final r_2[] processors;

  public OutputSink(TaggedHolder processorChain) {
    processors = (r_2[]) processorChain.getFirst();
  }

  public o_2 configure(o_2 format) {
    for (r_2 processor : processors) format = processor.configure(format);
    return format;
  }

  public ByteBuffer write(ByteBuffer pcm) {
    for (r_2 processor : processors) {
      if (processor.isActive()) {
        processor.queueInput(pcm);
        pcm = processor.getOutput();
      }
    }
    return pcm;
  }
}
