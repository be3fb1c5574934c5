// Stand-in for the bridge library's component.
package bridge;

public class BridgeComponent {}
