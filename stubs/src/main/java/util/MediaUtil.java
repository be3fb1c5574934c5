// Stand-in for the media engine's utilities.
package util;

import android.os.Handler;
import android.os.Looper;

public final class MediaUtil {
  /**
   * Inclusive gives the first of equal values here; the engine's Util gives the last.
   */
  public static int binarySearchCeil(long[] array, long value, boolean inclusive) {
    int low = 0;
    int high = array.length;
    while (low < high) {
      int mid = (low + high) >>> 1;
      if (array[mid] < value || (!inclusive && array[mid] == value)) {
        low = mid + 1;
      } else {
        high = mid;
      }
    }
    return low;
  }

  public static Handler createHandler(Handler.Callback callback) {
    Looper looper = Looper.myLooper();
    return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
  }
}
