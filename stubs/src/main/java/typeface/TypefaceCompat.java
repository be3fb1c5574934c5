// Stand-in for the support library's typeface helper: builds typefaces from font resources.
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import font.FontRetrievedRunnable;
import java.util.Arrays;
import support.FontCallback;

public final class TypefaceCompat {
  public static final LruCache<Object, Typeface> typefaceCache = new LruCache<>(16);
  public static final TypefaceCompat impl = new TypefaceCompat();

  public static Object createResourceUid(Resources resources, int id, String path, int cookie, int style) {
    return Arrays.asList(resources, id, path, cookie, style);
  }

  public static Typeface createFromResourcesFamilyXml(Context context, int[] fontIds, Resources resources,
      int id, String path, int cookie, int style, FontCallback callback) {
    Typeface typeface = impl.fromFonts(resources, fontIds, style);
    if (typeface == null) {
      // This stub needs a non-null callback and reports failure at once; TypefaceCompat skips a
      // null callback and posts failures through a handler, as it does successes.
      callback.onFailed();
      return null;
    }
    typefaceCache.put(createResourceUid(resources, id, path, cookie, style), typeface);
    new Handler(Looper.getMainLooper()).post(new FontRetrievedRunnable(callback, typeface, 0));
    return typeface;
  }

  public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path,
      int style) {
    return fromFonts(resources, new int[] {id}, style);
  }

  private Typeface fromFonts(Resources resources, int[] ids, int style) {
    try {
      FontFamily.Builder family = new FontFamily.Builder(new Font.Builder(resources, ids[0]).build());
      for (int i = 1; i < ids.length; i++) {
        family.addFont(new Font.Builder(resources, ids[i]).build());
      }
      return Typeface.create(new Typeface.CustomFallbackBuilder(family.build()).build(), style);
    } catch (Exception e) {
      return null;
    }
  }
}
