// Stand-in for the lifecycle library's mutable creation extras.
package extras;

public final class MutableCreationExtras extends CreationExtras {
  public MutableCreationExtras(CreationExtras initial) {
    map.putAll(initial.map);
  }
}
