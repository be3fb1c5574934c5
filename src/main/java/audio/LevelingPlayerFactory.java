/*
 * Renderer factory whose audio output passes through a LevelingAudioProcessor: createOutputSink
 * builds a sink whose processor chain holds only that processor.
 */
package audio;

import app.shared.TaggedHolder;

import android.content.Context;

import androidx.media3.common.audio.r_2;

import io.github.double77x.radioscout.audio.LevelingAudioProcessor;

import sink.OutputSink;
import sink.OutputSinkBuilder;

public final class LevelingPlayerFactory extends engine.RendererFactory {

  public final LevelingAudioProcessor processor;

  public LevelingPlayerFactory(Context context, LevelingAudioProcessor processor) {
    super(context);
    this.processor = processor;
  }

  @Override
  public final OutputSink createOutputSink(Context context) {
    OutputSinkBuilder builder = new OutputSinkBuilder(context);
    // The same processor instance goes into every sink this factory creates.
    r_2[] processors = { processor };
    builder.processorChain = new TaggedHolder(processors);
    return builder.build();
  }
}
