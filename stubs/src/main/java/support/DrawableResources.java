// Stand-in for the support library's drawable resource lookup.
package support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableResources {
  public Drawable getDrawable(Context context, int id, boolean failIfNotFound) {
    try {
      // Skips the support library's caching and tinting.
      return context.getDrawable(id);
    } catch (Resources.NotFoundException e) {
      if (failIfNotFound) {
        throw e;
      }
      return null;
    }
  }
}
