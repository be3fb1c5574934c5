// Stand-in for the media engine's track format.
package media;

public final class Format {
  public final String containerMimeType;
  public final String sampleMimeType;
  public final long subsampleOffsetUs;

  public Format(FormatBuilder builder) {
    containerMimeType = builder.containerMimeType;
    sampleMimeType = builder.sampleMimeType;
    subsampleOffsetUs = builder.subsampleOffsetUs;
  }

  public FormatBuilder buildUpon() {
    FormatBuilder builder = new FormatBuilder();
    builder.containerMimeType = containerMimeType;
    builder.sampleMimeType = sampleMimeType;
    builder.subsampleOffsetUs = subsampleOffsetUs;
    return builder;
  }
}
