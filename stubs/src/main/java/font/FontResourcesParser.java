// Stand-in for the support library's font XML parser: a font-family gives its fonts' resource ids.
package font;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class FontResourcesParser {
  public static int[] parse(XmlResourceParser parser, Resources resources)
      throws XmlPullParserException, IOException {
    int type;
    while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {}
    if (type != XmlPullParser.START_TAG || !"font-family".equals(parser.getName())) {
      return null;
    }
    List<Integer> ids = new ArrayList<>();
    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
      if (type == XmlPullParser.START_TAG && "font".equals(parser.getName())) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
          // Only the font resource id is kept; FontResourcesParserCompat also reads weight, style
          // and font provider attributes.
          if ("font".equals(parser.getAttributeName(i))) {
            ids.add(parser.getAttributeResourceValue(i, 0));
          }
        }
      }
    }
    return ids.stream().mapToInt(Integer::intValue).toArray();
  }
}
