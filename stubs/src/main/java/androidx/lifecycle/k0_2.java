// Stand-in for the lifecycle library's view-model key holder.
package androidx.lifecycle;

public final class k0_2 {
  public static final Object b = new Object();
}
