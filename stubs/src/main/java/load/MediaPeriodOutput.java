// Stand-in for the media engine's media period output.
package load;

public interface MediaPeriodOutput {}
