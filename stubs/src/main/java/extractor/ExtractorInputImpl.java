// Stand-in for the media engine's extractor input: peeked bytes are buffered from position on.
package extractor;

import datasource.DataReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class ExtractorInputImpl {
  private final DataReader reader;
  private final long length;
  private byte[] peeked = new byte[0];
  private int peekedLength;
  public long position;
  public long peekPosition;

  public ExtractorInputImpl(DataReader reader, long position, long length) {
    this.reader = reader;
    this.position = position;
    this.length = length;
  }

  /**
   * Only peeking is modelled: nothing consumes bytes or resets the peek position, unlike the
   * engine's extractor input, which also reads and skips.
   */
  public void peekFully(byte[] target, int offset, int count) throws IOException {
    int end = (int) peekPosition + count;
    if (length != -1 && position + end > length) {
      throw new EOFException();
    }
    if (peeked.length < end) {
      peeked = Arrays.copyOf(peeked, Math.max(end, peeked.length * 2));
    }
    while (peekedLength < end) {
      int read = reader.read(peeked, peekedLength, end - peekedLength);
      if (read == -1) {
        throw new EOFException();
      }
      peekedLength += read;
    }
    System.arraycopy(peeked, (int) peekPosition, target, offset, count);
    peekPosition = end;
  }
}
