// Stand-in for the lifecycle library's view-model creation extras.
package extras;

import java.util.LinkedHashMap;

public class CreationExtras {
  public final LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
}
