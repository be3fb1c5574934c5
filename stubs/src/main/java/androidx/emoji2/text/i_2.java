// Stand-in for the emoji library's glyph checker interface.
package androidx.emoji2.text;

public interface i_2 {}
