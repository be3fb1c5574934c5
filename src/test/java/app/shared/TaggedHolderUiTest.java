/*
 * Robolectric tests drive TaggedHolder through its UI-side roles: view model lookup in a store,
 * emoji trie matching and deletion, themed attribute lookup, keyboard visibility reports, toString
 * building, session callback counting, menu dispatch and saved state. Most tests seed the holder's
 * internal collections through getFirst, getSecond or getThird, or build tries, spans and
 * attribute sets by hand. They then check what the holder's methods did to those structures or
 * returned.
 */
package app.shared;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.*;
import android.util.*;
import android.view.*;
import androidx.emoji2.text.*;
import androidx.fragment.app.m_2;
import androidx.fragment.app.t_2;
import androidx.lifecycle.*;
import extras.CreationExtras;
import io.github.double77x.radioscout.MainActivity;
import java.util.*;
import keyboard.KeyboardHandler;
import listeners.CallbackKey;
import objects.ValueHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.AttributeSetBuilderImpl;
import org.robolectric.res.*;
import org.robolectric.shadows.ShadowLog;
import player.*;
import restore.*;
import session.SessionToken;
import support.FontCallback;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderUiTest {
  /**
   * Concrete subclass with a canonical name, so it can serve as a lookup key.
   */
  public static class VM extends j0_2 {}

  /**
   * Factory fake: H records the extras it receives unless noExtras makes it throw
   * AbstractMethodError, and d counts calls made without extras.
   */
  static class F implements l0_2 {
    boolean noExtras; CreationExtras extras; int viaD;
    public j0_2 H(Class<?> c, CreationExtras e) { if (noExtras) throw new AbstractMethodError(); extras = e; return new VM(); }
    public j0_2 d(Class<?> c) { viaD++; return new VM(); }
  }

  @Test public void viewModels() {
    m0_2 store = new m0_2();
    F f = new F();
    TaggedHolder th = new TaggedHolder(store, f);
    // Expected key: the default-key prefix followed by the class's canonical name.
    String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:app.shared.TaggedHolderUiTest.VM";
    j0_2 vm = th.getViewModel(VM.class);
    // The first lookup goes through H, and its extras carry the key.
    assertEquals(key, f.extras.map.get(k0_2.b));
    assertSame(vm, th.getViewModel(VM.class));
    j0_2 old = new j0_2();
    // An unrelated instance planted under the key is not returned as a VM, so a new one is made.
    store.a.put(key, old);
    f.noExtras = true;
    assertTrue(th.getViewModel(VM.class) instanceof VM);
    // With H throwing AbstractMethodError, the holder falls back to d, and the replaced instance
    // is cleared.
    assertEquals(1, f.viaD);
    assertTrue(old.cleared);
    class Local extends j0_2 {}
    // Local and anonymous classes have no canonical name, so no key can be formed and the lookup
    // is refused.
    assertThrows(IllegalArgumentException.class, () -> th.getViewModel(Local.class));
    assertThrows(IllegalArgumentException.class, () -> th.getViewModel(new j0_2() {}.getClass()));
  }

  /**
   * Adds a child under parent, keyed by code point, creating the child map on first use, and
   * attaches meta to it.
   */
  static x_2 node(x_2 parent, int cp, b0_2 meta) {
    x_2 n = new x_2();
    n.b = meta;
    if (parent.a == null) parent.a = new SparseArray<>();
    parent.a.put(cp, n);
    return n;
  }

  static class W implements s_2 {
    final List<String> hits = new ArrayList<>();
    /**
     * Records each match as start-end.
     */
    public boolean l(CharSequence t, int s, int e, b0_2 m) { hits.add(s + "-" + e); return true; }
    public Object i() { return hits; }
  }

  @Test public void emojiMatching() {
    x_2 root = new x_2();
    b0_2 abc = new b0_2(), bd = new b0_2();
    // The trie holds ABC ending at abc and BD ending at bd.
    node(node(node(root, 'A', null), 'B', null), 'C', abc);
    node(node(root, 'B', null), 'D', bd);
    TaggedHolder th = new TaggedHolder(new y_2(root), new d_2(), new f_2(),
        Collections.singleton(new int[] {'A', 'B', 'C'}));
    // Only abc, whose sequence is in the set given to the constructor, is marked with 4; bd stays
    // 0.
    assertEquals(4, abc.c);
    assertEquals(0, bd.c);
    // ABD misses at D and resumes at B, which matches BD.
    assertEquals(Arrays.asList("1-4", "6-8"), th.processEmojiSequence("xABCyABDz", 0, 9, 9, true, new W()));
    // The fourth argument limits the matches: with 1, only ABC at 1 to 4 is reported.
    assertEquals(Arrays.asList("1-4"), th.processEmojiSequence("xABCyABDz", 0, 9, 1, true, new W()));
    // A following U+FE0E text-presentation selector suppresses the match.
    assertEquals(Collections.emptyList(), th.processEmojiSequence("ABC\uFE0E", 0, 4, 9, true, new W()));
    abc.c = 4;
    boolean has = th.hasGlyphCached("xABC", 1, 4, abc);
    // The answer is cached in the low two bits beside 4: 6 when the glyph is there, 5 when not.
    assertEquals(4 | (has ? 2 : 1), abc.c);
    // Flipping those bits inverts the cached answer, and the method returns the flipped value, so
    // it reads the cache instead of checking again.
    abc.c ^= 3;
    assertEquals(!has, th.hasGlyphCached("xABC", 1, 4, abc));
  }

  /**
   * A span covers cd at 2 to 4, and the text must end either untouched or as abef, with the whole
   * span gone.
   */
  static boolean delete(int start, int end, boolean left, int meta) {
    SpannableStringBuilder s = new SpannableStringBuilder("abcdef");
    s.setSpan(new c0_2(), 2, 4, 0);
    Selection.setSelection(s, start, end);
    boolean r = TaggedHolder.deleteEmojiAtCursor(s, new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, meta), left);
    assertEquals(r ? "abef" : "abcdef", s.toString());
    return r;
  }

  @Test public void emojiDeletion() {
    // With left true, a cursor inside the span or at its start removes it; with left false, the
    // cursor at its end does and the one at its start does not; a 2-to-4 selection or Shift never
    // deletes.
    assertTrue(delete(3, 3, true, 0));
    assertTrue(delete(2, 2, true, 0));
    assertTrue(delete(4, 4, false, 0));
    assertFalse(delete(2, 2, false, 0));
    assertFalse(delete(2, 4, true, 0));
    assertFalse(delete(3, 3, true, KeyEvent.META_SHIFT_ON));
  }

  @Test public void themedAttributes() {
    Context ctx = RuntimeEnvironment.getApplication();
    Resources res = ctx.getResources();
    // Robolectric.buildAttributeSet() finds no framework name here; its builder gets the runtime ones.
    Robolectric.AttributeSetBuilder set = new AttributeSetBuilderImpl(new AttributeSetBuilderImpl.ResourceResolver() {
      public String getPackageName() { return "android"; }
      public String getResourceName(Integer id) { return res.getResourceName(id); }
      public Integer getIdentifier(String n, String t, String p) { return res.getIdentifier(n, t, p); }
      public void parseValue(Integer a, ResName n, AttributeResource v, TypedValue out) {
        // Every literal value is read as an ARGB colour, which is how #ff0000 and #00ff00 resolve.
        out.type = TypedValue.TYPE_INT_COLOR_ARGB8;
        out.data = Color.parseColor(v.value);
      }
    }) {};
    int[] attrs = {android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background,
        android.R.attr.foreground, android.R.attr.fontFamily, android.R.attr.text, android.R.attr.hint};
    String[] values = {"@android:color/white", "#ff0000", "@android:drawable/ic_delete", "#00ff00",
        "@android:layout/simple_list_item_1", "@android:color/black"};
    // Six values for seven attributes, so the last one, hint, stays unset.
    for (int i = 0; i < values.length; i++) set.addAttribute(attrs[i], values[i]);
    TaggedHolder th = TaggedHolder.create(ctx, set.build(), attrs, 0);
    assertEquals(0xffffffff, th.getThemedColorStateList(0).getDefaultColor());
    assertEquals(0xffff0000, th.getThemedColorStateList(1).getDefaultColor());
    assertNotNull(th.getThemedDrawable(2));
    // A literal colour becomes a ColorDrawable that is not cached, while the resource drawable is
    // cached.
    assertEquals(0xff00ff00, ((ColorDrawable) th.getThemedDrawable(3)).getColor());
    assertNotNull(th.getCachedDrawable(2));
    assertNull(th.getCachedDrawable(3));
    int[] failed = {0};
    FontCallback cb = new FontCallback() {
      public void onFontRetrieved(Typeface t) { fail(); }
      public void onFailed() { failed[0]++; }
    };
    assertNull(th.loadFontResource(6, 0, cb)); // no resource id: no callback
    // fontFamily points at a layout, so one failure callback fires and ResourcesCompat logs the
    // missing tag.
    assertNull(th.loadFontResource(4, 0, cb));
    assertEquals(1, failed[0]);
    assertEquals("Failed to find font-family tag", ShadowLog.getLogsForTag("ResourcesCompat").get(0).msg);
    // text points at a colour rather than a font, and that throws instead of calling back.
    assertThrows(Resources.NotFoundException.class, () -> th.loadFontResource(5, 0, cb));
    th.recycle();
  }

  @Test public void keyboardReport() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View view = new View(activity);
    List<String> heard = new ArrayList<>();
    TaggedHolder th = new TaggedHolder(new KeyboardHandler(view, (e, s) -> heard.add(e + s)), activity, false);
    // Before the view is set as content nothing is reported; afterwards the listener hears
    // keyboardDidHide joined with 0.
    th.reportKeyboardVisibility();
    assertEquals(Collections.emptyList(), heard);
    activity.setContentView(view);
    th.reportKeyboardVisibility();
    assertEquals(Arrays.asList("keyboardDidHide0"), heard);
  }

  @Test public void toStringHelper() {
    TaggedHolder th = new TaggedHolder("name", 23);
    ValueHolder a = new ValueHolder(), b = new ValueHolder();
    a.value = 1;
    b.value = new int[] {2, 3};
    ((ValueHolder) th.getThird()).next = a;
    a.next = b;
    assertEquals("name{1, [2, 3]}", th.toString());
  }

  @Test public void sessionCallbacks() {
    SessionRegistry registry = new SessionRegistry();
    SessionToken token = new SessionToken();
    SessionState state = new SessionState();
    state.refCount = 2;
    registry.states.put(token, state);
    TaggedHolder th = new TaggedHolder(registry, token);
    CallbackKey key = new CallbackKey();
    ((Map<Object, Object>) th.getFirst()).put(key, token);
    // copyMap returns a copy: clearing it leaves the held map at one entry.
    th.copyMap().clear();
    assertEquals(1, ((Map<?, ?>) th.getFirst()).size());
    // Removing the callback drops the token state's count from 2 to 1.
    th.removeCallback(key);
    assertEquals(1, state.refCount);
  }

  @Test public void menuDispatch() {
    TaggedHolder th = new TaggedHolder(() -> {});
    t_2 low = new t_2(), started = new t_2();
    low.c.fragments.add(new Object());
    started.t = 1;
    started.c.fragments.add(null);
    ((List<m_2>) th.getSecond()).addAll(Arrays.asList(new m_2(low), new m_2(started)));
    th.dispatchStart(); th.dispatchStop(); th.dispatchDestroy();
    started.c.fragments.add(new Object());
    // Once started's list gains a plain Object, every dispatch fails casting it, though low's
    // plain Object never caused a failure.
    assertThrows(ClassCastException.class, th::dispatchStart);
    assertThrows(ClassCastException.class, th::dispatchStop);
    assertThrows(ClassCastException.class, th::dispatchDestroy);
  }

  @Test public void savedState() {
    StateRegistry registry = new StateRegistry();
    StateRestarter restarter = new StateRestarter(registry);
    ((Set<Object>) restarter.target).add("a.B");
    assertEquals(Arrays.asList("a.B"),
        registry.save().getBundle("androidx.savedstate.Restarter").getStringArrayList("classes_to_restore"));
    // A second restarter on the same registry is refused.
    assertThrows(IllegalArgumentException.class, () -> new StateRestarter(registry));
    Bundle out = new Bundle();
    Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(out);
    // A saved activity state carries the appcompat entry inside the lifecycle saved-state bundle.
    assertTrue(out.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key").containsKey("androidx:appcompat"));
  }
}
