// Stand-in for the media engine's data reader (read returns -1 at the end of input).
package datasource;

import java.io.IOException;

public interface DataReader {
  int read(byte[] buffer, int offset, int length) throws IOException;
}
