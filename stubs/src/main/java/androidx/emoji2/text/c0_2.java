// Stand-in for the emoji library's emoji span.
package androidx.emoji2.text;

public class c0_2 {}
