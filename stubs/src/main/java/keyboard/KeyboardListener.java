// Stand-in for the bridge's keyboard event listener.
package keyboard;

public interface KeyboardListener {
  void onKeyboardEvent(String event, int size);
}
