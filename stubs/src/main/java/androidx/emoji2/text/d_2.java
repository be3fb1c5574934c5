// Stand-in for the emoji library's span factory.
package androidx.emoji2.text;

public class d_2 {}
