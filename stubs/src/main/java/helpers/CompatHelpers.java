// Stand-in for the support library's context and collection helpers.
package helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import java.util.Collection;

public final class CompatHelpers {
  public static ColorStateList getColorStateList(Context context, int id) {
    return context.getColorStateList(id);
  }

  public static Drawable getDrawable(Context context, int id) {
    return context.getDrawable(id);
  }

  public static int[] toIntArray(Collection<? extends Number> values) {
    return values.stream().mapToInt(Number::intValue).toArray();
  }
}
