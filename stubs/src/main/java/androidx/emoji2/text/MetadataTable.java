// Stand-in for the emoji library's flatbuffer table of one metadata item (empty by default).
package androidx.emoji2.text;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetadataTable {
  public ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
  public int position;

  public int vtableOffset(int field) {
    int vtable = position - buffer.getInt(position);
    return field < buffer.getShort(vtable) ? buffer.getShort(vtable + field) : 0;
  }
}
