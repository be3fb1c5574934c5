// Stand-in for the bridge library's host.
package bridge;

public class BridgeHost {}
