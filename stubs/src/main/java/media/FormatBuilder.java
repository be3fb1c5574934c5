// Stand-in for the media engine's format builder (subsample offset unset: Long.MAX_VALUE).
package media;

public final class FormatBuilder {
  public String containerMimeType;
  public String sampleMimeType;
  public long subsampleOffsetUs = Long.MAX_VALUE;
}
