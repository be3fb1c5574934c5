// Stand-in for the media engine's image load callback.
package image;

public interface LoadCallback {}
