// Stand-in for the media engine's subtitle.
package subtitle;

import java.util.List;

public interface Subtitle {
  int getNextEventTimeIndex(long timeUs);

  int getEventTimeCount();

  long getEventTime(int index);

  List<Object> getCues(long timeUs);
}
