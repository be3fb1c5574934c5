// Stand-in for the collections library's to-string helper value node.
package objects;

public final class ValueHolder {
  public Object value;
  public ValueHolder next;
}
