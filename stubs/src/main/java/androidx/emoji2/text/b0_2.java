// Stand-in for the emoji library's emoji metadata.
package androidx.emoji2.text;

public final class b0_2 {
  public int c;
  public boolean defaultEmoji;
  private final MetadataTable table = new MetadataTable();

  public MetadataTable b() {
    return table;
  }
}
