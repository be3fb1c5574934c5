// Stand-in for the lifecycle library's empty creation extras.
package extras;

public final class EmptyCreationExtras extends CreationExtras {
  public static final EmptyCreationExtras EMPTY = new EmptyCreationExtras();
}
